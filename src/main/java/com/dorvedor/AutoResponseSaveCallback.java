/*
 * Handles the server's reply to saving the auto-reply or welcome switch. A reply other than "1"
 * shows a failure toast and inverts the matching flag. A reply of "1" stores secondaryConfigHelper
 * as JSON and makes it the live configHelper.
 */
package com.dorvedor;

import android.util.Log;

import com.google.gson.Gson;
import com.dorvedor.model.ResultCallback;
import com.dorvedor.util.TokenPreferences;

class AutoResponseSaveCallback implements ResultCallback {
	final AutomaticResponseActivity activity;
	final int buttonId;
	
	AutoResponseSaveCallback(AutomaticResponseActivity activity, int buttonId) {
		this.activity = activity;
		this.buttonId = buttonId;
	}

	@Override
	public void onResult(String result) {
		if (!result.equals("1"))
		{
			LiveApplication.showToast(activity.getResources().getString(R.string.operation_failed), 3000, activity.getApplicationContext());
			
			// An id that matches neither replyState nor welcomeState gets only the toast.
			if (buttonId == activity.replyState)
			{
				activity.replyEnabled = !activity.replyEnabled;
				activity.app.secondaryConfigHelper.setReplyEnabled((activity.replyEnabled ? "1" : "0"));
				activity.updateReplyView(activity.replyEnabled);
			}
			else if (buttonId == activity.welcomeState)
			{
				activity.welcomeEnabled = !activity.welcomeEnabled;
				activity.app.secondaryConfigHelper.setWelcomeEnabled((activity.welcomeEnabled ? "1" : "0"));
				activity.updateWelcomeView(activity.welcomeEnabled);
			}
		}
		else
		{
			String temp = new Gson().toJson(activity.app.secondaryConfigHelper);
			// This is a plain reference assignment, so both fields now name one object and later
			// edits through either are seen by both.
			activity.app.configHelper = activity.app.secondaryConfigHelper;
			Log.d("TAG", "保存时" + activity.app.configHelper.toString());
			TokenPreferences.setAdout(activity.getApplicationContext(), temp);
		}
	}
}

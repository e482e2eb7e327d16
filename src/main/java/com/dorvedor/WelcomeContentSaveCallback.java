/*
 * Handles the server's reply to saving the welcome text. On "1" secondaryConfigHelper is stored as
 * JSON and becomes configHelper. On any other reply, a broadcast with msg
 * "AutoWelcomeContentActivity" asks the automatic-response screen to show its welcome arrow, and a
 * failure toast is shown.
 */
package com.dorvedor;

import android.content.Intent;

import com.google.gson.Gson;
import com.dorvedor.model.ResultCallback;
import com.dorvedor.util.TokenPreferences;

class WelcomeContentSaveCallback implements ResultCallback {
	
	final AutoWelcomeContentActivity activity;
	
	WelcomeContentSaveCallback(AutoWelcomeContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		if (result.equals("1"))
		{
			String temp = new Gson().toJson(activity.app.secondaryConfigHelper);
			activity.app.configHelper = activity.app.secondaryConfigHelper;
			TokenPreferences.setAdout(activity.getApplicationContext(), temp);
		}
		else
		{
			Intent intent = new Intent();
			intent.setAction("com.dorvedor.AutomaticResponseActivity");
			intent.putExtra("msg", "AutoWelcomeContentActivity");
			activity.sendBroadcast(intent);
			LiveApplication.showToast(activity.getResources().getString(R.string.operation_failed), 3000, activity.getApplicationContext());
		}
	}
}

/*
 * Handles the server's reply to saving the delay time. On "1" the edited secondaryConfigHelper is
 * stored as JSON and becomes configHelper. On any other reply, a broadcast with msg
 * "AutoTalkDelayTimeActivity" asks the automatic-response screen to show its delay arrow, and a
 * toast lasting toastDelay reports the failure.
 */
package com.dorvedor;

import android.content.Intent;

import com.google.gson.Gson;
import com.dorvedor.model.ResultCallback;
import com.dorvedor.util.TokenPreferences;

class DelayTimeSaveCallback implements ResultCallback {
	
	final AutoTalkDelayTimeActivity activity;
	
	DelayTimeSaveCallback(AutoTalkDelayTimeActivity activity) {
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
			intent.putExtra("msg", "AutoTalkDelayTimeActivity");
			activity.sendBroadcast(intent);
			LiveApplication.showToast(activity.getResources().getString(R.string.operation_failed), activity.toastDelay, activity.getApplicationContext());
		}
	}
}

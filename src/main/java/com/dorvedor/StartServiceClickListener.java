/*
 * Unless the app is busy, starts the LIVManager service with a user info that carries only a photo
 * URL, passing empty strings for the other three arguments. When busy, it shows a short toast
 * instead.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Toast;

import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.request.LIVUserInfo;

class StartServiceClickListener implements View.OnClickListener {

	final LiveSettingActivity activity;

	StartServiceClickListener(LiveSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.app.busy) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.busy),
					Toast.LENGTH_SHORT).show();
			return;
		}
		LIVUserInfo info = new LIVUserInfo();
		info.setUserPhotoWebUrl("http://img.hb.aicdn.com/d2024a8a998c8d3e4ba842e40223c23dfe1026c8bbf3-OudiPA_fw580");
		LIVManager.getInstance().startService(activity, info, "", "", "");
	}
}

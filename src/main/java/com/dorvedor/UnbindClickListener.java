/*
 * Unless the app is busy, sets AppState.ready and then opens a screen chosen by
 * TokenPreferences.isBind. If a binding exists it opens UnBindActivity with fromSettins set to
 * true; otherwise it opens InputSerierNoActivity.
 */
package com.dorvedor;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorvedor.ui.InputSerierNoActivity;
import com.dorvedor.ui.UnBindActivity;
import com.dorvedor.util.AppState;
import com.dorvedor.util.TokenPreferences;

class UnbindClickListener implements View.OnClickListener {

	final LiveSettingActivity activity;

	UnbindClickListener(LiveSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.app.busy) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.busy),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// ready is set before the branch, so it is true whichever screen opens.
		AppState.ready = true;
		if (TokenPreferences.isBind(activity)) {
			Intent intent = new Intent(activity, UnBindActivity.class);
			intent.putExtra("fromSettins", true);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, InputSerierNoActivity.class);
			activity.startActivity(intent);
		}
	}
}

/*
 * Shows the outcome of a password change on the handler's thread. For what 1, a "data" reply of
 * "1" means success and also clears the stored password. Any other reply is reported as a wrong
 * old password, and the progress bar is hidden either way.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvedor.util.TokenPreferences;

class PasswordChangeHandler extends Handler {
	
	final ChangePasswordActivity activity;
	
	PasswordChangeHandler(ChangePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			String data = msg.getData().getString("data");
			if (data.equals("1"))
			{
				Toast.makeText(activity, activity.getResources().getString(R.string.change_password_success), Toast.LENGTH_SHORT).show();
				TokenPreferences.setPwd(activity, "");
			}
			else
				Toast.makeText(activity, activity.getResources().getString(R.string.old_password_wrong), Toast.LENGTH_SHORT).show();

			activity.progressBar.setVisibility(android.view.View.GONE);
			break;
		}
	}
}

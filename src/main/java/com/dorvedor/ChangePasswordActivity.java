/*
 * Checks an old and a new password typed by the operator, then posts both to the login server on a
 * background thread. onCreate turns MainActivity's shared header button into this screen's save
 * button. onClick shows a toast at the first failed check (a field empty, a length outside 6 to
 * 20, or both passwords equal); otherwise it sends the oldPassword and newPassword parameters
 * through PasswordChangeRunnable and shows the progress bar. handler is a PasswordChangeHandler
 * bound to this activity.
 */
package com.dorvedor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePasswordActivity extends Live800Activity implements
		View.OnClickListener {
	private EditText oldPasswordInput = null;
	private EditText newPasswordInput = null;
	private Button submitButton = null;
	private SettingActivityGroup settingGroup = null;
	private MainActivity mainActivity = null;
	private LiveApplication app = null;
	ProgressBar progressBar = null;

	/**
	 * Both passwords must be 6 to 20 characters inclusive; empty fields are caught by an earlier
	 * check with their own message.
	 */
	private int emptyLength = 0;
	private int maxOldLength = 20;
	private int minLength = 6;
	private int zeroLength = 0;
	private int maxNewLength = 20;
	
	public void postPasswordChange(String url, LiveApplication app,
			List<NameValuePair> params) {

		// Each call starts a separate thread.
		new Thread(new PasswordChangeRunnable(this, url, params, app)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operatorpassword);

		app = (LiveApplication) getApplication();
		oldPasswordInput = (EditText) findViewById(R.id.old_password_input);
		newPasswordInput = (EditText) findViewById(R.id.new_password_input);
		settingGroup = (SettingActivityGroup) getParent();
		mainActivity = (MainActivity) settingGroup.getParent();
		// The button belongs to MainActivity, the group's parent; setting the listener replaces
		// whatever listener it held before.
		submitButton = (Button) mainActivity.findViewById(R.id.action_btn);
		submitButton.setOnClickListener(this);
		submitButton.setText(getResources().getString(R.string.save));
		progressBar = (ProgressBar) findViewById(R.id.progressBar2);
	}

	@Override
	public void onClick(View v) {
		String url = app.getLoginUrl() + "/OperatorServer?cmd=323";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// If either field is empty, only the empty-password toast appears and nothing is sent.
		if (newPasswordInput.getText().toString() == null
				|| newPasswordInput.getText().toString().length() == zeroLength
				|| oldPasswordInput.getText().toString() == null
				|| oldPasswordInput.getText().toString().length() == emptyLength) {
			Toast.makeText(this,
					getResources().getString(R.string.bqemptypassword),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A 5-character new password such as "abc12" gets the range toast; two equal 6-character
		// passwords pass this check and get the equal-password toast.
		if (newPasswordInput.getText().toString().length() < minLength
				|| newPasswordInput.getText().toString().length() > maxNewLength
				|| oldPasswordInput.getText().toString().length() < minLength
				|| oldPasswordInput.getText().toString().length() > maxOldLength) {
			Toast.makeText(this,
					getResources().getString(R.string.bq6to20errorpassword),
					Toast.LENGTH_SHORT).show();
		} else if (oldPasswordInput.getText().toString()
				.equals(newPasswordInput.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.oldEqualsNewPassword),
					Toast.LENGTH_SHORT).show();
		} else {
			params.add(new BasicNameValuePair("oldPassword",
					oldPasswordInput.getText().toString()));
			params.add(new BasicNameValuePair("newPassword",
					newPasswordInput.getText().toString()));
			postPasswordChange(url, app, params);
			// Nothing in this class hides the bar again.
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	Handler handler = new PasswordChangeHandler(this);
}

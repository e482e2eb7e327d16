/*
 * Builds a UserInfo from the three inputs on each confirm tap and hands the check to checker,
 * which runs on its own HandlerThread so the blocking server call stays off the main thread. The
 * thread lives from onCreate to onDestroy. The handlers call back into saveCredentials, setLoading
 * and showErrorDialog, which are package-visible for that reason.
 */
package com.dorvedor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.EditText;

import com.dorvedor.R;
import com.dorvedor.model.UserInfo;
import com.dorvedor.ui.dialog.NoticeDialog;
import com.dorvedor.util.TokenPreferences;

/**
 * The other bind screen: it checks the typed account's company with the server
 * (TokenChecker.isCompanyValid, on SkyTokenCheckHandler's own thread) and keeps the account
 * only when the company passes; SkyResultHandler shows the outcome.
 */
public class BindActivitySky extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced on every confirm tap, so saveCredentials always stores the account typed last.
	 */
	UserInfo loginInfo;
	/** Takes the check results (2..5) on the main thread. */
	Handler worker = new SkyResultHandler(this);
	private Handler checker;
	private HandlerThread checkThread;

	private EditText companyInput, operatorInput, passwordInput;
	private View progressBar, confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		companyInput = (EditText) findViewById(R.id.company_id);
		operatorInput = (EditText) findViewById(R.id.operator_id);
		passwordInput = (EditText) findViewById(R.id.password);
		progressBar = findViewById(R.id.pbarLoginWaiting);
		confirmButton = findViewById(R.id.comfirm);
		confirmButton.setOnClickListener(this);

		checkThread = new HandlerThread("company check");
		checkThread.start();
		// getLooper is only usable once the thread has been started, so start() must come first.
		checker = new SkyTokenCheckHandler(this, checkThread.getLooper());
	}

	@Override
	public void onClick(View v) {
		// Company and operator ids are trimmed; the password is kept exactly as typed.
		loginInfo = new UserInfo(companyInput.getText().toString().trim(),
				operatorInput.getText().toString().trim(), passwordInput.getText().toString());
		// Disables confirm so a second check cannot be queued while one runs; showErrorDialog
		// enables it again.
		setLoading(true);
		// Only posts the request; the check itself runs when checker handles the message on
		// checkThread.
		checker.sendEmptyMessage(0);
	}

	final void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		confirmButton.setEnabled(!loading);
	}

	/** Keeps the account whose company passed the check. */
	final void saveCredentials() {
		TokenPreferences.setCompanyId(this, loginInfo.getCompanyId());
		TokenPreferences.setOperatorId(this, loginInfo.getOperatorId());
		TokenPreferences.setPwd(this, loginInfo.getPassword());
	}

	final void showErrorDialog(String message) {
		// Re-enables confirm so the user can correct the inputs and try again.
		setLoading(false);
		NoticeDialog dialog = new NoticeDialog(this);
		dialog.setListener(new BindSkyDialogDismissCallback(this, dialog));
		dialog.show();
		dialog.setTitleText(getString(R.string.attention));
		dialog.setMessageText(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops checkThread's looper; a check still queued when the screen closes is not run.
		checkThread.quit();
	}
}

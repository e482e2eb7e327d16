package com.dorvedor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvedor.R;
import com.dorvedor.token.TokenUtil;
import com.dorvedor.ui.dialog.NoticeDialog;
import com.dorvedor.util.KeyboardUtil;
import com.dorvedor.util.TokenPreferences;

/**
 * The serial-number entry screen, opened from the home screen's serial tab when the device is not
 * bound. Only a serial that passes TokenUtil.isValidCode is stored and goes on to binding; every
 * other one shows a notice, and from the third wrong try on the notice says so.
 */
public class InputSerierNoActivity extends BaseActivity implements View.OnClickListener {

	private EditText serialInput;

	/** Wrong serials typed on this screen so far. */
	private int wrongTries = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_token);

		serialInput = (EditText) findViewById(R.id.edit_text_serier_no);
		serialInput.setOnEditorActionListener(new SerialEditorActionListener(this));
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		KeyboardUtil.hideKeyboard(this);
		checkSerial();
	}

	final void checkSerial() {
		String serial = serialInput.getText().toString().trim();
		if (TokenUtil.isValidCode(serial)) {
			TokenPreferences.setSerierNo(this, serial);
			openActivity(BindActivity.class);
			finish();
		} else {
			wrongTries++;
			showErrorDialog(getString(wrongTries >= 3 ? R.string.serier_no_error_3_times
					: R.string.serier_no_error));
		}
	}

	private void showErrorDialog(String message) {
		NoticeDialog dialog = new NoticeDialog(this);
		dialog.setListener(new SerialDialogDismissCallback(this, dialog));
		dialog.show();
		dialog.setTitleText(getString(R.string.attention));
		dialog.setMessageText(message);
	}
}

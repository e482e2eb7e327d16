package com.dorvedor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Keeps the welcome text of SetWelcomeActivity within its length limit.
 */
class WelcomeTextWatcher implements TextWatcher {

	final SetWelcomeActivity activity;

	WelcomeTextWatcher(SetWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Longer text is cut to the limit with a tip; the nested setText comes back within it.
		if (s.length() > activity.maxLength) {
			activity.welcomeEdit.setText(s.subSequence(0, activity.maxLength));
			activity.welcomeEdit.setSelection(activity.maxLength);
			Toast.makeText(activity, activity.getResources().getString(R.string.more_than_words),
					Toast.LENGTH_SHORT).show();
		}
	}
}

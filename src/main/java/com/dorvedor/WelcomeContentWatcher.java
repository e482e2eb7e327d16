/*
 * Keeps the welcome text to at most maxLength characters and updates the count label as the text
 * changes.
 */
package com.dorvedor;

import android.text.Editable;
import android.text.TextWatcher;

class WelcomeContentWatcher implements TextWatcher {
	final AutoWelcomeContentActivity activity;
	
	WelcomeContentWatcher(AutoWelcomeContentActivity activity) {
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
		if (s.length() <= activity.maxLength)
		{ 
			activity.countView.setText(activity.formatCount(s.length(), activity.maxLength));
		}
		else
		{ 
			activity.countView.setText(activity.formatCount(activity.maxLength, activity.maxLength));
			// Over the limit, the text is cut to its first maxLength characters, so 120 pasted
			// characters with a limit of 100 leave 100. The setText re-enters this method with
			// exactly maxLength, which takes the first branch, and the caret is then moved back to
			// the end.
			activity.inputEdit.setText(s.subSequence(0, activity.maxLength));
			String tip = activity.getResources().getString(R.string.more_than_words);
			LiveApplication.showToast(activity.getResources().getString(R.string.more_than_words), activity.toastDelay, activity);
			activity.inputEdit.setSelection(activity.inputEdit.getText().length());
		}
	}
}

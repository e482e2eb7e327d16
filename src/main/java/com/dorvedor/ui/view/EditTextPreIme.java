package com.dorvedor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The input field of the small editor screens. It hands BACK to its screen before the input method
 * takes it to hide itself, so one press closes the editor.
 */
public class EditTextPreIme extends EditText {

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& getContext() instanceof Activity) {
			return ((Activity) getContext()).onKeyDown(keyCode, event);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}

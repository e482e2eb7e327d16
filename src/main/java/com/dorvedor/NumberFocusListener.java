/*
 * Asks for the soft keyboard to stay visible whenever the number field gains focus; losing focus
 * leaves the window's input mode as it was.
 */
package com.dorvedor;

import android.view.View;
import android.view.WindowManager;

class NumberFocusListener implements View.OnFocusChangeListener {
	
	final AutoTalkNumberActivity activity;
	
	NumberFocusListener(AutoTalkNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} 
	}
}

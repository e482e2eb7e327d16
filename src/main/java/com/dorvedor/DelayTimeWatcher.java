/*
 * Keeps the typed delay within minDelay to maxDelay and strips leading zeros as each change
 * arrives; an empty field is left alone.
 */
package com.dorvedor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class DelayTimeWatcher implements TextWatcher {

	final AutoTalkDelayTimeActivity activity;
	
	DelayTimeWatcher(AutoTalkDelayTimeActivity activity) {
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
		String inputValue = s.toString();
		if(!TextUtils.isEmpty(inputValue)){
			// Each setText re-enters this method with the corrected text, which is in range, so
			// the second pass changes nothing. setText resets the caret, so setSelection moves it
			// back to the end.
			if(Integer.parseInt(inputValue)<activity.minDelay){
				activity.inputEdit.setText(Integer.toString(activity.minDelay));
				LiveApplication.showToast(activity.getResources().getString(R.string.delay_time_setting_tip),3000,activity);
				activity.inputEdit.setSelection(activity.inputEdit.getText().length());
			}else if(Integer.parseInt(inputValue)>activity.maxDelay){
				activity.inputEdit.setText(Integer.toString(activity.maxDelay));
				LiveApplication.showToast(activity.getResources().getString(R.string.delay_time_tip),3000,activity);
				activity.inputEdit.setSelection(activity.inputEdit.getText().length());
			}else if(inputValue.length()>Integer.toString(Integer.parseInt(inputValue)).length()){
				activity.inputEdit.setText(Integer.toString(Integer.parseInt(inputValue)));
			}
		}
		
	}
}

/*
 * Keeps the typed count within minCount to maxCount and strips leading zeros. An empty field
 * returns early, so the user can clear it and retype.
 */
package com.dorvedor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NumberTextWatcher implements TextWatcher {
	
	final AutoTalkNumberActivity activity;
	
	NumberTextWatcher(AutoTalkNumberActivity activity) {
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
		if(TextUtils.isEmpty(s.toString())){
			return;
		}
		// Correcting the text re-enters this method with an in-range value, so the second pass
		// makes no change. setSelection puts the caret back at the end after setText.
		if(Integer.parseInt(s.toString())<activity.minCount){
			activity.inputEdit.setText(Integer.toString(activity.minCount));
			LiveApplication.showToast(activity.getResources().getString(R.string.delay_time_setting_tip),activity.toastDelay,activity);
			activity.inputEdit.setSelection(activity.inputEdit.getText().length());
			
		}else if(Integer.parseInt(s.toString())>activity.maxCount){
			activity.inputEdit.setText(Integer.toString(activity.maxCount));
			LiveApplication.showToast(activity.getResources().getString(R.string.delay_time_tip),activity.toastDelay,activity);
			activity.inputEdit.setSelection(activity.inputEdit.getText().length());
		}else if(s.length()>Integer.toString(Integer.parseInt(s.toString())).length()){
			activity.inputEdit.setText(Integer.toString(Integer.parseInt(s.toString())));
		}
	}
}

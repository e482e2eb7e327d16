/*
 * When the input view is tapped, forces the soft keyboard open for it and hides the emotion pager,
 * grid and container, so the keyboard and the emotion panels are not shown together.
 */
package com.dorvedor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputFocusClickListener implements View.OnClickListener {

	// 持有ChatWithVisitorActivity的实例
	final ChatWithVisitorActivity activity;

	/**
	 * 类参数构造方法
	 * 
	 * @param activity
	 *            ChatWithVisitorActivity的实例
	 */
	InputFocusClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写监听事件方法
	 */
	@Override
	public void onClick(View v) {

		// 实例化InputMethodManager
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		activity.emotionPager.setVisibility(View.GONE);
		activity.emotionGrid.setVisibility(View.GONE);
		activity.emotionContainer.setVisibility(View.GONE);

	}
}

/*
 * Only onTextChanged acts. It turns emotionButton into a send button while the input holds text
 * and back into an emotion button when the input is empty. It also sets flagV, which
 * SendClickListener reads to decide whether a click sends or toggles the emotion grid. While there
 * is text, the contacts are filtered by it unless flagU is set.
 */
package com.dorvedor;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * class: InputTextWatcher 类功能：用于设置输入框文本变化事件监听
 */
class InputTextWatcher implements TextWatcher {

	// 持有ChatWithVisitorActivity的引用
	final ChatWithVisitorActivity activity;

	/**
	 * 类参数构造方法
	 * 
	 * @param activity
	 *            持有ChatWithVisitorActivity的引用
	 */
	InputTextWatcher(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 文本变化之后的操作
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 文本变化之前的操作
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 文本变化之时的操作
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// 隐藏表情网格
		activity.emotionGrid.setVisibility(View.GONE);

		// A null or empty sequence takes the else branch and restores the emotion button.
		if (s != null && s.toString().length() > 0) {

			// 修改了输入框内容
			activity.flagV = true;
			activity.emotionButton.setText(activity.getResources().getString(
					R.string.input_send));
			
			android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.emotionButton
					.getLayoutParams();
			
			// The send look is 32 dp wide with 6 dp margins and the emotion look is 24 dp with 10
			// dp margins, so both take 44 dp (32+6+6 = 24+10+10) and the row width does not shift.
			lp.width = activity.dpToPx(activity, 32);
			
			lp.height = activity.dpToPx(activity, 24);
			
			lp.leftMargin = activity.dpToPx(activity, 6);
			
			lp.rightMargin = activity.dpToPx(activity, 6);
			
			activity.emotionButton.setLayoutParams(lp);
			
			activity.emotionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					activity.computeEmotionSize(12, 3,
							activity.getDensity(activity)));
			activity.emotionButton.setBackgroundResource(R.drawable.search_send); 
			

			// flagU skips exactly one filter call and is then reset.
			if (activity.flagU) {
				activity.flagU = false;
			} else {
				activity.filterContacts(s.toString());

			}

		} else {
			// Emptying the input restores the chat list and hides the search results.
			activity.chatListView.setVisibility(View.VISIBLE);
			activity.searchResultList.setVisibility(View.GONE);
			
			activity.flagV = false;

			android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.emotionButton
					.getLayoutParams();
			lp.width = activity.dpToPx(activity, 24);
			lp.height = activity.dpToPx(activity, 24);
			lp.leftMargin = activity.dpToPx(activity, 10);
			lp.rightMargin = activity.dpToPx(activity, 10);
			activity.emotionButton.setLayoutParams(lp);
			activity.emotionButton.setBackgroundResource(R.drawable.emotion);
			activity.emotionButton.setText("");

		}

	}

}

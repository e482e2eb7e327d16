/*
 * Toggles the emotion pager. If the pager is visible it is hidden; otherwise the keyboard, the
 * emotion grid and the emotion container are hidden and the pager is shown.
 */
package com.dorvedor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvedor.utility.VisitorInfo;

class PanelToggleClickListener implements View.OnClickListener {

	// 所在的ChatWithVisitorActivity实例
	final ChatWithVisitorActivity activity;

	PanelToggleClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param v
	 *            触发事件的View
	 */
	@Override
	public void onClick(View v) {

		// 查找聊天数据
		VisitorInfo d = activity.app
				.findChatData(activity.app.currentChatId);

		// A chat with no VisitorInfo counts as a non-IM visitor, so the panel still toggles.
		boolean isVisitorFromIM = d != null ? !TextUtils.isEmpty(d.im) : false;

		// IM visitors get a toast and the panels stay as they are.
		if (isVisitorFromIM) {
			Toast.makeText(activity, "IM访客暂不支持", Toast.LENGTH_SHORT).show();
			return;
		}
		// 如果表情面板存在
		if (activity.emotionPager.getVisibility() == View.VISIBLE) {
			// 设置为不可见
			activity.emotionPager.setVisibility(View.GONE);
		}
		// 如果表情面板不存在
		else {
			// 实例化输入法管理实例
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 获取当前获取焦点的View，不能直接使用v.getWindowToken()
			View view = activity.getWindow().peekDecorView();
			// View不为空时
			if (view != null) {
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// 设置为不可见
			activity.emotionGrid.setVisibility(View.GONE);
			// 设置为不可见
			activity.emotionContainer.setVisibility(View.GONE);
			// 设置为可见
			activity.emotionPager.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Opens ClientInfoActivity from the chat screen with a "type" extra derived from the activity
 * group's chatMode.
 */
package com.dorvedor;

import android.content.Intent;
import android.view.View;

/**
 * class: ClientInfoClickListener 类功能：聊天信息监听
 */
class ClientInfoClickListener implements View.OnClickListener {

	// 持有ChatWithVisitorActivity的引用
	final ChatWithVisitorActivity activity;

	/**
	 * 类参数构造方法
	 * 
	 * @param activity
	 *            持有ChatWithVisitorActivity的引用
	 */
	ClientInfoClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 设置点击事件监听
	 */
	@Override
	public void onClick(View v) {

		// 构建Intent
		Intent i = new Intent(activity, ClientInfoActivity.class);
		// Only chatMode 1 gives "1"; every other mode, including 0, gives "2".
		if ((activity.pg.chatMode == 1)) {
			i.putExtra("type", "1");

		} else {
			i.putExtra("type", "2");

		}

		// 打开ClientInfoActivity
		activity.startActivity(i);

	}
}

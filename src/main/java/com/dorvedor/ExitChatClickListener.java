/*
 * Leaves the visitor chat: it unregisters the activity's receivers and clears the application's
 * current and last chat ids. It then switches the activity's layout to home, removes this activity
 * from the group and shows ChatActivity.
 */
package com.dorvedor;

import android.view.View;

/**
 * class: ExitChatClickListener
 * 文件描述：关闭聊天监听
 */
class ExitChatClickListener implements View.OnClickListener {

	// 持有ChatWithVisitorActivity类的实例，
	final ChatWithVisitorActivity activity;

	/**
	 * 类构造器
	 * 
	 * @param activity
	 *            通过引用传递ChatWithVisitorActivity类的实例
	 */
	ExitChatClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 设置监听事件
	 */
	@Override
	public void onClick(View v) {

		// 注销Receiver
		activity.unregisterReceivers();

		// 访客离线
		activity.app.lastChatId = "";
		// 当前聊天为空
		activity.app.currentChatId = "";

		activity.pa.switchLayout(R.layout.home,
				R.id.homeLayout);
		
		activity.pg.removeActivity("ChatWithVisitorActivity");
		
		activity.pg.switchToActivity("ChatActivity", ChatActivity.class);

	}
}

package com.dorvedor;

import android.view.View;

/**
 * 分组按钮点击监听器
 */
class GroupButtonClickListener implements View.OnClickListener {

	/**
	 * 对话列表视图适配器
	 */
	final ConversationListAdapter adapter;

	/**
	 * 位置
	 */
	final int position;

	/**
	 * 创建分组按钮点击监听器
	 * 
	 * @param adapter
	 *            对话列表视图适配器
	 * @param position
	 *            位置
	 */
	GroupButtonClickListener(ConversationListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * 在组按钮被点击时执行
	 * 
	 * @param view
	 *            按钮
	 */
	@Override
	public void onClick(View view) {
		// Collapses the group at the position captured when this listener was created.
		adapter.activity.setGroupExpanded(position, false);
	}
}

/*
 * Hosts the chat tab's child activities and the operator status button. switchToActivity destroys
 * any child under the given label, starts a new one, and puts its decor view in place of whatever
 * the container held, so one child is shown at a time. statusIcons is chosen from
 * app.offlineStatusEnabled, and updateStatusIcon shows the icon for the 1-based app.pageIndex.
 * showStatusDialog marks the current status in a picker, and updateStatus sends a new status on a
 * background thread. dispatchKeyEvent gives the back key a different meaning depending on which
 * child is showing and on chatMode.
 */
package com.dorvedor;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ChatActivityGroup extends ActivityGroup {

	private Activity currentActivity = null;
	private MainActivity mainActivity = null;

	LiveApplication app = null;
	/**
	 * Three or four icons, read at statusIndex - 1: a pageIndex of 2 shows the second icon.
	 */
	int[] statusIcons;

	/**
	 * Filled again on every showStatusDialog call, in the order online, busy, leave, offline.
	 */
	String[] statusTexts = { "", "", "", "" };

	int statusIndex;

	/**
	 * After showStatusDialog runs, only the entry at statusIndex - 1 holds the selected drawable
	 * and the others are 0.
	 */
	int[] statusIconSelection = { 0, 0, 0, 0 };

	/**
	 * Makes the next back press return to the visitor conversation once; it is then cleared.
	 */
	public boolean showVisitorOnBack = false;

	/**
	 * True only when the last switch used the label "ChatActivity", compared ignoring case.
	 */
	public boolean chatActive = false;

	public String pendingText = "";

	/**
	 * Mirrors ChatActivity's tab, 1 for active chats and 2 for the pending queue.
	 */
	public int chatMode = 1;

	Handler statusHandler = new ChatGroupHandler(this);

	/**
	 * 第一次进入，或者状态被更改之后立即更新图标显示的方法
	 */
	final void updateStatusIcon() {
		statusIndex = app.pageIndex;
		ImageButton statusButton = (ImageButton) getParent().findViewById(
				R.id.chat_my_status);
		// An index outside statusIcons is caught and logged, and the old icon stays.
		try {
			statusButton.setImageResource(statusIcons[statusIndex - 1]);
		} catch (Exception e) {
			Log.e("status", "change status img error", e);
			LiveApplication.logWithTime("已捕获的异常:\r\n",
					LiveApplication.stackTraceToString(e));
		}
	}

	/**
	 * 弹出在线状态变化的dialog
	 */
	public void showStatusDialog() {
		statusTexts[0] = getResources().getString(R.string.status_online);
		statusTexts[1] = getResources().getString(R.string.status_busy);
		statusTexts[2] = getResources().getString(R.string.status_leave);
		statusTexts[3] = getResources().getString(R.string.status_offline);
		for (int m = 0; m < statusIconSelection.length; m++) {
			statusIconSelection[m] = 0;
		}
		// Relies on statusIndex as set by the last updateStatusIcon call.
		statusIconSelection[statusIndex - 1] = R.drawable.ic_selected;
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setAdapter(new TextIconAdapter(this),
				new StatusDialogClickListener(this));
		ad.create().show();
	}

	/**
	 * 更新服务器端的客服状态
	 * 
	 * @param statusIndex
	 */
	public void updateStatus(int statusIndex) {
		// The chosen status number is sent as a query parameter; the same 316 is passed along as
		// the request tag.
		String url = app.getLoginUrl() + "/OperatorServer?cmd=316&status="
				+ statusIndex;
		sendStatusRequest(url, 316, statusIndex);
	}

	/**
	 * 获取指定的子activity，不存在时将其销毁
	 * 
	 * @param label
	 */
	public void ensureLocalActivity(String label) {
		// destroyActivity runs only when no child exists under the label; a child that exists is
		// left running.
		currentActivity = this.getLocalActivityManager().getActivity(label);
		if (currentActivity == null) {
			this.getLocalActivityManager().destroyActivity(label, true);
		}
	}

	/** Destroys the child activity under the label, so that it leaves the group. */
	public void removeActivity(String label) {
		this.getLocalActivityManager().destroyActivity(label, true);
	}

	/**
	 * 创建请求线程
	 * 
	 * @param url
	 * @param tag
	 * @param status
	 */
	public void sendStatusRequest(final String url, final int tag,
			final int status) {
		new Thread(new StatusRequestTask(this, url, tag, status)).start();
	}

	/**
	 * 切换子activity的方法
	 * 
	 * @param label
	 * @param targetClass
	 */
	public void switchToActivity(final String label, final Class<?> targetClass) {
		chatActive = false;
		if (label.equalsIgnoreCase("chatactivity")) {
			chatActive = true;
		}
		LinearLayout container = (LinearLayout) findViewById(R.id.chat_activity_container);
		// Old views are removed first, so the container holds only the new child.
		container.removeAllViews();
		Intent intent = new Intent(this, targetClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		currentActivity = this.getLocalActivityManager().getActivity(label);
		if (currentActivity != null) {
			// Destroying any existing child under the label makes startActivity build a new
			// instance instead of reusing the old one.
			this.getLocalActivityManager().destroyActivity(label, true);
		}
		this.getLocalActivityManager().startActivity(label, intent);

		currentActivity = this.getLocalActivityManager().getActivity(label);

		// The child's decor view is put into the container and stretched to fill it.
		final View mView = currentActivity.getWindow().getDecorView();
		container.addView(mView);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView
				.getLayoutParams();

		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.FILL_PARENT;

		mView.setLayoutParams(params);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Only the key-down of Back is intercepted, and its key-up goes to super. On the chat
		// list, Back asks MainActivity to show the notification. Otherwise it returns once to the
		// visitor conversation, or on tab 1 gets default handling, or on tab 2 clears the chat ids
		// and goes back to the list.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (chatActive) {
				mainActivity.showNotification(true);
			} else if (showVisitorOnBack) {
				showVisitorOnBack = false;
				switchToActivity("ChatWithVisitorActivity",
						ChatWithVisitorActivity.class);
			} else {
				if (chatMode == 1) {
					result = super.dispatchKeyEvent(event);
				} else {
					app.lastChatId = "";
					app.currentChatId = "";
					switchToActivity("ChatActivity", ChatActivity.class);
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the current child, and only if it implements ActivityResultListener;
		// any other result is dropped.
		Activity active = this.getLocalActivityManager()
				.getCurrentActivity();
		if (active instanceof ActivityResultListener) {
			((ActivityResultListener) active).onActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getInstance().registerFinishable(this);
		setContentView(R.layout.chat_group);
		app = (LiveApplication) getApplication();
		// The offline icon is offered only when offline status is enabled, which sets how many
		// statuses the index can reach.
		if (app.offlineStatusEnabled) {
			statusIcons = new int[] { R.drawable.ic_title_b_v3,
					R.drawable.ic_title_l_v3, R.drawable.ic_title_o_v3,
					R.drawable.ic_title_off_v3 };
		} else {
			statusIcons = new int[] { R.drawable.ic_title_b_v3,
					R.drawable.ic_title_l_v3, R.drawable.ic_title_o_v3 };
		}
		mainActivity = (MainActivity) getParent();
		ImageButton statusButton = (ImageButton) mainActivity
				.findViewById(R.id.chat_my_status);
		// Shows the current status before wiring the button, then opens the conversation list as
		// the first child.
		updateStatusIcon();
		statusButton.setOnClickListener(new ChatGroupClickListener(this));
		switchToActivity("ChatActivity", ChatActivity.class);
	}

	@Override
	public void onResume() {
		/**
		 * openChatOnResume为true时进入对话界面
		 */
		if (app.openChatOnResume) {
			// Cleared before the check, so the request is used up after one resume even without a
			// current chat id.
			app.openChatOnResume = false;
			if (app.currentChatId != null && app.currentChatId.length() > 0) {
				chatMode = 1;
				switchToActivity("ChatWithVisitorActivity",
						ChatWithVisitorActivity.class);
			}
		}
		updateStatusIcon();
		super.onResume();
	}

}

/*
 * Hosts the settings pages as child activities inside its own layout, driving them through
 * LocalActivityManager. It shares MainActivity's header title, back button and action button.
 * onCreate wires the header, registers a broadcast receiver that can return to the root page, and
 * shows LiveSettingActivity first. showActivity swaps pages and records whether the root page is
 * shown, which decides how the back key is handled. Activity results are forwarded to the current
 * child page.
 */
package com.dorvedor;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingActivityGroup extends ActivityGroup {

	private Activity currentActivity = null;
	private MainActivity mainActivity = null;
	public TextView titleText = null;
	public Button backButton = null;
	public Button actionButton = null;
	private boolean isLiveSetting = false;
	
	
	/**
	 * Any exception from unregistering, such as when the receiver is not registered, is swallowed
	 * so onDestroy completes.
	 */
	private void unregisterSettingReceiver() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	public void clearLocalActivities() {
		LocalActivityManager localManager = getLocalActivityManager();
		localManager.removeAllActivities();
	}

	public void setHeaderState(int visibility, String text, int secondVisible) {
		backButton.setVisibility(visibility);
		titleText.setText(text);
		actionButton.setVisibility(secondVisible);
	}

	/**
	 * Each call starts a fresh instance: an existing child under the same tag is destroyed first.
	 * The new child's window decor view then replaces whatever the group layout showed and is
	 * stretched to fill it.
	 */
	public void showActivity(String tag, Class<?> mClass) {
		
		isLiveSetting = false;
		if(tag.equalsIgnoreCase("livesettingactivity"))
		{
			// back key on the root settings page is passed to the main activity
			isLiveSetting = true;
		}
		LinearLayout group = (LinearLayout) findViewById(R.id.group);
		group.removeAllViews();
		Intent intent = new Intent(this, mClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity = getLocalActivityManager().getActivity(tag);
		if (currentActivity != null) {
			getLocalActivityManager().destroyActivity(tag, true);
		}

		getLocalActivityManager().startActivity(tag, intent);
		currentActivity = getLocalActivityManager().getActivity(tag);
		View view = currentActivity.getWindow().getDecorView();
		group.addView(view);

		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();

		localLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		localLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		view.setLayoutParams(localLayoutParams);

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down goes one of three ways. On the root page it calls
		// MainActivity.showNotification. On a FeedbackSuggestActivity whose web view has history
		// it steps back in the page. Otherwise it clicks the header back button. Key-up and other
		// keys get the default handling.
		if(isLiveSetting && event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN)
		{
			mainActivity.showNotification(true);
			return true;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
				//handle the webview
				if (currentActivity != null && currentActivity instanceof FeedbackSuggestActivity) {
					FeedbackSuggestActivity activity = (FeedbackSuggestActivity) currentActivity;
					if (activity.getWebView() != null && activity.getWebView().canGoBack()) {
						activity.getWebView().goBack();
						return true;
					}
				}
				backButton.performClick();
				return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LocalActivityManager localManager = getLocalActivityManager();
		Activity activity = localManager.getCurrentActivity();
		// Only children implementing ActivityResultListener2 receive results; others are ignored.
		if (activity instanceof ActivityResultListener2) {
			((ActivityResultListener2) activity).onActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		AppActivityManager.getInstance().registerFinishable(this);
		setContentView(R.layout.setting_activity_group);

		receiver = new SettingActivityGroup$SettingReceiver(this);
		IntentFilter settingFilter = new IntentFilter();
		settingFilter.addAction("android.intent.liveforandroid.SettingActivityGroup");
		// Only senders holding LiveApplication.BROADCAST_PERMISSION can reach the receiver; it is
		// unregistered in onDestroy.
		this.registerReceiver(receiver, settingFilter, LiveApplication.BROADCAST_PERMISSION, null);

		mainActivity = (MainActivity) getParent();
		backButton = (Button) mainActivity.findViewById(R.id.back_btn);
		backButton.setOnClickListener(new OpenLiveSettingsClickListener(this));
		// Both header buttons start hidden while the root page is shown.
		backButton.setVisibility(View.INVISIBLE);
		titleText = (TextView) mainActivity.findViewById(R.id.main_title);
		actionButton = (Button) mainActivity.findViewById(R.id.action_btn);
		actionButton.setOnClickListener(new NoOpClickListener(this));
		actionButton.setVisibility(View.INVISIBLE);

		showActivity("LiveSettingActivity", LiveSettingActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterSettingReceiver();
	}

	private SettingActivityGroup$SettingReceiver receiver;

}

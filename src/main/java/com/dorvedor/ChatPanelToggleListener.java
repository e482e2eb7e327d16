/*
 * Toggles the chat screen's lower panel. A visible emotion container is hidden; a hidden one is
 * opened on tab 2 after the soft keyboard is dismissed. In both cases the two expandable lists are
 * then rebuilt from the shared FAQ cache, so they show its current contents.
 */
package com.dorvedor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvedor.cache.FaqCache;
import com.dorvedor.utility.AppConfig;
import com.dorvedor.utility.ExpandableListAdapter;
import com.dorvedor.utility.ExpandableTextAdapter;

class ChatPanelToggleListener implements View.OnClickListener {

	final ChatWithVisitorActivity activity;

	ChatPanelToggleListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.emotionContainer.getVisibility() == View.VISIBLE) {
			activity.emotionContainer.setVisibility(View.GONE);
		} else {
			// peekDecorView returns null before the window has a decor view, so the keyboard is
			// hidden only when a window token is available.
			View v = activity.getWindow().peekDecorView();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			activity.emotionPager.setVisibility(View.GONE);
			activity.emotionGrid.setVisibility(View.GONE);
			activity.emotionContainer.setVisibility(View.VISIBLE);
			// The online tab button is shown or hidden from AppConfig.onlineTabEnabled every time
			// the panel opens.
			if (AppConfig.onlineTabEnabled) {
				activity.onlineTabButton.setVisibility(View.VISIBLE);
			} else {
				activity.onlineTabButton.setVisibility(View.GONE);
			}
			activity.selectTab(2);
		}
		activity.chatAdapter = new ExpandableListAdapter(activity,
				FaqCache.getInstance().faqList.groups);
		activity.chatTabList.setAdapter(activity.chatAdapter);
		activity.historyAdapter = new ExpandableTextAdapter(activity,
				FaqCache.getInstance().urlDirectories.directories);
		activity.historyList.setAdapter(activity.historyAdapter);
	}
}

/*
 * Switches from tab 1 to tab 2 and refreshes the list; a click while already on tab 2 does
 * nothing.
 */
package com.dorvedor;

import android.view.View;

class ChatModeOnClickListener implements View.OnClickListener {
	
	final ChatActivity activity;
	
	ChatModeOnClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentTab == 1)
		{
			activity.currentTab = 2;
			activity.refreshList();
		}
	}
}

/*
 * Switches from tab 2 to tab 1 and refreshes the list; a click while already on tab 1 does
 * nothing.
 */
package com.dorvedor;

import android.view.View;

class ChatModeOffClickListener implements View.OnClickListener {
	
	final ChatActivity activity;
	
	ChatModeOffClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentTab == 2)
		{
			activity.currentTab = 1;
			activity.refreshList();
		}
	}
}

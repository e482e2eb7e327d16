/*
 * Keeps at most one group open: expanding a group collapses every other group index up to the
 * adapter's group count.
 */
package com.dorvedor;

import android.widget.ExpandableListView;

class ChatGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	final ChatActivity activity;
	
	ChatGroupExpandListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.listAdapter.getGroupCount(); i++) {
			if (groupPosition != i)
				activity.getExpandableListView().collapseGroup(i);
		}
	}
}

/*
 * Handles replies for the list screen: what 1 carries topics and what 2 carries categories, both
 * under "contentMsg". Each case saves the raw reply to TokenPreferences, clears the matching list
 * and refills it by parsing the reply. It then puts a new adapter on the shared list view, so the
 * view shows whichever list arrived last.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;

import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.StringListAdapter;

class ClientInfoListHandler extends Handler {

	final ClientInfoListActivity activity;

	ClientInfoListHandler(ClientInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String contentMsg = null;
		switch (msg.what) {
		case 1:
			contentMsg = msg.getData().getString("contentMsg");
			TokenPreferences.setDialogTopic(activity, contentMsg);
			activity.topic_list.clear();
			ClientInfoListActivity.handleStringListXml(activity, contentMsg, activity.topic_list);
			activity.listView.setAdapter(new StringListAdapter(activity,
					activity.topic_list));
			break;

		case 2:
			contentMsg = msg.getData().getString("contentMsg");
			TokenPreferences.setClassification(activity, contentMsg);
			activity.category_list.clear();
			ClientInfoListActivity.handleStringListXml(activity, contentMsg, activity.category_list);
			activity.listView.setAdapter(new StringListAdapter(activity,
					activity.category_list));
			break;
		}
	}
}

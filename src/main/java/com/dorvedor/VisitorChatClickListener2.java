/*
 * Opens a chat with a visitor who is already chatting: stores visitorId in filterText, then asks
 * the server for command 308 for that visitor.
 */
package com.dorvedor;

import android.view.View;

class VisitorChatClickListener2 implements View.OnClickListener {
	
	final VisitorListAdapter2 adapter;
	final String visitorId;
	
	VisitorChatClickListener2(VisitorListAdapter2 adapter, String visitorId) {
		this.adapter = adapter;
		this.visitorId = visitorId;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.filterText = visitorId;
		adapter.activity.sendRequestAsync(adapter.activity.app.getLoginUrl() + "/OperatorServer?cmd=308" +
				"&visitorID=" + visitorId,
				308, -1);
	}
}

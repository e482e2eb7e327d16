/*
 * Invites a visitor who is not chatting yet. Without invitePermission equal to 1, a message dialog
 * is shown and nothing is sent. Otherwise visitorId goes into filterText and command 315 is
 * requested for that visitor.
 */
package com.dorvedor;

import android.view.View;

import com.dorvedor.utility.AppUtils;

class VisitorRemoveClickListener implements View.OnClickListener {
	
	final VisitorListAdapter2 adapter;
	final String visitorId;
	
	VisitorRemoveClickListener(VisitorListAdapter2 adapter, String visitorId) {
		this.adapter = adapter;
		this.visitorId = visitorId;
	}

	@Override
	public void onClick(View view) {
		
		if (adapter.activity.app.invitePermission != 1)
		{
			AppUtils.showMessageDialog(R.string.authorize_service_up, view.getContext());
			return;
		}
		
		adapter.activity.filterText = visitorId;
		adapter.activity.sendRequestAsync(adapter.activity.app.getLoginUrl() + "/OperatorServer?cmd=315" +
				"&visitorID=" + visitorId,
				315, -1);
	}
}

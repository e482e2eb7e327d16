/*
 * Dismisses the owning InviteDialog when a message with what 312 arrives, as SendRequestTask sends
 * after each request; other messages are ignored.
 */
package com.dorvedor.ui.dialog;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final InviteDialog owner;

	DismissHandler(InviteDialog dialog) {
		owner = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		int action = message.what;
		switch (action) {
		case 312:
			owner.dismiss();
			break;
		default:
			break;
		}
	}
}

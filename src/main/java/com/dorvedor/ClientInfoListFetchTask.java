/*
 * Background job that fetches the request with NetworkUtils.httpGet and stores the reply under
 * "contentMsg" in the message the caller supplied. It then sends that message to the list screen's
 * handler, keeping the caller's what code.
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

class ClientInfoListFetchTask implements Runnable {

	final ClientInfoListActivity activity;
	final String request;
	final Message message;

	ClientInfoListFetchTask(ClientInfoListActivity activity, String request,
			Message message) {
		this.activity = activity;
		this.request = request;
		this.message = message;
	}

	@Override
	public void run() {
		String contentMsg = NetworkUtils.httpGet(request, activity.application);
		message.getData().putString("contentMsg", contentMsg);
		activity.handler.sendMessage(message);
	}
}

/*
 * Runs NetworkUtils.httpPost off the calling thread, then posts a what 312 message carrying the
 * response under "data" to the InviteDialog's handler, whatever the response is.
 */
package com.dorvedor.ui.dialog;

import android.os.Bundle;
import android.os.Message;

import com.dorvedor.LiveApplication;
import com.dorvedor.utility.NetworkUtils;

import java.util.List;

class SendRequestTask implements Runnable {
	final InviteDialog owner;
	final String url;
	final List params;
	final LiveApplication app;

	SendRequestTask(InviteDialog dialog, String link,
			List requestParams, LiveApplication application) {
		owner = dialog;
		url = link;
		params = requestParams;
		app = application;
	}

	@Override
	public void run() {
		String response = NetworkUtils.httpPost(url, params, app);
		Message message = new Message();
		Bundle data = message.getData();
		// DismissHandler reads only what, so this value is not used there.
		data.putString("data", response);
		message.what = 312;
		owner.handler.sendMessage(message);
	}
}

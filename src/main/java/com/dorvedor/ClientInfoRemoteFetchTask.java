/*
 * Background job that sends a GET to the request URL and passes the reply to the client-info
 * screen's handler as what 3 under "data". That handler parses code 3 as client details and fills
 * them into the form.
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

class ClientInfoRemoteFetchTask implements Runnable {

	final ClientInfoActivity activity;
	final String request;
	final LiveApplication application;

	ClientInfoRemoteFetchTask(ClientInfoActivity activity, String request,
			LiveApplication application) {
		this.activity = activity;
		this.request = request;
		this.application = application;
	}

	@Override
	public void run() {
		String xml = NetworkUtils.httpGet(request, application);
		Message msg = new Message();
		msg.getData().putString("data", xml);
		msg.what = 3;
		activity.uiHandler.sendMessage(msg);
	}
}

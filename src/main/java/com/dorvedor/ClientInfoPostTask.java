/*
 * Background job that posts the parameter list to the request URL. It passes the reply text to the
 * client-info screen's handler as what 1 under "data", where a reply of "1" counts as a successful
 * save.
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

import java.util.List;

class ClientInfoPostTask implements Runnable {

	final ClientInfoActivity activity;
	final LiveApplication application;
	final String request;
	final List list;

	ClientInfoPostTask(ClientInfoActivity activity, String request,
			List list, LiveApplication application) {
		this.activity = activity;
		this.request = request;
		this.list = list;
		this.application = application;
	}

	@Override
	public void run() {
		String data = NetworkUtils.httpPost(request, list, application);
		Message msg = new Message();
		msg.getData().putString("data", data);
		msg.what = 1;
		activity.uiHandler.sendMessage(msg);
	}
}

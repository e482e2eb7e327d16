/*
 * Runs the live service's polling loop until its stopped flag is set, then stops the service. Each
 * pass sleeps, then sends a cmd 303 request carrying the last message time. An error reply
 * triggers a recovery step; any other reply is passed to the service and to the message parser.
 */
package com.dorvedor;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.MessageXmlParser;
import com.dorvedor.utility.NetworkUtils;

class ServicePollingTask implements Runnable {

	final LiveService service;

	ServicePollingTask(LiveService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (!service.stopped) {
			try {
				// sessionState counts seconds, so a value of 5 waits 5000 ms between polls.
				Thread.sleep(service.sessionState * 1000);
			} catch (InterruptedException e) {
			}
			// When running is set, this poll sends lastMsgTime 0 and clears the flag. Later polls
			// read the stored last message time instead.
			if (service.running) {
				service.running = false;
				service.lastActivityTime = 0;
			} else {
				service.lastActivityTime = TokenPreferences
						.getLastMsgTime(LiveApplication.appContext);
			}

			String url = service.app.getLoginUrl() + "/OperatorServer?cmd=303&lastMsgTime="
					+ String.valueOf(service.lastActivityTime) + "&companyId="
					+ service.app.companyId + "&tm="
					+ Long.toString(System.currentTimeMillis());
			String xml = NetworkUtils.httpGet(url, service.app);
			android.util.Log.d("TAG", "xml:" + xml);
			if (!xml.equals("error_400") && !xml.equals("error")) {
				LiveApplication.logWithTime("服务器返回值", xml);
			}
			if (!TextUtils.isEmpty(xml)) {
				// 请重新登录
				if (xml.equals("error_400")) {
					// error_400 triggers a new login and a broadcast to the main activity with
					// reconncet set to "0", then skips to the next pass. A plain error reconnects
					// with the same URL and sends the same broadcast.
					service.relogin();
					Intent intent = new Intent();
					intent.setAction("android.intent.liveforandroid.mainactivity");
					intent.putExtra("reconncet", "0");
					service.sendBroadcast(intent);
					continue;
				}
				// 重连
				if (xml.equals("error")) {
					service.reconnect(url);
					Intent intent = new Intent();
					intent.setAction("android.intent.liveforandroid.mainactivity");
					intent.putExtra("reconncet", "0");
					service.sendBroadcast(intent);
					continue;
				}
				Log.d("TAG", "收到的内容是" + xml);
				service.handleServerMessage(NetworkUtils.parseXmlHandler(xml));
				MessageXmlParser.parseMessages(xml);
			}
		}
		service.stopSelf();
	}
}

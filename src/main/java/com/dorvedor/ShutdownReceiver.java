/*
 * On a broadcast it caches the LiveApplication and logs the event. Only for ACTION_SHUTDOWN does
 * it start ShutdownLogoutRunnable on a new thread, so the network work stays off the receiver's
 * thread.
 */
package com.dorvedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShutdownReceiver extends BroadcastReceiver {
	
	public LiveApplication app=null;
	@Override
	public void onReceive(Context context, Intent intent) {
		app=(LiveApplication)context.getApplicationContext();
		
		LiveApplication.logWithTime("关机", "监听到关机事件！");

		if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			new Thread(new ShutdownLogoutRunnable(this)).start();
		}
	}
}

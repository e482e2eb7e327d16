/*
 * Runnable that calls MainActivity.syncServerTime when run, so a new Thread can do the server
 * clock sync away from the UI thread.
 */
package com.dorvedor.ui;

/**
 * 更新服务器时间
 */
class AutoSyncTask implements Runnable {

	final MainActivity activity;

	AutoSyncTask(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void run() {
		activity.syncServerTime();
	}
}

/*
 * Worker thread that runs BindActivity.doBind, stores its result in pending, and then sends
 * message 0 to the activity's handler so the result is handled there.
 */
package com.dorvedor.ui;

class BindThread extends Thread {

	final BindActivity activity;

	BindThread(BindActivity bindactivity) {
		super();
		activity = bindactivity;
	}

	@Override
	public void run() {
		activity.pending = activity.doBind();
		activity.handler.sendEmptyMessage(0);
	}
}

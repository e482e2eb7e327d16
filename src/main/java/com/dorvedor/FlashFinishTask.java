/*
 * Runnable that, when run, calls finish on the activity passed to its constructor.
 */
package com.dorvedor;

class FlashFinishTask implements Runnable {

	final FlashActivity activity;

	FlashFinishTask(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}

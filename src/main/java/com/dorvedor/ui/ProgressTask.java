/*
 * One tick of MainActivity's ticker: it adds one to progressBar until the bar reaches its maximum,
 * then logs and resets to 0. Every tick ends by asking ClockHandler to schedule the next one.
 */
package com.dorvedor.ui;

class ProgressTask implements Runnable {

	final MainActivity activity;

	ProgressTask(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void run() {
		if (activity.progressBar.getProgress() < activity.progressBar.getMax()) {
			activity.progressBar.setProgress(activity.progressBar.getProgress() + 1);
		} else {
			activity.logDebug();

			activity.progressBar.setProgress(0);
		}
		activity.timerHandler.sendEmptyMessage(0);
	}
}

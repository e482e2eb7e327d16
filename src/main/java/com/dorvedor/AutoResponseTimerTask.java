/*
 * Runs on the Timer's thread and sends activity.pendingState as it is when the task fires, not
 * when the task was built.
 */
package com.dorvedor;

import java.util.TimerTask;

public class AutoResponseTimerTask extends TimerTask {
	final AutomaticResponseActivity activity;
	
	public AutoResponseTimerTask(AutomaticResponseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendRequest(activity.pendingState);
	}
}

/*
 * Sends a GET to the login server's OperatorServer endpoint, calls finishAll on
 * AppActivityManager, sets the application's exiting flag, and then ends the process with status
 * 0.
 */
package com.dorvedor.utility;

import com.dorvedor.AppActivityManager;

class ExitTask implements Runnable
{
	final ExitListener owner;
	ExitTask(ExitListener o) { owner = o; }
	
	@Override
	public void run() 
	{
		NetworkUtils.httpGet(owner.application.getLoginUrl() + "/OperatorServer?cmd=302", owner.application);
		
		AppActivityManager.getInstance().finishAll();
		
		owner.application.exiting = true;
		System.exit(0);
	}
}

/*
 * Handles the exit dialog's confirm button by running ExitTask on a new thread, which keeps its
 * network request off the thread that delivers the click.
 */
package com.dorvedor.utility;

import android.content.DialogInterface;

import com.dorvedor.LiveApplication;

final class ExitListener implements DialogInterface.OnClickListener
{
	
	final LiveApplication application;
	
	ExitListener(LiveApplication application)
	{
		this.application = application;
	}
	
	@Override 
	public void onClick(DialogInterface dialog, int which)
	{
		
		new Thread(new ExitTask(this)).start();
		
	}
}

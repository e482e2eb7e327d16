/*
 * Sends the password change with httpPost and hands the reply to activity.handler as a what-1
 * message carrying it under "data", the code and key PasswordChangeHandler reads.
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

import java.util.List;

class PasswordChangeRunnable implements Runnable {
	final ChangePasswordActivity activity;
	final String password;
	final List list;
	final LiveApplication application;
	
	PasswordChangeRunnable(ChangePasswordActivity activity, String password, List list, LiveApplication application) {
		this.activity = activity;
		this.password = password;
		this.list = list;
		this.application = application;
	}

	@Override
	public void run() {
		
		String data = NetworkUtils.httpPost(password,list,application);
	    
	    Message msg = new Message();
	    msg.getData().putString("data", data);
	    msg.what = 1;
	    activity.handler.sendMessage(msg);
	}
}

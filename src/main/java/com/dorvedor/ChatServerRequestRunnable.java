/*
 * Performs the GET for requestContent and stores the reply under "serverresponsecontent" in the
 * caller's prepared message. It then posts that message to updateHandler, so the what code chosen
 * by the caller decides how the reply is handled.
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

class ChatServerRequestRunnable implements Runnable {
	
	final ChatActivity activity;
	final String requestContent;
	final Message message;
	
	ChatServerRequestRunnable(ChatActivity activity, String requestContent, Message message) {
		this.activity = activity;
		this.requestContent = requestContent;
		this.message = message;
	}

	@Override
	public void run() {
    	String serverResponseContent = NetworkUtils.httpGet(requestContent, activity.app);
    	
    	message.getData().putString("serverresponsecontent", serverResponseContent);
        
    	activity.updateHandler.sendMessage(message);
	}
}

/*
 * Runs on the looper the handler was created on and finishes the exit-chat request answered with
 * code 309. On a "1" reply it closes the current chat: it logs a finished-chat line, moves the
 * visitor from the chatting list to the front of the pending list and clears the current and last
 * chat ids. Any other or null reply shows a centred toast and keeps the chat.
 */
package com.dorvedor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvedor.utility.MessageContent;
import com.dorvedor.utility.MessageList;
import com.dorvedor.utility.VisitorInfo;

class ChatExitHandler extends Handler {
	
	final ChatActivity activity;
	
	ChatExitHandler(ChatActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(android.os.Message message) {
		
		Bundle bundle = message.getData();
		// The key matches the one ChatServerRequestRunnable fills in, and the switch ignores any
		// message with another what value.
		String serverResponseContent = bundle.getString("serverresponsecontent");
		
		switch (message.what)
		{
		case 309:
		{
			Log.v("btnExitChat", String.valueOf(serverResponseContent));
			if (null != serverResponseContent && serverResponseContent.equals("1"))
			{
				// The lists are wrapped so the lookup, insert and remove helpers can be used, then
				// written back to app afterwards.
				MessageList chattingList = new MessageList();
				MessageList pendingList = new MessageList();
				chattingList.setItems(activity.app.chattingList);
				pendingList.setItems(activity.app.pendingList);
				
				VisitorInfo oldVisitorInfo = chattingList.findById(activity.app.currentChatId);
				if (oldVisitorInfo != null)
				{
					MessageContent message1 = new MessageContent(new SpannableStringBuilder(activity.getResources().getString(R.string.finished_chat_tag) + activity.app.formatTime(System.currentTimeMillis())),
							"", R.layout.finished_chat_item);
					
					View view = activity.getWindow().peekDecorView();
					if (view != null) {
					    InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					
					activity.app.addMessage(oldVisitorInfo.visitorId, message1);
					
					// Skipping a visitor who is already pending prevents a duplicate entry.
					if (pendingList.findById(activity.app.currentChatId) == null) {
						pendingList.addFirst(oldVisitorInfo);
					}
					
					chattingList.removeById(activity.app.currentChatId);
					
					activity.app.chattingList = chattingList.getItems();
					activity.app.pendingList = pendingList.getItems();
				}
				// These ids are cleared even when the visitor was not found in the chatting list.
				activity.app.lastChatId = "";
				activity.app.currentChatId = "";
			} 
			else
			{
				Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.unable_exit_chat), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			
			break;
		}
		}
	}
}

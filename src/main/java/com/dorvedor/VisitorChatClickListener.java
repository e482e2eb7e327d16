/*
 * Opens the chat for one row of a ConversationListAdapter. It makes the row's visitorId the app's
 * current chat and asks the server to start the chat with cmd 309. It then installs the chat top
 * bar and switches the group to ChatActivity. The request is sent only when findChatData returns a
 * record, while the screen switch happens either way.
 */
package com.dorvedor;

import android.os.Message;
import android.view.View;

import com.dorvedor.utility.VisitorInfo;

	class VisitorChatClickListener implements View.OnClickListener {

		final ConversationListAdapter holder;
		final int position;

		VisitorChatClickListener(ConversationListAdapter holder,
				int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			//Open a chat window
			holder.activity.app.currentChatId=holder.activity.chatItems.get(position).visitorId;
			VisitorInfo entity = holder.activity.app.findChatData(holder.activity.app.currentChatId);
			
			// The reply message carries the chosen id under curChattingVid for the handler of
			// message 309.
			Message reqMsg=holder.activity.updateHandler.obtainMessage(309);
			reqMsg.getData().putString("curChattingVid", holder.activity.app.currentChatId);
			if (entity != null) {
				String url = "";
				// IM visitors are addressed by im and imType, all others by visitorID; e.g. imType
				// qq gives ...cmd=309&im=<id>&imType=qq.
				if (entity.imType != null && entity.imType.length() > 0) {
					url = holder.activity.app.getLoginUrl()
							+ "/OperatorServer?cmd=309&im="
							+ holder.activity.app.currentChatId + "&imType=" + entity.imType;
				} else {
					url = holder.activity.app.getLoginUrl()
							+ "/OperatorServer?cmd=309&visitorID="
							+ holder.activity.app.currentChatId;
				}
				
				holder.activity.postMessage(url, reqMsg);
			}

			holder.activity.mainActivity.setTopBar(R.layout.chat_top_second, R.id.chat_top_second_view);
			
			holder.activity.chatGroup.ensureLocalActivity("ChatWithVisitorActivity");
			holder.activity.chatGroup.switchToActivity("ChatActivity", ChatActivity.class);

		}

	}

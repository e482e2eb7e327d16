/*
 * An Android service that, while it is alive, registers one receiver listener with the manager
 * singleton and turns each incoming message into a broadcast. Text, system and file messages are
 * stored in the shared ChatData and announced at once. Image, voice and video messages are stored
 * first, then their media file is fetched, and each progress, success or error callback broadcasts
 * again. End and evaluate messages only broadcast. onDestroy unregisters the same listener
 * instance that onCreate registered.
 */
package ralredor.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVMediaFileListener;
import ralredor.live800sdk.listener.LIVReceiverListener;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;
import ralredor.live800sdk.message.chat.LIVChatEvaluateMessage;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatSystemMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.receiver.LIVMediaUitl;
import ralredor.ui.data.ChatData;

/**
 * 接收聊天消息并发送广播的服务
 * 
 *
 */
public class ChatService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable, so it can only be started.
		return null;
	}

	/**
	 * The field is kept so onDestroy can remove exactly the instance registered in onCreate.
	 */
	private LIVReceiverListener receiverListener;

	@Override
	public void onCreate() {
		super.onCreate();
		LIVManager.getInstance().setRecevierListener(receiverListener = new LIVReceiverListener() {

			@Override
			public void onReceiver(LIVMessage message) {
				LIVMessageContent content = message.getMessageContent();
				// Content types not matched by any branch are dropped without storing or
				// broadcasting.
				if (content instanceof LIVChatTextMessage || content instanceof LIVChatSystemMessage || content instanceof LIVchatFileMessage) {
					ChatData.getInstance().addLIVMessage(message);
					sendBroadcastMessage("show_message");
				} else if(content instanceof LIVChatImageMessage || content instanceof LIVChatVoiceMessage || content instanceof LIVChatVideoMessage){
					ChatData.getInstance().addLIVMessage(message);
					// The message is already in ChatData before the fetch starts, so every
					// callback's broadcast lets receivers refresh the same entry as the download
					// advances, finishes or fails.
					LIVMediaUitl.getMediaFile(message, new LIVMediaFileListener() {
						@Override
						public void onDwonFileProgress(LIVMessage livMessage, int i) {
							sendBroadcastMessage("show_message");
						}

						@Override
						public void onDwonFileSucces(LIVMessage livMessage) {
							sendBroadcastMessage("show_message");
						}

						@Override
						public void onDwonFileError(LIVMessage livMessage, LIVError livError) {
							sendBroadcastMessage("show_message");
						}
					}, LIVChaterData.getInstance().getContext());
				}else if(content instanceof LIVChatEndMessage){
					sendBroadcastMessage("close_chat");
				}else if(content instanceof LIVChatEvaluateMessage){
					sendBroadcastMessage("evaluate_chat");
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		LIVManager.getInstance().removeReceiverListener(receiverListener);
		super.onDestroy();
	}

	/**
	 * Sends a broadcast with the fixed action and a "type" extra of show_message, close_chat or
	 * evaluate_chat. It goes through the context held by the chater data singleton, so it depends
	 * on that context being available when messages arrive.
	 */
	final void sendBroadcastMessage(String type){
		Intent intent = new Intent();
		intent.setAction(" com.dorvedor.demo.avtivity.LIVChatActivity");
		intent.putExtra("type", type);
		LIVChaterData.getInstance().getContext().sendBroadcast(intent);
	}

}

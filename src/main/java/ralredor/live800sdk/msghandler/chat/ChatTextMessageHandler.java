/*
 * Builds a LIVChatTextMessage from an event's content text and time, passes it with the context to
 * addMessageForCreat, then hands the same object to LIVManager.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;

import org.json.JSONObject;

public class ChatTextMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {

		// Missing fields default to empty strings, so a text event without content still yields an
		// empty message.
		String content = jb.optString("content", "");
		String msgTime = jb.optString("msgTime", "");
		LIVChatTextMessage livctm = new LIVChatTextMessage(content);
		LIVMessage livm = new LIVMessage(msgTime, false, livctm,
				"LIVChatTextMessage");
		LIVDataManager.addMessageForCreat(
				LIVChaterData.getInstance().getContext(), livm);
		LIVManager.getInstance().setMessage(livm);
	}

}

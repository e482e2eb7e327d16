/*
 * Builds a LIVChatSystemMessage from an event's content text, passes it with the context to
 * addMessageForCreat, then hands it to LIVManager.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatSystemMessage;

import org.json.JSONObject;

public class ChatSystemMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {
		String msgTime = jb.optString("msgTime", "");
		// Missing content or msgTime become empty strings rather than null.
		String content = jb.optString("content", "");
		LIVChatSystemMessage livcsm = new LIVChatSystemMessage(content);
		LIVMessage livm = new LIVMessage(msgTime, false, livcsm,
				"LIVChatSystemMessage");
		LIVDataManager.addMessageForCreat(LIVChaterData.getInstance()
				.getContext(), livm);
		LIVManager.getInstance().setMessage(livm);
	}

}

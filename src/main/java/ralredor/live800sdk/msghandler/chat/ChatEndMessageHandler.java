/*
 * Turns a chat end event into a LIVChatEndMessage carrying the reason and hands it to LIVManager.
 * Only after that does it update the stored conversation through updataConversationBeanForEnd.
 */
package ralredor.live800sdk.msghandler.chat;

import android.content.Context;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;

import org.json.JSONObject;

public class ChatEndMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {
		// A missing reason or msgTime becomes an empty string, so the message is still built.
		String reason = jb.optString("reason", "");
		String msgTime = jb.optString("msgTime", "");
		LIVChatEndMessage livcem = new LIVChatEndMessage(reason);
		LIVMessage livm = new LIVMessage(msgTime, false, livcem,
				"LIVChatEndMessage");
		LIVManager.getInstance().setMessage(livm);

		LIVChaterData lcd=LIVChaterData.getInstance();
		Context context=lcd.getContext();
		LIVDataManager.updataConversationBeanForEnd(context);
	}

}

/*
 * Builds a LIVChatVideoMessage holding the event's media id, passes it with the context to
 * addMessageForCreat, then hands it to LIVManager.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;

import org.json.JSONObject;

public class ChatVideoMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {
		String msgTime = jb.optString("msgTime", "");
		// Only the media id is copied; any other fields in the event are ignored.
		String mediaId = jb.optString("mediaId", "");
		LIVChatVideoMessage livcim = new LIVChatVideoMessage();
		livcim.setMediaId(mediaId);
		LIVMessage livm = new LIVMessage(msgTime, false, livcim,
				"LIVChatVideoMessage");
		LIVDataManager.addMessageForCreat(
				LIVChaterData.getInstance().getContext(), livm);
		LIVManager.getInstance().setMessage(livm);
	}

}

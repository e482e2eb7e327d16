/*
 * Builds a LIVChatVoiceMessage from an event's media id and duration, passes it with the context
 * to addMessageForCreat, then hands it to LIVManager.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;

import org.json.JSONObject;

public class ChatVoiceMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {

		String msgTime = jb.optString("msgTime", "");
		String mediaId = jb.optString("mediaId", "");
		String duration = jb.optString("duration", "");

		LIVChatVoiceMessage livcvm = new LIVChatVoiceMessage();
		livcvm.setMediaId(mediaId);
		// duration defaults to an empty string, so an event without a numeric duration makes
		// parseInt throw NumberFormatException before anything is passed on.
		livcvm.setDuration(Integer.parseInt(duration));
		LIVMessage livm = new LIVMessage(msgTime, false, livcvm,
				"LIVChatVoiceMessage");
		LIVDataManager.addMessageForCreat(
				LIVChaterData.getInstance().getContext(), livm);
		LIVManager.getInstance().setMessage(livm);
	}

}

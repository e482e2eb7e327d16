/*
 * Builds a LIVChatImageMessage from an image event and scales its thumbnail down by powers of two.
 * It passes the message with the context to addMessageForCreat, then hands it to LIVManager.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;

import org.json.JSONObject;

public class ChatImagetMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {

		String msgTime = jb.optString("msgTime", "");
		String mediaId = jb.optString("mediaId", "");
		// width and height must be present and numeric: optString gives an empty string when a key
		// is missing, and parseInt then throws NumberFormatException.
		int width = Integer.parseInt(jb.optString("width"));
		int height = Integer.parseInt(jb.optString("height"));
		// halve the thumbnail until it fits within 540x960
		int size = 1;
		// Integer division is checked before each doubling: 1080x1920 stops at size 2, giving
		// 540x960, and 4000x3000 reaches size 8, giving 500x375.
		while (height / size > 960 || width / size > 540) {
			size = size * 2;
		}
		LIVChatImageMessage livcim = new LIVChatImageMessage();
		livcim.setMediaId(mediaId);
		livcim.setThumbnailWith(width / size);
		livcim.setThumbnailHight(height / size);
		LIVMessage livm = new LIVMessage(msgTime, false, livcim,
				"LIVChatImageMessage");
		LIVDataManager.addMessageForCreat(
				LIVChaterData.getInstance().getContext(), livm);
		LIVManager.getInstance().setMessage(livm);
	}

}

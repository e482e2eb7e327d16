/*
 * Builds a LIVchatFileMessage from a file event's name, id and size, passes it with the context to
 * addMessageForCreat, then hands the same LIVMessage to LIVManager.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;

import org.json.JSONObject;

public class ChatFileMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {

		String msgTime = jb.optString("msgTime", "");
		String name = jb.optString("name", "");
		String fileId = jb.optString("fileId", "");
		// fileSize is kept as the received string and not parsed, so a missing size stays empty
		// instead of throwing.
		String fileSize = jb.optString("fileSize", "");
		LIVchatFileMessage livcim = new LIVchatFileMessage();
		livcim.setFileId(fileId);
		// The file id is also stored as the media id, so both fields hold the same value.
		livcim.setMediaId(fileId);
		livcim.setName(name);
		livcim.setFileSize(fileSize);
		LIVMessage livm = new LIVMessage(msgTime, false, livcim,
				"LIVchatFileMessage");
		LIVDataManager.addMessageForCreat(
				LIVChaterData.getInstance().getContext(), livm);
		LIVManager.getInstance().setMessage(livm);
	}
}

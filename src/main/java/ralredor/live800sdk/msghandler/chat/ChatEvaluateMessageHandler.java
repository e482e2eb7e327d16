/*
 * Builds a LIVChatEvaluateMessage from the evaluate options in the connect response held by
 * LIVChaterData and hands it to LIVManager, without calling addMessageForCreat.
 */
package ralredor.live800sdk.msghandler.chat;

import java.util.List;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatEvaluateMessage;
import ralredor.live800sdk.response.LIVConnectResponse;

import org.json.JSONObject;

public class ChatEvaluateMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {
		String msgTime = jb.optString("msgTime", "");
		List<LIVConnectResponse.Evaluate> le = LIVChaterData.getInstance()
		.getLIVConnectResponse().getContent().getEvaluateList();
		// Takes the value of the second entry (index 1), so the evaluate list must hold at least
		// two entries; the second argument is an empty string.
		LIVChatEvaluateMessage livcem = new LIVChatEvaluateMessage(le.get(1).getValue(),"");
		LIVMessage livm = new LIVMessage(msgTime, false, livcem,
		"LIVChatEvaluateMessage");
		LIVManager.getInstance().setMessage(livm);
	}

}

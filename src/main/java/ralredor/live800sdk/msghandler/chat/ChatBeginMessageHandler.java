/*
 * Turns a chat begin event into a LIVChatBeginMessage stamped with its msgTime and hands it to the
 * LIVManager singleton; unlike the text and media handlers, it does not call addMessageForCreat.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatBeginMessage;

import org.json.JSONObject;

public class ChatBeginMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {
		String msgTime=jb.optString("msgTime", "");
		LIVChatBeginMessage livcbm=new LIVChatBeginMessage();
		LIVMessage livm=new LIVMessage(msgTime,false,livcbm,"LIVChatBeginMessage");
		LIVManager.getInstance().setMessage(livm);
	}

}

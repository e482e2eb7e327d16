/*
 * Handles a chatting event by refreshing the operator from the event's photo URL, caching that
 * operator in LIVDataForDB, and updating the cached conversation bean with the message id, that
 * operator, and the routing skill and operator ids from LIVChaterData. It creates no message
 * object.
 */
package ralredor.live800sdk.msghandler.chat;

import android.content.Context;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVOperatorBean;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;

import org.json.JSONObject;

public class ChatChattingMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {
		LIVChaterData lcd = LIVChaterData.getInstance();
		Context context = lcd.getContext();
		// optString without a default returns an empty string when the key is absent, so msgId and
		// imageUrl are never null.
		String msgId=jb.optString("msgId");
		String imageUrl=jb.optString("operatorPhoto");
		LIVOperatorBean lob=LIVDataManager.updataOperatorForChatting(context,imageUrl);
		
		LIVDataForDB ldd=LIVDataForDB.getInstance();
		ldd.setOperatorBean(lob);
		
		String skillID=lcd.getRutingSkillId();
		String operatorID=lcd.getRoutingOperatorId();
		
		LIVDataManager.updataConversationBeanForChattingMessage(context,ldd.getConversationBean(),0,msgId,lob,skillID,operatorID);
	}

}

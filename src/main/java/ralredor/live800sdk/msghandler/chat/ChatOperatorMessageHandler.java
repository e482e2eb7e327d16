/*
 * Handles an operator event by refreshing the operator from its photo URL through
 * updataOperatorForChatting and caching the returned bean in LIVDataForDB; it creates no message.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVOperatorBean;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;

import org.json.JSONObject;

public class ChatOperatorMessageHandler extends ChatMsgHandler {

	public void createMessage(JSONObject jb) {
		String imageUrl = jb.optString("operatorPhoto", "");
		LIVOperatorBean lob=LIVDataManager
		.updataOperatorForChatting(LIVChaterData.getInstance()
				.getContext(), imageUrl);
		
		LIVDataForDB.getInstance().setOperatorBean(lob);
	}

}

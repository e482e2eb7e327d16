/*
 * Evaluation content that pairs a rating value and a left message with the message ID of the
 * current conversation, both of which can be changed later through setters.
 */
package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.message.LIVMessageContent;

/**
 * 服务评价类
 *
 */
public class LIVChatEvaluateMessage extends LIVMessageContent {

	/** 服务评价值 */
	private String value = "";

	/** 留言 */
	private String content = "";

	/** 留言这条消息的标识符 */
	private String msgId = "";

	public LIVChatEvaluateMessage(String value, String content) {
		this.value = value;
		this.content = content;
		// Read once here from the shared LIVDataForDB conversation; with no setter, later
		// conversation changes never reach this message.
		this.msgId = LIVDataForDB.getInstance().getConversationBean().getMsgId();
	}

	public String getContent() {
		return content;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getValue() {
		return value;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setValue(String value) {
		this.value = value;
	}



}

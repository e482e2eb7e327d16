/*
 * A system prompt whose content text is set once at construction and returned unchanged by
 * getContent.
 */
package ralredor.live800sdk.message.chat;

/**
 * 系统提示类型
 *
 */
public class LIVChatSystemMessage extends LIVChatMessage {

	/** 提示内容 */
	private String content = "";

	public LIVChatSystemMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

}

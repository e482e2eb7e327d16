/*
 * A text message whose content is set once at construction and has no setter.
 */
package ralredor.live800sdk.message.chat;

/**
 * 文本类型
 *
 */
public class LIVChatTextMessage extends LIVChatMessage {

	/** 文本内容 */
	private String content = "";

	public LIVChatTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

}

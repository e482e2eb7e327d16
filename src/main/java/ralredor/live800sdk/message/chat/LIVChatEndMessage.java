/*
 * Content of an end-of-chat message: the no-argument constructor leaves reason empty, and the
 * other constructor sets it.
 */
package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.message.LIVMessageContent;

/**
 * 结束对话类
 *
 */
public class LIVChatEndMessage extends LIVMessageContent {

	/** 结束原因，服务器发来的才有 */
	private String reason = "";

	public LIVChatEndMessage() {
	}

	public LIVChatEndMessage(String reason) {
		this.reason = reason;
	}

}

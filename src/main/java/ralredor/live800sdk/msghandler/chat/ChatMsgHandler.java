/*
 * Common base for the chat message handlers; it adds nothing to MsgHandler and is the type
 * getMsgChatHandler fills.
 */
package ralredor.live800sdk.msghandler.chat;

import ralredor.live800sdk.msghandler.MsgHandler;

public abstract class ChatMsgHandler extends MsgHandler {
}

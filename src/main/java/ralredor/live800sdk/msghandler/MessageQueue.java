/*
 * Picks the handler object for an incoming message: chat messages by their type string, robot
 * messages by the runtime class of their content. Each call builds a fresh handler. Either method
 * returns null when nothing matches, so callers must check the result before calling createMessage
 * with the received JSON.
 */
package ralredor.live800sdk.msghandler;

import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.robot.LIVRobotBeginMessage;
import ralredor.live800sdk.message.robot.LIVRobotMessage;
import ralredor.live800sdk.message.robot.LIVRobotTextMessage;
import ralredor.live800sdk.msghandler.chat.ChatBeginMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatChattingMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatEndMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatEvaluateMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatFileMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatImagetMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatMsgHandler;
import ralredor.live800sdk.msghandler.chat.ChatOperatorMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatSystemMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatTextMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatVideoMessageHandler;
import ralredor.live800sdk.msghandler.chat.ChatVoiceMessageHandler;
import ralredor.live800sdk.msghandler.robot.RobotBeginMessageHandler;
import ralredor.live800sdk.msghandler.robot.RobotMsgHandler;
import ralredor.live800sdk.msghandler.robot.RobotTextMessageHandler;

public class MessageQueue {

	/**
	 * Matches msgType exactly and case-sensitively against eleven names; for example "image" gives
	 * ChatImagetMessageHandler, while "Image" or an unknown name gives null, and a null msgType
	 * throws NullPointerException.
	 */
	public static MsgHandler getMsgChatHandler(String msgType){
		ChatMsgHandler chtHandler=null;
		if(msgType.equals("text")){
			chtHandler=new ChatTextMessageHandler();
		}else if(msgType.equals("image")){
			chtHandler=new ChatImagetMessageHandler();
		}else if(msgType.equals("begin")){
			chtHandler=new ChatBeginMessageHandler();
		}else if(msgType.equals("chatting")){
			chtHandler=new ChatChattingMessageHandler();
		}else if(msgType.equals("end")){
			chtHandler=new ChatEndMessageHandler();
		}else if(msgType.equals("evaluate")){
			chtHandler=new ChatEvaluateMessageHandler();
		}else if(msgType.equals("voice")){
			chtHandler=new ChatVoiceMessageHandler();
		}else if(msgType.equals("system")){
			chtHandler=new ChatSystemMessageHandler();
		}else if(msgType.equals("file")){
			chtHandler=new ChatFileMessageHandler();
		}else if(msgType.equals("video")){
			chtHandler=new ChatVideoMessageHandler();
		}else if(msgType.equals("operator")){
			chtHandler=new ChatOperatorMessageHandler();
		}
		return chtHandler;
	}
	/**
	 * Only LIVRobotBeginMessage and LIVRobotTextMessage get handlers; end, system and
	 * switch-to-operator robot messages, other content and null all return null, since instanceof
	 * is false for null.
	 */
	public static MsgHandler getMsgRobotHandler(LIVMessageContent mc){
		RobotMsgHandler robotHanler=null;
		
		if(mc instanceof LIVRobotMessage){
			if(mc instanceof LIVRobotBeginMessage){
				robotHanler=new RobotBeginMessageHandler();
			}
			// A separate if instead of else-if changes nothing here: the two classes are sibling
			// subclasses, so at most one test can match.
			if(mc instanceof LIVRobotTextMessage){
				robotHanler=new RobotTextMessageHandler();
			}
		}
		return robotHanler;
	}
}

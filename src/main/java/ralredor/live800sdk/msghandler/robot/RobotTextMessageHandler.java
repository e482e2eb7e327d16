/*
 * Turns a robot reply into one of three message kinds, chosen by body.msg.type: text, voice or
 * system. The message is handed to the receiver stamped with the current chat time and a false
 * flag. The question, id, chatDetailId and needEva fields are read from body before the type is
 * checked, so all four must be present even for system messages. An unknown type only logs a line,
 * and a JSON error logs and drops the message.
 */
package ralredor.live800sdk.msghandler.robot;

import android.util.Log;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.message.robot.LIVRobotSystemMessage;
import ralredor.live800sdk.message.robot.LIVRobotTextMessage;
import ralredor.live800sdk.message.robot.LIVRobotVoiceMessage;
import ralredor.live800sdk.receiver.LIVReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotTextMessageHandler extends RobotMsgHandler {

	@Override
	public void createMessage(JSONObject object) {
		LIVMessage livMessage = null;
		try{
			object = object.getJSONObject("body");
			String question = object.getString("question");
			String id = object.getString("id");
			String chatDetailId = object.getString("chatDetailId");
			// needEva arrives as text and must hold an integer such as "1", because each branch
			// passes it through Integer.parseInt.
			String needEva = object.getString("needEva");
			object = object.getJSONObject("msg");
			String type = object.getString("type");
			if(type.equals("text")){
				// The text branch needs msg.text.content; the voice branch instead needs msg.voice
				// with link, time and title.
				String content = object.getJSONObject("text").getString("content");
				LIVRobotTextMessage message = new LIVRobotTextMessage(content);
				message.setQuestion(question);
				message.setId(id);
				message.setChatDetailId(chatDetailId);
				message.setNeedEva(Integer.parseInt(needEva));
				livMessage = new LIVMessage(LIVChaterData.getInstance().getTime(), false, message,LIVRobotTextMessage.class.getSimpleName());
			}else if(type.equals("voice")){
				LIVRobotVoiceMessage message = new LIVRobotVoiceMessage();
				message.setQuestion(question);
				message.setId(id);
				message.setChatDetailId(chatDetailId);
				message.setNeedEva(Integer.parseInt(needEva));
				String link = object.getJSONObject("voice").getString("link");
				message.setLink(link);
				String time = object.getJSONObject("voice").getString("time");
				message.setTime(time);
				String title = object.getJSONObject("voice").getString("title");
				message.setTitle(title);
				livMessage = new LIVMessage(LIVChaterData.getInstance().getTime(), false, message,LIVRobotVoiceMessage.class.getSimpleName());
			}else if(type.equals("system")){
				String code = object.getJSONObject("system").getString("code");
				String tip = object.getJSONObject("system").getString("tip");
				// System messages take needEva and the numeric code as their first two constructor
				// arguments, so code must also parse as an integer.
				LIVRobotSystemMessage message = new LIVRobotSystemMessage(Integer.parseInt(needEva),Integer.parseInt(code), tip);
				livMessage = new LIVMessage(LIVChaterData.getInstance().getTime(), false, message,LIVRobotSystemMessage.class.getSimpleName());
			}
			// livMessage stays null only when type matched none of the three branches.
			if(livMessage != null){
				LIVReceiver.getInstance().setMessage(livMessage);
			}else{
				Log.d("TAG","该消息类型的尚未实现");
			}
	        
			
		}catch(JSONException e){
			Log.e("TAG", "机器人消息json解析出错!"+e.getMessage());
			e.printStackTrace();
		}


	}
	

}

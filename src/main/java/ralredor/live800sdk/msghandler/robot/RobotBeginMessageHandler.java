/*
 * Handles the robot session's opening message. It stores body.uniqueKey in the shared chat data,
 * then turns body.msg.begin.welcome into a robot text message for the receiver. The key is stored
 * before the later lookups, so it is kept even if they fail. A missing body, msg, begin or welcome
 * key only logs. A missing uniqueKey is stored as an empty string.
 */
package ralredor.live800sdk.msghandler.robot;

import android.text.TextUtils;
import android.util.Log;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.message.robot.LIVRobotTextMessage;
import ralredor.live800sdk.receiver.LIVReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotBeginMessageHandler extends RobotMsgHandler {

	@Override
	public void createMessage(JSONObject object) {
		try {
			object  = object.getJSONObject("body");
			String uniqueKey = object.optString("uniqueKey","");
			LIVChaterData.getInstance().setUniqueKey(uniqueKey);
			object = object.getJSONObject("msg");
			object = object.getJSONObject("begin");
			String welcome = object.getString("welcome");
			// An empty welcome string produces no message, though the unique key has already been
			// saved.
			if(!TextUtils.isEmpty(welcome)){
				LIVMessage livMessage = new LIVMessage(LIVChaterData.getInstance().getTime(), false, new LIVRobotTextMessage(welcome),LIVRobotTextMessage.class.getSimpleName());
				LIVReceiver.getInstance().setMessage(livMessage);
			}
		} catch (JSONException e) {
			Log.e("TAG", "机器人begin消息返回值:解析异常！");
			e.printStackTrace();
		}
		
	}
	

}

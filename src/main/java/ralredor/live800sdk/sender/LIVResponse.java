/*
 * Handles the Volley result of a plain message post made by LIVSender.sendMessage, marking the
 * message sent (1) or failed (2) before telling the listener. On success it first hands the raw
 * response to the MsgHandler that MessageQueue returns for the content, if there is one.
 */
package ralredor.live800sdk.sender;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.msghandler.MessageQueue;
import ralredor.live800sdk.msghandler.MsgHandler;

import org.json.JSONObject;

/**
 * 消息发送结果处理类
 */
class LIVResponse implements
        Response.Listener<JSONObject>, Response.ErrorListener {
	
	final LIVSender sender;
	private LIVMessageContent messageContent = null;
	private LIVSendMessageListener listener = null;
	private LIVMessage message = null;

	/**
	 * 构造方法
	 */
	public LIVResponse(LIVSender sender, LIVMessage msg,
			LIVSendMessageListener l) {
		this.sender = sender;
		message = msg;
		messageContent = msg.getMessageContent();
		listener = l;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Network failures get the fixed code "19999", whatever the Volley error says.
		LIVError error = new LIVError("19999",
				"\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");

		message.setSendOrReceivedStatus(2);

		// 消息发送失败
		listener.onSendMessageError(message, error);
	}

	/**
	 * 消息发送结果处理
	 * 
	 * @param: response 消息发送结果
	 * */
	@Override
	public void onResponse(JSONObject response) {
        // A missing "code" defaults to "" and so counts as failure.
        String code = response.optString("code", "");
        String msg = response.optString("msg", "");

        if (code.equals("0")) {
            // The handler is looked up by content; null means there is none for this content, and
            // the step is skipped.
            MsgHandler msgRobotHandler = MessageQueue
                    .getMsgRobotHandler(messageContent);

            if (msgRobotHandler != null) {
                msgRobotHandler.createMessage(response);
            }
            
            // Status is set before the callback so the listener reads the final state.
            message.setSendOrReceivedStatus(1);
            listener.onSendMessageSucces(message);
        } else {
            LIVError error = new LIVError(code, msg);

            message.setSendOrReceivedStatus(2);

            // 消息发送失败
            listener.onSendMessageError(message, error);
        }
	}
}

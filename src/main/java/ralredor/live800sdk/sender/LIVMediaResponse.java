/*
 * Sends one media message in two stages: it listens to a file upload for progress, failure and the
 * returned media id, then builds a send request for the content type with that id and posts it.
 * The post's JSON result or network error comes back to this same object. The message's status and
 * progress are updated before each listener callback, with status 1 for success and 2 for failure.
 * For video, the first upload is the thumbnail; its id is stored and a second upload of the video
 * file is started, and only that upload's result leads to a post.
 */
package ralredor.live800sdk.sender;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMediaMessageListener;
import ralredor.live800sdk.listener.LIVUpFileListener;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.message.robot.LIVRobotMessage;
import ralredor.live800sdk.network.LIVHttpDeal;
import ralredor.live800sdk.request.LIVChatFileRequest;
import ralredor.live800sdk.request.LIVChatImageRequest;
import ralredor.live800sdk.request.LIVChatVideoRequest;
import ralredor.live800sdk.request.LIVChatVoiceRequest;
import ralredor.live800sdk.request.LIVRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源文件上传结果处理
 */
class LIVMediaResponse implements Response.Listener<JSONObject>,
Response.ErrorListener, LIVUpFileListener {
	
	/**
	 * Supplies the shared Gson and getPublicContent used when the post body is built in
	 * onSendMessageSucces.
	 */
	final LIVSender sender;
	/**
	 * Receives every progress, success and error callback for this one message.
	 */
	private LIVSendMediaMessageListener listener = null;
	/**
	 * Mutated in place (status, progress) before each listener call, so the listener sees the
	 * updated values.
	 */
	private LIVMessage message = null;
	/**
	 * Read from the message once at construction; the instanceof checks in onSendMessageSucces
	 * pick the request type from it.
	 */
	private LIVMessageContent content = null;

	/**
	 * m must be non-null, since its content is read right away.
	 */
	public LIVMediaResponse(LIVSender sender, LIVSendMediaMessageListener l, LIVMessage m) {
		this.sender = sender;
		listener = l;
		message = m;
		content = m.getMessageContent();
	}

	/**
	 * 发送多媒体消息出错
	 **/
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Any Volley transport failure of the final post maps to the fixed code "19999", whatever
		// the cause.
		LIVError error = new LIVError("19999", "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");

		// Status 2 is the failure value used on every error path in this class.
		message.setSendOrReceivedStatus(2);

		// 回调监听器提醒发送失败
		listener.onSendMessageError(message, error);
	}

	/**
	 * 多媒体消息发送结果处理
	 **/
	@Override
	public void onResponse(JSONObject response) {
		// A missing "code" becomes "", which is not "0" and so goes to the error branch.
		String code = response.optString("code", "");
		String msg = response.optString("msg", "");

		// Only "0" counts as success: {"code":"0"} gives progress 100 and status 1, while
		// {"code":"5","msg":"x"} gives LIVError("5","x") and status 2.
		if (code.equals("0")) {
			// Progress is forced to 100 and reported before success, because upload progress alone
			// may not have reached 100.
			message.setProgress(100);
			listener.onSendMessageProgress(message, 100);

            message.setSendOrReceivedStatus(1);
			listener.onSendMessageSucces(message);
		} else {
			LIVError error = new LIVError(code, msg);

            message.setSendOrReceivedStatus(2);

            // 提示此图片或文件发送失败
            listener.onSendMessageError(message, error);
		}
	}

	/*******
	 * http文件上传逻辑
	 ***************/

	@Override
	public void onSendMessageError(LIVError error) {

        // Upload failure: the send post is never made and the message is marked failed.
        message.setSendOrReceivedStatus(2);

        listener.onSendMessageError(message, error);
	}

	/**
	 * Upload progress is stored on the message first, then forwarded with the same value.
	 */
	@Override
	public void onSendMessageProgress(int process) {

		message.setProgress(process);

		listener.onSendMessageProgress(message, process);
	}

	/**
	 * 文件上传成功后，根据mediaId组装请求数据并发送消息
	 **/
	@Override
	public void onSendMessageSucces(String mediaId) {
		
		// The token comes from the current connection response and is appended as a query
		// parameter.
		String token = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
		String url;
		// Robot content goes to the robot send URL; all other content goes to the chat URL.
		if (content instanceof LIVRobotMessage) {
			url = LIVConstant.getLivSendmsgToRobotUrl() + "?token="
					+ token;
		} else {
			url = LIVConstant.getLivSendmsgToChatUrl() + "?token=" + token;
		}

		// Stays null unless one of the branches below builds a request.
		LIVRequest request = null;

		if (content instanceof LIVChatImageMessage) {
			((LIVChatImageMessage) content).setMediaId(mediaId);
			// The image's media id is kept on the content as well as in the request.
			request = new LIVChatImageRequest(mediaId);
		} else if (content instanceof LIVChatVoiceMessage) {
			// Voice carries its duration from the content, and the format is fixed to "amr".
			int duration = ((LIVChatVoiceMessage) content).getDuration();
			request = new LIVChatVoiceRequest(mediaId, duration);
			((LIVChatVoiceRequest) request).setFormat("amr");
		} else if (content instanceof LIVchatFileMessage) {
			((LIVchatFileMessage) content).setMediaId(mediaId);
			// Files also send their name along with the media id.
			request = new LIVChatFileRequest(mediaId, ((LIVchatFileMessage) content).getName());
		} else if (content instanceof LIVChatVideoMessage) {

			// An empty thumb id means this result is from the thumbnail upload that
			// sendMediaMessage starts with type "thumb".
			if (TextUtils.isEmpty(((LIVChatVideoMessage) content)
					.getThumbMediaId())) {
				((LIVChatVideoMessage) content).setThumbMediaId(mediaId);

				// 缩略图已上传，继续上传视频文件
				LIVHttpDeal.uploadFile(content, ((LIVChatVideoMessage) content)
						.getFilePath(), "video", new LIVMediaResponse(sender, listener,
					message));

				// Returns without posting; the send post waits until the video file's upload
				// reports its own id.
				return;
			} else {
				// Video second pass: a request is built only while the video media id is still
				// empty.
				if (TextUtils.isEmpty(((LIVChatVideoMessage) content)
						.getMediaId())) {
					((LIVChatVideoMessage) content).setMediaId(mediaId);
					// The video request carries both ids and the duration, all read back from the
					// content.
					request = new LIVChatVideoRequest();
					((LIVChatVideoRequest) request)
							.setMediaId(((LIVChatVideoMessage) content)
									.getMediaId());
					((LIVChatVideoRequest) request)
							.setThumbMediaId(((LIVChatVideoMessage) content)
									.getThumbMediaId());
					((LIVChatVideoRequest) request)
							.setDuration(((LIVChatVideoMessage) content)
									.getDuration());
				}
			}
		}

		// The request is serialized with Gson and parsed back into a JSONObject so the common
		// fields can be added.
		String postJson = sender.gson.toJson(request);
		try {
			JSONObject jsonSend = new JSONObject(postJson);
			jsonSend = sender.getPublicContent(jsonSend);
			LIVHttpDeal http = LIVHttpDeal.getInstance();
			// This object is both success and error listener, so onResponse or onErrorResponse
			// handles the post's result.
			http.httpPost(url, jsonSend, this, this);
		} catch (JSONException e) {

		}
	}
}

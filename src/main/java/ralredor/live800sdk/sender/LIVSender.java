/*
 * Sends chat and robot messages through one shared instance from LIVSenderHolder. sendMessage
 * turns plain content into a request via getPostjson, adds the common fields in getPublicContent,
 * and posts to the robot or chat URL with the session token; LIVResponse handles the result.
 * sendMediaMessage instead uploads a file through LIVHttpDeal.uploadFile, and LIVMediaResponse
 * posts the send request once the upload returns a media id. Both entry points first require
 * LIVChaterData info to be present; if it is missing, or the content type is unsupported, the
 * listener gets error "19995" and no request is made. The Gson instance is shared with
 * LIVMediaResponse.
 */
package ralredor.live800sdk.sender;

import android.text.TextUtils;

import com.google.gson.Gson;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMediaMessageListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatBeginMessage;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;
import ralredor.live800sdk.message.chat.LIVChatEvaluateMessage;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.message.robot.LIVRobotBeginMessage;
import ralredor.live800sdk.message.robot.LIVRobotEndMessage;
import ralredor.live800sdk.message.robot.LIVRobotEvaluateMessage;
import ralredor.live800sdk.message.robot.LIVRobotMessage;
import ralredor.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import ralredor.live800sdk.message.robot.LIVRobotTextMessage;
import ralredor.live800sdk.network.LIVHttpDeal;
import ralredor.live800sdk.request.LIVChatBeginRequest;
import ralredor.live800sdk.request.LIVChatEndRequest;
import ralredor.live800sdk.request.LIVChatEvaluateRequest;
import ralredor.live800sdk.request.LIVChatLocationRequest;
import ralredor.live800sdk.request.LIVChatTextRequest;
import ralredor.live800sdk.request.LIVRequest;
import ralredor.live800sdk.request.LIVRobotBeginRequest;
import ralredor.live800sdk.request.LIVRobotEndRequest;
import ralredor.live800sdk.request.LIVRobotEvaluateReuqest;
import ralredor.live800sdk.request.LIVRobotSwitchToOperatorRequest;
import ralredor.live800sdk.request.LIVRobotTextRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LIVSender类
 * 负责消息发送工作，包括发送图片，文件，文本，并回调消息发送结果
 *
 **/
public class LIVSender {

    /**
     * Package-private so LIVMediaResponse can serialize its requests with the same instance.
     */
    Gson gson = null;

    /**
     * Package-private; the one instance is created by LIVSenderHolder.
     */
    LIVSender() {
        this.gson = new Gson();
    }

    /**
     * 获取LIVSender的引用
     */
    public static LIVSender getInstance() {
        // The holder class is initialized on first access, and JVM class initialization makes
        // creating the instance thread-safe.
        return LIVSenderHolder.INSTANCE;
    }

    /**
     * 根据消息类型生成请求json数据
     * 返回提交内容的消息json，不支持的消息类型返回null
     */
    private String getPostjson(LIVMessageContent content,
                               LIVSendMessageListener listener) {
        // Checks run in order and the first match wins; robot types are tested before chat types.
        LIVRequest request = null;

        // robot
        if (content instanceof LIVRobotBeginMessage) // 智能开始
        {
            request = new LIVRobotBeginRequest();
        } else if (content instanceof LIVRobotTextMessage) // 智能文本
        {
            request = new LIVRobotTextRequest(
                    ((LIVRobotTextMessage) content).getContent());
        } else if (content instanceof LIVRobotEndMessage) // 智能结束
        {
            request = new LIVRobotEndRequest();
        } else if (content instanceof LIVRobotEvaluateMessage) // 智能评价
        {
            String question = ((LIVRobotEvaluateMessage) content).getQuestion();
            String id = ((LIVRobotEvaluateMessage) content).getId();
            String value = ((LIVRobotEvaluateMessage) content).getValue();
            String evaluateContent = ((LIVRobotEvaluateMessage) content)
                    .getContent();
            // The evaluation text is set on the request's nested evaluate object, not passed to
            // the constructor.
            request = new LIVRobotEvaluateReuqest(question, id, value);
            ((LIVRobotEvaluateReuqest) request).getEvaluate().setContent(
                    evaluateContent);
        }
        else if(content instanceof LIVRobotSwitchToOperatorMessage)
        {
            request = new LIVRobotSwitchToOperatorRequest();
        }
        // chat
        else if (content instanceof LIVChatBeginMessage) // 人工开始
        {
            String operatorId = ((LIVChatBeginMessage) content).getOperatorId();
            String skillId = ((LIVChatBeginMessage) content).getSkillId();
            String prplType = ((LIVChatBeginMessage) content).getPrplType();
            // Operator and skill ids go into the nested routing info, while prplType is set at the
            // top level.
            request = new LIVChatBeginRequest();
            ((LIVChatBeginRequest) request).getRoutingInfo().setOperatorId(
                    operatorId);
            ((LIVChatBeginRequest) request).getRoutingInfo().setSkillId(
                    skillId);
            ((LIVChatBeginRequest) request).setPrplType(prplType);
        } else if (content instanceof LIVChatEndMessage) // 人工结束
        {
            request = new LIVChatEndRequest();
        } else if (content instanceof LIVChatLocationMessage) // 位置
        {
            LIVChatLocationMessage locationMsg = (LIVChatLocationMessage) content;
            // The URL-only form is used only when a URL exists and the label is null; otherwise
            // coordinates are sent as strings (x 31.2 becomes "31.2", scale 15 becomes "15")
            // together with the label and the URL, which may be null.
            if (locationMsg.getLocationUrl() != null && locationMsg.getLabel() == null) {
                request = new LIVChatLocationRequest(
                        ((LIVChatLocationMessage) content).getLocationUrl());
            } else {
                request = new LIVChatLocationRequest(
                        Double.toString(locationMsg.getLocationX()),
                        Double.toString(locationMsg.getLocationY()),
                        Integer.toString(locationMsg.getScale()),
                        locationMsg.getLabel());
                ((LIVChatLocationRequest) request)
                        .setLocationUrl(((LIVChatLocationMessage) content)
                                .getLocationUrl());
            }
        } else if (content instanceof LIVChatEvaluateMessage) // 评价请求
        {
            LIVChatEvaluateMessage evaMessage = (LIVChatEvaluateMessage) content;
            request = new LIVChatEvaluateRequest(evaMessage.getMsgId(),
                    evaMessage.getValue(), evaMessage.getContent());
        } else if (content instanceof LIVChatTextMessage) // 文本
        {
            LIVChatTextMessage chatTextMessage = (LIVChatTextMessage) content;
            request = new LIVChatTextRequest(chatTextMessage.getContent());
        } else {
            // Null marks content with no request here, including image, voice, file and video,
            // which must go through sendMediaMessage.
            return null;
        }
        // The JSON field names come from the request classes through Gson.
        return gson.toJson(request);
    }

    /**
     * 获取有公共字段的json对象
     */
    final JSONObject getPublicContent(JSONObject jsonSend) {
        // Fields added to every post: a fixed channel and OS name, the app key, the stored user
        // account, the device token and the send time.
        String serviceAccount = LIVConstant.APPKEY;
        String userAccount = LIVDataForDB.getInstance().getUserInfoBean().getUserAccount();
        String deviceToken = LIVChaterData.getInstance().getDeviceToken();
        // Milliseconds since the epoch as a decimal string, taken when each post is built.
        String msgTime = Long.toString(System.currentTimeMillis());
        try {
            jsonSend.put("channelType", "sdkchat");
            jsonSend.put("serviceAccount", serviceAccount);
            jsonSend.put("userAccount", userAccount);
            jsonSend.put("mobileOsName", "android");
            jsonSend.put("deviceToken", deviceToken);
            jsonSend.put("msgTime", msgTime);
        } catch (JSONException e) {
            // If put throws, the trace is printed and the object is returned with whatever fields
            // were already added.
            e.printStackTrace();
        }

        // The same object passed in is mutated and returned.
        return jsonSend;
    }

    /***
     * 发送多媒体文件(图片、文件、视频、语音)
     * <p/>
     * 视频先上传缩略图，再上传真正的视频文件
     **/
    public void sendMediaMessage(LIVMessage imMessage,
                                 LIVSendMediaMessageListener listener) {
        // Reports the error without a network call and without changing the message's status.
        if (LIVChaterData.getInstance().getInfo() == null) {
            listener.onSendMessageError(imMessage, new LIVError(
                    "19995",
                    "\u8c03\u7528\u4e86\u4e0d\u6b63\u786e\u7684\u65b9\u6cd5"));
            return;
        }

        LIVMessageContent mediaMessage = imMessage.getMessageContent();

        String filePath = null;
        String type = null;

        if (mediaMessage instanceof LIVChatImageMessage) { // 图片
            filePath = ((LIVChatImageMessage) mediaMessage).getFilePath();
            type = "image";
        } else if (mediaMessage instanceof LIVChatVoiceMessage) { // 语音
            filePath = ((LIVChatVoiceMessage) mediaMessage).getFilePath();
            type = "voice";
        } else if (mediaMessage instanceof LIVchatFileMessage) { // 文件
            filePath = ((LIVchatFileMessage) mediaMessage).getFilePath();
            type = "file";
        } else if (mediaMessage instanceof LIVChatVideoMessage) { // 视频
            // Video starts with its thumbnail under type "thumb"; LIVMediaResponse uploads the
            // video file after the thumbnail's id comes back.
            filePath = ((LIVChatVideoMessage) mediaMessage).getThumbnailPath();
            type = "thumb";
        } else {
            listener.onSendMessageError(imMessage, new LIVError(
                    "19995",
                    "\u8c03\u7528\u4e86\u4e0d\u6b63\u786e\u7684\u65b9\u6cd5"));
            return;
        }

        // One response object per call, tied to this message and listener for the whole
        // upload-then-post sequence.
        LIVMediaResponse response = new LIVMediaResponse(this, listener, imMessage);

        LIVHttpDeal.uploadFile(mediaMessage, filePath, type, response);
    }

    /***
     * 发送消息
     * <p/>
     * 包括消息发送和消息的重新发送
     *
     * @param: imMessage 要发送的消息
     * @param: listener 消息发送监听器，用于返回消息发送结果
     */
    public void sendMessage(LIVMessage imMessage,
                            LIVSendMessageListener listener) {
        if (LIVChaterData.getInstance().getInfo() == null) {
            listener.onSendMessageError(imMessage, new LIVError(
                    "19995",
                    "\u8c03\u7528\u4e86\u4e0d\u6b63\u786e\u7684\u65b9\u6cd5"));
            return;
        }

        // 获取token值
        String token;
        // With no connection response the token is empty, so the URL ends in "?token=".
        if (LIVChaterData.getInstance().getLIVConnectResponse() == null) {
            token = "";
        } else {
            token = LIVChaterData.getInstance().getLIVConnectResponse()
                    .getContent().getToken();
        }

        // 根据消息类型生成请求Url
        LIVMessageContent messageContent = imMessage.getMessageContent();

        String url;
        if (messageContent instanceof LIVRobotMessage) {
            url = LIVConstant.getLivSendmsgToRobotUrl() + "?token=" + token;
        } else {
            url = LIVConstant.getLivSendmsgToChatUrl() + "?token=" + token;
        }

        // 生成post请求参数
        String postJson = getPostjson(messageContent, listener);
        // Catches the null that getPostjson returns for unsupported content.
        if (TextUtils.isEmpty(postJson)) {
            listener.onSendMessageError(imMessage, new LIVError(
                    "19995",
                    "\u8c03\u7528\u4e86\u4e0d\u6b63\u786e\u7684\u65b9\u6cd5"));
            return;
        }

        // 消息发送结果响应
        LIVResponse response = new LIVResponse(this, imMessage, listener);
        try {
            // The Gson string is parsed into a JSONObject so getPublicContent can add fields
            // before posting.
            JSONObject jsonSend = new JSONObject(postJson);
            jsonSend = getPublicContent(jsonSend);
            LIVHttpDeal http = LIVHttpDeal.getInstance();
            // The same LIVResponse is passed as both success and error listener.
            http.httpPost(url, jsonSend, response, response);

        } catch (JSONException e) {

        }
    }
}

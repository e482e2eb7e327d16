/*
 * Keeps one process-wide record of the chat session: the Android context, the connect response,
 * user info, the last message time and id, routing ids and evaluation flags. The single instance
 * is created lazily by the nested holder class the first time getInstance runs. All callers then
 * share the same fields through plain getters and setters with no locking. setContext must come
 * first, since getDeviceToken and the constants in LIVConstant read the stored context.
 */
package ralredor.live800sdk.data;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.live800sdk.response.LIVConnectResponse;

/**
 * @类功能说明：datamodule主要是处理应用的数据
 */
public class LIVChaterData {
	private Context context = null;
	/**土司信息**/
	public static final int SERVICE_NULL = -1;
	public static final int SERVICE_CHAT = 0;
	public static final int SERVICE_ROBOT = 1;
	/**连接平台返回RESPONSE,使用前,需要先赋值**/
	private LIVConnectResponse LIVConnectResponse = null;
	/**头像URL**/
	private String photoUrl = "";
	/**客户信息**/
	private LIVUserInfo info = null;
	/**最后一条消息获取的时间**/
	private String lastMsgTime = "";
	/**最后一条消息的id**/
	private String msgId = "";
	/**设备唯一标识符**/
	private String deviceToken = null;
	/**用户唯一标识符**/
	private String uniqueKey = null;
	/**是否评价**/
	private boolean isEvaluate = false;
	/**是否发送评价**/
	private Boolean isSendMessage = false;
	/**类型，聊天 or 机器人**/
	private String prplType = "";
	private String rutingSkillId = "";
	/**工号**/
	private String routingOperatorId = "";
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * Computed only while the token is empty, so a non-empty value from setDeviceToken or an
	 * earlier call is returned as is. The ANDROID_ID hash forms the UUID's high 64 bits. The
	 * device id hash shifted up 32 bits, combined with the SIM serial hash, forms the low 64 bits.
	 * Since "" + null yields the text "null", a missing value still hashes to a fixed number.
	 */
	public String getDeviceToken() {
		if (TextUtils.isEmpty(deviceToken)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String tmDevice, tmSerial, androidId;  
			tmDevice = "" + tm.getDeviceId();  
			tmSerial = "" + tm.getSimSerialNumber();  
			androidId = "" + Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);  
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
			deviceToken = deviceUuid.toString();
		}
		return deviceToken;
	}
	
	/**
	 * 返回Throwable对象相关信息
	 * @param e
	 * @return String
	 */
	public String getErrorInfo(Throwable e) {
		// Prints the full stack trace, causes included, into an in-memory writer and returns it as
		// one string.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		printWriter.close();
		String error = writer.toString();
		return error;
	}
	
	public LIVUserInfo getInfo() {
		return info;
	}

	public Boolean getIsSendMessage() {
		return isSendMessage;
	}
	
	public LIVConnectResponse getLIVConnectResponse() {
		return LIVConnectResponse;
	}
	
	public String getLastMsgTime() {
		return lastMsgTime;
	}
	
	public String getMsgId() {
		return msgId;
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}
	
	public String getPrplType() {
		return prplType;
	}
	
	public String getRoutingOperatorId() {
		return routingOperatorId;
	}

	public String getRutingSkillId() {
		return rutingSkillId;
	}

	/**
	 * Current time in milliseconds since the epoch, as decimal text.
	 */
	public String getTime() {
		return Long.toString(System.currentTimeMillis());
	}
	
	public String getUniqueKey() {
		return uniqueKey;
	}
	
	public boolean isEvaluate() {
		return isEvaluate;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
	public void setEvaluate(boolean value) {
		isEvaluate = value;
	}
	
	public void setInfo(LIVUserInfo info) {
		this.info = info;
	}
	
	public void setIsSendMessage(Boolean isSendMessage) {
		this.isSendMessage = isSendMessage;
	}
	
	public void setLIVConnectResponse(LIVConnectResponse LIVConnectResponse) {
		this.LIVConnectResponse = LIVConnectResponse;
	}
	
	public void setLastMsgTime(String time) {
		lastMsgTime = time;
	}
	
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	public void setPrplType(String prplType) {
		this.prplType = prplType;
	}
	
	public void setRoutingOperatorId(String routingOperatorId) {
		this.routingOperatorId = routingOperatorId;
	}
	public void setRutingSkillId(String rutingSkillId) {
		this.rutingSkillId = rutingSkillId;
	}
	
	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}
	
	/**
	 * Private, so the holder class below is the only way to create an instance.
	 */
	private LIVChaterData() {
		super();
	}
	
	public static LIVChaterData getInstance() {
		return live800Instance.INSTANCE;
	}
	
	/**
	 * Loaded only when getInstance first reads INSTANCE; the JVM runs this class initialization
	 * once, so every caller gets the same object.
	 */
	private static class live800Instance {
		static final LIVChaterData INSTANCE = new LIVChaterData();
	}
}

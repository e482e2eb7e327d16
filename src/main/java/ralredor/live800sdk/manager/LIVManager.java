/*
 * Serves as the chat SDK's central manager. init stores the Context in LIVChaterData, binds
 * LIVReceiverService, registers a broadcast receiver and starts ChatService; later calls read that
 * stored Context back. connect posts the visitor access flow: it settles the user id (a generated
 * or reused anonymous id when none is given), saves the user and makes it current in LIVDataForDB,
 * then posts a connect request whose response goes to LIVManager$LIVResponse. Sending, closing,
 * evaluating and switching from robot to operator each build a LIVMessage and pass it to LIVSender
 * with a callback object holding the caller's listener. Shared state lives in the LIVChaterData
 * and LIVDataForDB singletons, so methods that read the connect response or the conversation bean
 * depend on a connect having filled them.
 */
package ralredor.live800sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dorvedor.LiveApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVConnectionBean;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.bean.LIVTargetConnectionBean;
import ralredor.live800sdk.db.bean.LIVUserInfoBean;
import ralredor.live800sdk.db.dao.LIVDataDaoUtil;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVCloseChattingListener;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.listener.LIVDelateListener;
import ralredor.live800sdk.listener.LIVEvaluateListener;
import ralredor.live800sdk.listener.LIVGetUserConfigtListener;
import ralredor.live800sdk.listener.LIVMediaFileListener;
import ralredor.live800sdk.listener.LIVReceiverListener;
import ralredor.live800sdk.listener.LIVReceiverServiceListener;
import ralredor.live800sdk.listener.LIVSendMediaMessageListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.listener.LIVToChatServiceListener;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatBeginMessage;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;
import ralredor.live800sdk.message.chat.LIVChatEvaluateMessage;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.message.robot.LIVRobotEndMessage;
import ralredor.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import ralredor.live800sdk.network.LIVHttpDeal;
import ralredor.live800sdk.receiver.LIVMediaUitl;
import ralredor.live800sdk.receiver.LIVReceiver;
import ralredor.live800sdk.receiver.LIVReceiverService;
import ralredor.live800sdk.request.LIVConnectRequest;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.live800sdk.response.LIVConnectResponse;
import ralredor.live800sdk.sender.LIVSender;
import ralredor.live800sdk.util.MD5;
import ralredor.ui.activity.LIVChatActivity;
import ralredor.ui.service.ChatService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers obtain the shared instance through getInstance; the constructor is package-private, so
 * the flags below are shared by all users of that instance.
 */
public class LIVManager {

	private final static String CHAT_BEGIN_BROADCASTRECEIVER = "chat_begin";
	private final static String CHAT_END_BROADCASTRECEIVER = "chat_end";
	LIVReceiverServiceListener serviceListener = null;
	/**
	 * Set by StartChattingReceiver and used by moveOnReceiver to unregister; null until the first
	 * registration.
	 */
	private LIVManager$MessageReceiver receiver = null;
	// 该值设置为true會在控制台打印测试log
	public static boolean isDebugLog = false;
	/**
	 * Replaced on every connect_main with that call's listener; setMessage posts through it, so
	 * setMessage needs a prior connect.
	 */
	LIVManager$MainThreadHandler mainThreadHandler = null;
	/**
	 * LIVManager$1 skips the connect while this is true; the LIVManager$10$ runnables set it back
	 * to false.
	 */
	boolean isConnect = false;
	String TAG = "TAG";

	//判断是否需要弹出自己方法评论框，true-弹出
	private boolean isShowChatActivity = false;

	//判断是否是web服务器评论，true-web评论
	private boolean isWebEvaluate = false;

	public boolean isShowChatActivity() {
		return isShowChatActivity;
	}

	public void setShowChatActivity(boolean showChatActivity) {
		isShowChatActivity = showChatActivity;
	}

	public boolean isWebEvaluate() {
		return isWebEvaluate;
	}

	public void setWebEvaluate(boolean webEvaluate) {
		isWebEvaluate = webEvaluate;
	}

	LIVManager() {
	}

	/**
	 * Returns the INSTANCE constant of LIVManager$live800Instance, so each call yields the same
	 * manager.
	 */
	public static LIVManager getInstance() {
		return LIVManager$live800Instance.INSTANCE;
	}

	/**
	 * The Context is stored first because the service Intent below reads it back from
	 * LIVChaterData instead of using the argument.
	 */
	public void init(Context context) {
		// 获得上下文
		LIVChaterData.getInstance().setContext(context);
		// 设置网络请求
		LIVHttpDeal.getInstance().setRequestQueue(context);
		// 绑定后台service
		Intent connServiceIntent = new Intent(LIVChaterData.getInstance()
				.getContext(), LIVReceiverService.class);
		LIVManager$MyServiceConnection conn = new LIVManager$MyServiceConnection(this);
		// BIND_AUTO_CREATE creates LIVReceiverService if it is not already running;
		// LIVManager$MyServiceConnection receives the bind callbacks.
		context.bindService(connServiceIntent, conn, Context.BIND_AUTO_CREATE);
		// 开启接收消息广播接收者
		StartChattingReceiver(context);
		// Starts ChatService with a plain start request, separate from the bound service above.
		startService(context);
	}

	/**
	 * 启动聊天界面
	 * 
	 * @param activity
	 * @param userInfo
	 *            设置访客信息
	 */
	public void startService(Activity activity, LIVUserInfo userInfo) {
		startService(activity, userInfo, "", "", "");
	}

	public void startService(Activity activity, LIVUserInfo userInfo,
			String operatorId, String skillId) {
		startService(activity, userInfo, operatorId, skillId, "");
	}

	public void startService(Activity activity, LIVUserInfo userInfo,
			String operatorId, String skillId, String prplType) {
		Intent intent;
		intent = new Intent(activity, LIVChatActivity.class);

		// The user info travels to LIVChatActivity as a Gson JSON string in the userInfo extra,
		// with the three routing strings under their own keys.
		Gson gson = new Gson();
		String info = gson.toJson(userInfo);
		intent.putExtra("userInfo", info);
		intent.putExtra("operatorId", operatorId);
		intent.putExtra("skillId", skillId);
		intent.putExtra("prplType", prplType);
		activity.startActivity(intent);
	}

	/**
	 * 访客接入
	 * 
	 * @param userInfo
	 *            访客信息
	 */
	public void connect(final LIVUserInfo userInfo,
			final LIVConnecttListener listenter, final String operatorId,
			final String skillId, final String prplType) {
		// new Handler() binds to the calling thread's Looper, so connect has to be called from a
		// thread that has one, such as the main thread; the real work is deferred to LIVManager$1.
		Handler mainHandler = new Handler();
		mainHandler.post(new LIVManager$1(this, userInfo, listenter,
				operatorId, skillId, prplType));

	}

	final void connect_main(LIVUserInfo LIVuserInfo,
			final LIVConnecttListener listenter, String operatorId,
			String skillId, String prplType) {
		// Handler在初始化时必须把实例放在主线程中
		new Handler().post(new LIVManager$2(this));

		// The routing values are kept in LIVChaterData; sendChatBegin later reads prplType back
		// from there instead of taking it as a parameter.
		LIVChaterData.getInstance().setPrplType(prplType);
		LIVChaterData.getInstance().setRoutingOperatorId(operatorId);
		LIVChaterData.getInstance().setRutingSkillId(skillId);

		// A new handler per call replaces any earlier one, so handler results reach only the
		// listener of the latest connect.
		mainThreadHandler = new LIVManager$MainThreadHandler(this, listenter);
		// 是否为匿名访客
		boolean isInvited = TextUtils.isEmpty(LIVuserInfo.getUserId());
		final Context context = LIVChaterData.getInstance().getContext();

		//这里如果是匿名访客，则得到上次的用户id
		if (isInvited) {
			Log.d(TAG, "connect_main: 该名访客是匿名访客");
			String msgid = null;
			LIVUserInfoBean anonymousVisitor = LIVDataManager
					.getSettingForAnonymousVisitorId(context);
			// With no stored anonymous visitor, a new id is made as the MD5 hash of a random UUID;
			// otherwise the stored account is reused, keeping the same anonymous identity across
			// connects.
			if (anonymousVisitor == null) {
				msgid = MD5.GetMD5Code(UUID.randomUUID().toString());
				Log.d(TAG, "connect_main: anonymousVisitor为null");
			} else {
				msgid = anonymousVisitor.getUserAccount();
				Log.d(TAG, "connect_main: 获取到了msgid：" + msgid);
			}

			// 匿名访客以该id作为用户id
			LIVuserInfo.setUserId(msgid);
		}


		// The saved bean is made current before the request is sent because getLIVUserConfig reads
		// the token for LIVDataForDB's user bean.
		LIVUserInfoBean userBean = LIVDataManager.upDataUserInfo(context,
				LIVuserInfo);
		LIVDataForDB.getInstance().setUserInfoBean(userBean);

		LIVDataManager.switchUser(context, userBean);
        
		Log.d(TAG, "conect_main: 更新userInfo到数据库中。将该对象保持在内存中。" + userBean.toString());
        
        //更新匿名用户
		if(isInvited){
			Log.d(TAG, "connect_main: 更新匿名访客数据库");
			// Saving the id here lets the next anonymous connect find it through
			// getSettingForAnonymousVisitorId and reuse it instead of generating a new one.
			LIVDataManager.upDateSettingForAnonymousVisitorId(context,
					LIVuserInfo.getUserId());
		}
		
		// 访客接入主模块
		getLIVUserConfig(LIVuserInfo, new LIVManager$3(this, listenter,
				context, operatorId, skillId), isInvited);

	}

	/**
	 * 发送chatBeg消息
	 * 
	 * @param listenter
	 */
	final void sendChatBegin(final LIVConnecttListener listenter,
			final String operatorId, final String skillId) {

		//设置上次聊天时间为0
		LIVDataManager.SetLastMessageTime(LIVChaterData.getInstance()
				.getContext(), 0L);
		// The stored last message time and the in-memory connection's last access time are both
		// reset to 0; this needs a connection bean already held in LIVDataForDB.
		LIVDataForDB.getInstance().getConnectionBean()
				.setLastAccessTime(0L);
		LIVTargetConnectionBean targetBen = LIVDataForDB.getInstance()
				.getTargetConnectionBean();
		// The new conversation, built for the current target connection, becomes the bean that
		// closeChatting, isChatting and robotServiceToChatService read.
		LIVConversationBean conversation = LIVDataManager
				.newConversationBeanForBegin(LIVChaterData.getInstance()
						.getContext(), targetBen);
		LIVDataForDB.getInstance().setConversationBean(conversation);
		// 发送消息对象
		LIVChatBeginMessage chatBegMessage = new LIVChatBeginMessage();
		// Only non-empty values are copied, so an empty operatorId, skillId or prplType leaves
		// that field unset on the begin message.
		if (!TextUtils.isEmpty(operatorId)) {
			chatBegMessage.setOperatorId(operatorId);
		}

		if (!TextUtils.isEmpty(skillId)) {
			chatBegMessage.setSkillId(skillId);
		}

		String prplType = LIVChaterData.getInstance().getPrplType();

		if (!TextUtils.isEmpty(prplType)) {
			chatBegMessage.setPrplType(prplType);
		}
		LIVMessage liveMessage = new LIVMessage(LIVChaterData.getInstance()
				.getTime(), true, chatBegMessage, "LIVChatBeginMessage");
		// The send result goes to LIVManager$12, which holds the connect listener.
		LIVSender.getInstance().sendMessage(liveMessage, new LIVManager$12(this, listenter));
	}



	/**
	 * Sends a GET to the get-message URL with the saved token, success going to LIVManager$10 and
	 * failure to LIVManager$11; it needs a stored connect response with content, or the token
	 * lookup throws.
	 */
	final void triedRequest(final LIVConnecttListener connecttListener,
			final String operatorId, final String skillId) {
		// 尝试性发送请求，在此时判断是否发送访客token失效。一启动聊天就直接发送拉取消息请求。

		String livConnectGetMsgUrl = LIVConstant.getLivGetmsgToChatUrl();
		String token = LIVChaterData.getInstance().getLIVConnectResponse()
				.getContent().getToken();
		// Example: with token abc the URL ends in ?token=abc&lastMsgTime=0&checkChaterFlag=1.
		String tmpLivConnectGetMsgUrl = livConnectGetMsgUrl + "?token=" + token
				+ "&lastMsgTime=0&checkChaterFlag=1";

		LIVHttpDeal.getInstance().httpGet(tmpLivConnectGetMsgUrl,
				new LIVManager$10(this, connecttListener, operatorId, skillId),
				new LIVManager$11(this, connecttListener));

	}

	/**
	 * 访客接入请求
	 * 
	 * @param LIVUserInfo
	 * @param getLIVUserConfigtListener
	 */
	private void getLIVUserConfig(LIVUserInfo LIVUserInfo,
			LIVGetUserConfigtListener getLIVUserConfigtListener,
			boolean isInvited) {

		LIVConnectRequest liveConnectRequest;
		// Both branches build the same request from the user id; they differ only in the info
		// attached.
		if (isInvited) {
			liveConnectRequest = new LIVConnectRequest(
				"sdkchat", LIVConstant.APPKEY,
				LIVUserInfo.getUserId());

			// 删除用户信息
			LIVUserInfo = new LIVUserInfo();
			// The parameter is reassigned, so for anonymous visitors the request carries an empty
			// LIVUserInfo and the response handler below also receives that empty object rather
			// than the caller's info.
			liveConnectRequest.setInfo(LIVUserInfo);
		} else {
			liveConnectRequest = new LIVConnectRequest("sdkchat", LIVConstant.APPKEY,
							LIVUserInfo.getUserId());
			liveConnectRequest.setInfo(LIVUserInfo);
		}

		// The token is looked up for the user bean that connect_main made current, so that bean
		// must be in LIVDataForDB before this call.
		String token = LIVDataManager.getToken(LIVChaterData.getInstance()
				.getContext(), LIVDataForDB.getInstance().getUserInfoBean());

		liveConnectRequest.setToken(token);

		Gson gson = new Gson();
		// The request is serialized with Gson and then parsed into a JSONObject because httpPost
		// takes a JSONObject; a parse failure is reported to the listener as error 1003 and
		// nothing is sent.
		String info = gson.toJson(liveConnectRequest);

		// One LIVManager$LIVResponse serves as both the success and the error callback of the
		// post.
		LIVManager$LIVResponse respose = new LIVManager$LIVResponse(this, getLIVUserConfigtListener, LIVUserInfo);
		try {
			JSONObject jobject = new JSONObject(info);
			LIVHttpDeal.getInstance().httpPost(LIVConstant.getLivConnectRequestUrl(), jobject, respose, respose);
		} catch (JSONException e) {
			Log.e("TAG", "连接模块组装json出错");
			LIVError jsonError = new LIVError("1003", "字符串拼接出错");
			getLIVUserConfigtListener.onGetUserConfigError(jsonError);
			e.printStackTrace();

		}

	}

	/**
	 * 获取多媒体消息的文件路径，非多媒体消息返回空字符串
	 */
	final String getUrlForMediaMessage(LIVMessage message) {
		LIVMessageContent liveMessageConnt = message.getMessageContent();
		// Only voice, image and file contents yield a path; each is read through its own
		// getFilePath.
		if (liveMessageConnt instanceof LIVChatVoiceMessage) {
			return ((LIVChatVoiceMessage) liveMessageConnt).getFilePath();
		} else if (liveMessageConnt instanceof LIVChatImageMessage) {
			return ((LIVChatImageMessage) liveMessageConnt).getFilePath();
		} else if (liveMessageConnt instanceof LIVchatFileMessage) {
			return ((LIVchatFileMessage) liveMessageConnt).getFilePath();
		}
		return "";
	}


	public void setMessage(LIVMessage message) {
		LIVMessageContent liveMessageConnt = message.getMessageContent();
		// End content is posted as code 3 with the message, begin as code 2 without it, and any
		// other content, not only media, as code 4 with the message.
		if (liveMessageConnt instanceof LIVChatEndMessage) {
			// 结束消息
			mainThreadHandler.sendMessageToMsg(3, message);

		} else if (liveMessageConnt instanceof LIVChatBeginMessage) {
			// 开始消息
			mainThreadHandler.sendMessage(2);

		} else {//多媒体消息
			mainThreadHandler.sendMessageToMsg(4, message);
		}
	}

	/**
	 * 
	 * @param message
	 *            发送消息，该消息中既兼容有一般信息也兼容有多媒体信息
	 * @param sendMessageListener
	 *            设置消息发送监听器
	 */
	public void sendMessage(LIVMessage message,
			LIVSendMessageListener sendMessageListener) {
		// Messages that LIVDataManager counts as user messages are stored before sending, so they
		// reach the database whatever the send result; LIVManager$8 reports that result.
		boolean isUserMessage = LIVDataManager.isUserMessage(message);

		if (isUserMessage) {
			// 用户消息，直接存入到数据库中。
			LIVDataManager.addMessageForCreat(LIVChaterData.getInstance()
					.getContext(), message);
		}
		LIVSender.getInstance().sendMessage(message,
				new LIVManager$8(this, sendMessageListener));
	}

	/**
	 * 发送多媒体文件
	 */
	public void sendMediaMessage(LIVMessage message,
			LIVSendMediaMessageListener sendMessageListener) {
		// Same store-first rule as sendMessage, but sending goes through sendMediaMessage and
		// reports to LIVManager$9.
		boolean isUserMessage = LIVDataManager.isUserMessage(message);
		if (isUserMessage) {
			// 用户消息，直接存入到数据库中。
			LIVDataManager.addMessageForCreat(LIVChaterData.getInstance()
					.getContext(), message);
		}

		LIVSender.getInstance().sendMediaMessage(message,
				new LIVManager$9(this, sendMessageListener));
	}

	/**
	 * 设置消息接收监听器
	 * 
	 * @param recevierListener
	 *            设置消息接收监听器
	 */
	public void setRecevierListener(LIVReceiverListener recevierListener) {
		// Listeners are held by the shared LIVReceiver, so each stays registered until
		// removeReceiverListener or cleanReceiverListener drops it.
		LIVReceiver.getInstance().addReceiverListener(recevierListener);
	}


	/**
	 * 移除监听器
	 */
	public void removeReceiverListener(LIVReceiverListener recevierListener) {
		LIVReceiver.getInstance().removeReceiverListener(recevierListener);
	}

	public void cleanReceiverListener() {
		LIVReceiver.getInstance().cleanReceiverListener();
	}

	/**
	 * 转人工服务
	 */
	public void robotServiceToChatService(
			final LIVToChatServiceListener listener) {
		// 判断是否是机器人服务
		if (LIVChaterData.getInstance().getLIVConnectResponse().getContent()
				.getServiceStatus().equals("3")) {
			// Switching needs both service status "3" in the connect response and csMode 1 on the
			// conversation; any other case reports error 19995 without sending.
			int mode = LIVDataForDB.getInstance().getConversationBean()
					.getCsMode();
			if (mode == 1) {
				
				LIVRobotSwitchToOperatorMessage content = new LIVRobotSwitchToOperatorMessage();
				
				LIVMessage message = new LIVMessage(
						LIVChaterData.getInstance().getTime(), true, content, "LIVRobotSwitchToOperatorMessage");

				// The request is sent as a LIVRobotSwitchToOperatorMessage and LIVManager$4
				// reports the result.
				LIVSender.getInstance().sendMessage(message, new LIVManager$4(this, listener));
				
			} else {
				LIVError error = new LIVError("19995", "调用了不正确的方法");
				listener.onToChatServiceErorr(error);
			}
		} else {
			LIVError error = new LIVError("19995", "调用了不正确的方法");
			listener.onToChatServiceErorr(error);
		}

	}

	/**
	 * Mode -1 reports error 19995. Mode 0 sends a chat end and mode 1 sends a robot end. Any
	 * other mode returns without calling the listener.
	 */
	public void closeChatting(final LIVCloseChattingListener listener) {
		// Needs a conversation bean in LIVDataForDB, as sendChatBegin sets; without one, getCsMode
		// throws before any branch is chosen.
		int mode = LIVDataForDB.getInstance().getConversationBean().getCsMode();
		if (mode == -1) {
			LIVError error = new LIVError("19995", "调用了不正确的方法");
			listener.onCloseChattingError(error);
		} else if (mode == 0) {
			LIVChatEndMessage content = new LIVChatEndMessage();
			LIVMessage message = new LIVMessage(LIVChaterData.getInstance()
					.getTime(), true, content , "LIVChatEndMessage");
			LIVSender.getInstance().sendMessage(message, new LIVManager$5(this, listener));
		} else if (mode == 1) {
			LIVRobotEndMessage content = new LIVRobotEndMessage();
			LIVMessage message = new LIVMessage(LIVChaterData.getInstance()
					.getTime(), true, content , "LIVRobotEndMessage");
			LIVSender.getInstance().sendMessage(message, new LIVManager$6(this, listener));
		}
	}

	/**
	 * 是否正在聊天中，这里并不具备非常高的准确率
	 * 
	 * @return 是否正在聊天中
	 */
	public boolean isChatting() {
		LIVConversationBean conversationBean = LIVDataForDB.getInstance()
				.getConversationBean();
		// No conversation bean counts as not chatting; otherwise the bean's own flag decides.
		if (conversationBean == null) {
			return false;
		} else {
			return conversationBean.isChatting();
		}
	}

	/**
	 * Shares its name with the public overloads but takes a Context and starts ChatService rather
	 * than the chat screen.
	 */
	private void startService(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ChatService.class);
		context.startService(intent);
	}

	/**
	 * 通过广播接收器的方式启动
	 * 
	 * @param context
	 */
	public void StartChattingReceiver(Context context) {
		receiver = new LIVManager$MessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.live800sdk.manager");
		// Only broadcasts with action com.live800sdk.manager from senders holding
		// LiveApplication.BROADCAST_PERMISSION reach the receiver, and with a null scheduler
		// Handler onReceive runs on the main thread.
		context.registerReceiver(receiver, intentFilter, LiveApplication.BROADCAST_PERMISSION, null);
	}

	/**
	 * 关闭广播接收器
	 */
	private void moveOnReceiver() {
		// Does nothing when no receiver has been registered; unregistering goes through the
		// Context stored in LIVChaterData.
		if (receiver != null)
			LIVChaterData.getInstance().getContext()
					.unregisterReceiver(receiver);
	}

	// 评价
	public void evaluate(String msgId, String evaluate,
			final LIVEvaluateListener listener) {

		LIVChatEvaluateMessage content = new LIVChatEvaluateMessage(msgId,
				evaluate);

		// The id is read back from the built message, so a null or empty msgId fails with error
		// 19992 and nothing is sent.
		if (TextUtils.isEmpty(content.getMsgId())) {
			LIVError error = new LIVError("19992", "未获取到消息记录id");
			listener.onEvaluateError(error);
			return;
		}

		LIVMessage message = new LIVMessage(LIVChaterData.getInstance()
				.getTime(), true, content, "LIVChatEvaluateMessage");

		// LIVManager$7 reports the send result to the listener.
		LIVSender.getInstance().sendMessage(message, new LIVManager$7(this, listener));

	}

	/**
	 * 删除该用户所有的消息，返回被删除的消息
	 * 
	 * @param context
	 * @param userAccount
	 */
	final List<LIVMessage> getDeleteMessageForUser(Context context,
			String userAccount) {

		// The collected messages are returned so the caller sees what was removed; a null return
		// means the user, its connection or its targets were missing and nothing was deleted.
		List<LIVMessage> allmessge = new ArrayList<LIVMessage>();

		LIVUserInfoBean userInfoBean = null;
		// 获取该用户
		synchronized ("user_info_tag") {
			// The locks are string literals, which the JVM interns, so switchUser's blocks on the
			// same literals exclude these one step at a time, not for the whole method.
			userInfoBean = LIVDataManager
					.getLivUserInfoBeanForUserAccount(context, userAccount);

			if (userInfoBean == null) {
				return null;
			}
		}

		// 获取该用户置顶的链接
		LIVConnectionBean connectionBean = null;
		synchronized ("connection") {
			connectionBean = LIVDataManager
					.getLIVConnectionBeanForLIVUserInfoBean(context,
							userInfoBean);

			if (connectionBean == null) {
				return null;
			}
		}

		// 获得目标链接
		List<LIVTargetConnectionBean> targetList = null;
		synchronized ("TargetConnection") {
			targetList = LIVDataManager
					.getLIVTargetConnectionBeanForLIVConnectionBean(
							context, connectionBean);
			// An empty target list also returns null; an empty list result instead means targets
			// existed but held no messages.
			if (targetList == null || targetList.size() == 0) {
				return null;
			}
		}

		synchronized ("message") {
			// Messages of every target are gathered first and then deleted one by one by id, all
			// inside the same message lock.
			for (int i = 0; i < targetList.size(); i++) {
				List<LIVMessage> message = LIVDataDaoUtil
						.getMessage(LIVChaterData.getInstance()
								.getContext(), targetList.get(i), -1,
								-1L);

				if (message != null && message.size() != 0) {
					allmessge.addAll(message);
				}
			}

			// 删除Message信息
			for (int i = 0; i < allmessge.size(); i++) {

				LIVMessage messageTmp = allmessge.get(i);

				LIVDataDaoUtil.delete(LIVChaterData.getInstance()
						.getContext(), LIVMessage.class,
						messageTmp.getId());
			}
		}

		return allmessge;
	}

	/**
	 * 删除该用户所有的信息
	 * 
	 * @param context
	 * @param userAccount
	 */
	public void deleteMessageForUser(final Context context, 
			final String userAccount, final LIVDelateListener listener) {

		// The deletion runs on a new thread via LIVManager$13 and this method returns at once.
		new Thread(new LIVManager$13(this, context, userAccount, listener)).start();

	}

	/**
	 * 删除匿名用户所有的数据
	 * 
	 * @param listener
	 */
	public void deleteMessageForAnonymous(final LIVDelateListener listener) {
		// Runs LIVManager$15 on a new thread and returns at once.
		new Thread(new LIVManager$15(this, listener)).start();
	}

	/**
	 * 删除所有信息
	 * 
	 * @param listener
	 */
	private void deleteAllMessage(LIVDelateListener listener) {
		// Runs LIVManager$14 on a new thread and returns at once.
		new Thread(new LIVManager$14(this, listener)).start();
	}

	/**
	 * 切换用户，将该用户的信息和链接保持在内存中
	 * 
	 * @param userAccount
	 */
	public void switchUser(String userAccount) {
		Context context = LIVChaterData.getInstance().getContext();

		// 设置所有的数据对象为null
		LIVDataForDB.getInstance().setConnectionBean(null);
		LIVDataForDB.getInstance().setTargetConnectionBean(null);

		LIVUserInfoBean livUserInfoBean = null;

		// 设置用户信息
		synchronized ("user_info_tag") {

			// A null or empty account selects the stored anonymous visitor instead of a lookup by
			// account.
			if (!TextUtils.isEmpty(userAccount)) {
				livUserInfoBean = LIVDataManager
						.getLivUserInfoBeanForUserAccount(context, userAccount);
			} else {
				// 获取匿名用户id
				LIVUserInfoBean anonymousUserAccount = LIVDataManager
						.getSettingForAnonymousVisitorId(context);

				livUserInfoBean = anonymousUserAccount;
			}
			// With no user found, the method returns with connection and target already cleared
			// and the old user bean still in place.
			if (livUserInfoBean == null) {
				return;
			}

			LIVDataForDB.getInstance().setUserInfoBean(livUserInfoBean);
        }


		LIVConnectionBean connectionBean = null;
		synchronized ("connection") {
			// 获取该用户置顶的链接
			connectionBean = LIVDataManager
					.getLIVConnectionBeanForLIVUserInfoBean(context,
							livUserInfoBean);

			if (connectionBean == null) {
				return;
			}
			LIVDataForDB.getInstance().setConnectionBean(connectionBean);

		}

		// 获得目标链接
		synchronized ("TargetConnection") {

			List<LIVTargetConnectionBean> targetConnectionBeans = LIVDataManager
					.getLIVTargetConnectionBeanForLIVConnectionBean(context,
							connectionBean);

			// Only the first target connection becomes current; the others stay in the database.
			if (targetConnectionBeans == null || targetConnectionBeans.size() == 0) {
				return;
			}
			// 默认选择第一个链接
			LIVTargetConnectionBean targetConnectionBean = targetConnectionBeans
					.get(0);

			if (targetConnectionBean == null) {
				return;
			}

			LIVDataForDB.getInstance().setTargetConnectionBean(
					targetConnectionBean);

		}
	}


	// 目标路径
	public void getMediaFile(final LIVMessage message,
			LIVMediaFileListener listener, final Context context) {

		LIVMediaUitl.getMediaFile(message, listener, context);

	}


	public List<LIVConnectResponse.Evaluate> getEvaluate() {
		LIVConnectResponse connectResponse = LIVChaterData.getInstance()
				.getLIVConnectResponse();

		// Returns null rather than an empty list when there is no response, content or list, or
		// the list is empty, so callers need only a null check.
		if (connectResponse == null || connectResponse.getContent() == null
				|| connectResponse.getContent().getEvaluateList() == null) {
			return null;
		}

		List<LIVConnectResponse.Evaluate> evaluateList = connectResponse
				.getContent().getEvaluateList();

		if (evaluateList.size() == 0) {
			return null;
		}

		return evaluateList;

	}

	/**
	 * 拉取消息。这里指是第一次拉取的消息。默认拉取10条
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<LIVMessage> pullMessage(Context context, int fristPage,
			Long lastTime) {

		// Reads from whatever target connection LIVDataForDB currently holds, such as the one
		// switchUser selects.
		return LIVDataManager.pullMessage(context,
				LIVDataForDB.getInstance().getTargetConnectionBean(), fristPage, 10L);
	}

	/**
	 * 设置设备token
	 * 
	 * @param deviceToken
	 *            设备token
	 */
	public void setDeviceToken(String deviceToken) {
		LIVChaterData.getInstance().setDeviceToken(deviceToken);
	}

}

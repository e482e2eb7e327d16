package com.dorvedor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.Toast;

import com.dorvedor.util.CrashHandler;
import com.dorvedor.utility.MessageContent;
import com.dorvedor.utility.OperatorItem;
import com.dorvedor.utility.RichMessage;
import com.dorvedor.utility.SessionSettings;
import com.dorvedor.utility.VisitorInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ralredor.live800sdk.manager.LIVManager;

import org.apache.http.cookie.Cookie;

/**
 * Process-wide state: cached lists, per-account settings persisted to account.ini, and shared
 * helpers built in onCreate. The lists wrapped with synchronizedList lock per call only;
 * pendingRecords, the maps and the account list are not wrapped.
 */
public class LiveApplication extends Application {
	/**
	 * Application 上下文环境.
	 */
	public static Context appContext = null;

	/** Signature permission that a broadcast to this app's receivers must hold, so only this app reaches them. */
	public static final String BROADCAST_PERMISSION = "com.dorvedor.permission.BROADCAST";

	/**
	 * 应用程序名称,不包含版本号.
	 */
	public static String appName = "";

	/**
	 * sdk 消息监听.
	 */
	public static com.dorvedor.utility.MessageListener sdkListener = null;

	
    /**
     * One Toast is reused, so rapid calls replace the visible text instead of queueing several
     * toasts.
     */
    private static Toast toast = null;
	
	/**
	 * 解析异常信息到字符串
	 * 
	 * @param ex
	 * @return
	 */
	public static String stackTraceToString(Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		printWriter.close();
		return stringWriter.toString();
	}
	
	
	public static void showToast(String content, int time, Context context) {

		if (toast == null) {

			// Only the first call uses context and time; later calls change the text alone and
			// keep the first duration.
			toast = Toast.makeText(context, content, time);

		} else {

			toast.setText(content);

		}

		toast.show();

	}
	
	
	/**
	 * 写入外部存储的 live800log/log.txt
	 * 自己写新方法在记录日志
	 * @param msg 日志描述
	 * @param  data  要记录的数据
	 */
	public static  void logWithTime(String msg,String data) {
		
		//首先判断是否显示日志logEnabled
		if (LiveApplication.logEnabled) {
			// Fixed zh_CN locale keeps the log layout independent of the device locale. Each line
			// reads msg, time and data joined by hyphens.
			long timestamp = System.currentTimeMillis();
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					new Locale("zh", "CN")).format(new Date(timestamp));
			String log = msg + "-" + time+"-"+data;
			appendLog(log, Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/live800log/", "log.txt");
		}
	}
	
	
	
	/**
	 * 追加写入日志文件
	 * 
	 */
	public static void appendLog(String content,String filePath,String fileName) {
		
		// ensureDir creates only the last directory level; if the file still does not exist,
		// mkdirs below creates any missing parents.
		ensureFile(filePath, fileName);
		String path = filePath + fileName;
		String context = content + "\r\n";
		try {
			File file = new File(path);
			if (!file.exists()) // 若指定文件不存在,则创建
			{
				file.getParentFile().mkdirs();
				file.createNewFile();
			}

			// "rwd" writes content to storage on every write; seeking to the current length makes
			// this an append.
			RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
			try {
				randomFile.seek(file.length());
				// Each entry ends with CRLF and is encoded as UTF-8.
				randomFile.write(context.getBytes("UTF-8"));
			} finally {
				randomFile.close();
			}
		} catch (Exception e) {
			Log.e("appendLog", "已捕获的异常:\r\n" + stackTraceToString(e));
		}
	}
	
	
	/**
	 * 创建文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @return 文件
	 */
	public static File ensureFile(String filePath, String fileName) {
		// The File is returned even when createNewFile failed, so callers should check exists() if
		// it matters.
		File file = null;
		LiveApplication.ensureDir(filePath);
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return file;
	}

	
	/**
	 * 是否启用log记录.
	 */
	public static Boolean logEnabled = true;

	// ----------------------------------设置处理------------------
	/**
	 * 配置缓存 ["company","loginid","photo","link","name"]
	 */
	public com.dorvedor.util.WelcomeInfo configHelper;
	
	/**
	 * 访客端口配置缓存 ["chatwindowlog","chatwindowtitle","chatwindowpic","chatwindowurl"]
	 */
	public com.dorvedor.util.WelcomeInfo secondaryConfigHelper;

	/**
	 * 来自配置文件的名值对
	 */
	public Map<String, String> settingsMap;

	/**
	 * 自动连接服务器地址
	 */
	public Boolean flagBoolean;

	/**
	 * 掉线自动重连
	 */
	public boolean autoReconnect = false;

	/** Set by the exit task once the logout has been sent and every screen finished. */
	public boolean exiting = false;

	/** True while a manual reconnect runs; the settings screens wait for it. */
	public boolean busy = false;

	/** Set by the main screen's handler while the disconnected strip shows. */
	public boolean networkDisconnected = false;

	/** True while the chat screen is shown (the auto replies go to it instead of the history). */
	public boolean chatVisible = false;

	/** True while the lock-screen message popup is shown. */
	public boolean desktopVisible = false;

	/** Set once the chat list's receiver is registered. */
	public boolean chatReceiverFlag = false;

	/** Adds the fourth (offline) status to the status pickers. */
	public boolean offlineStatusEnabled = false;

	/** Set when a visitor is accepted, so that the chat tab opens that chat on its next resume. */
	public boolean openChatOnResume = false;

	/** 1 when the operator may invite visitors. */
	public int invitePermission = 1;

	
	
	/**
	 * 是否启用visitor等待区.
	 */
	public boolean visitorWaitEnabled = false;

	/** 是否显示访客页(监控模式,私聊模式). */
	public boolean showVisitorPage = false;
	
	/** 是否显示assist坐席端口. */
	public boolean showAssistPort = false;
	

	// ----------------------------------列表处理------------------

	/**
	 * 会话列表
	 */
	public List<com.dorvedor.utility.AppRecord> appRecords = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.AppRecord>());
	
	/**
	 * 会话列表(包含会话编号)
	 */
	public List<com.dorvedor.utility.AppRecordWithId> appRecordWithIds = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.AppRecordWithId>());
	
	/**
	 * 会话列表
	 */
	public List<com.dorvedor.utility.AppRecordLite> appRecordLites = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.AppRecordLite>());
	
	/**
	 * 访客退出
	 */
	public List<com.dorvedor.utility.VisitorExitMessage> visitorExits = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.VisitorExitMessage>());
	
	/**
	 * 首次加载消息记录
	 */
	public List<com.dorvedor.utility.RichMessage> pendingRecords = new ArrayList<com.dorvedor.utility.RichMessage>();

	/**
	 * 系统公告列表
	 */
	public List<com.dorvedor.utility.AnnounceMessage> announces = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.AnnounceMessage>());

	/**
	 * 坐席邀请列表
	 */
	public List<com.dorvedor.utility.InviteMessage> invites = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.InviteMessage>());
	
	/**
	 * 调度线列表
	 */
	public List<com.dorvedor.utility.LineMessage> lines = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.LineMessage>());

	/**
	 * 发送中的消息列表
	 */
	public List<com.dorvedor.utility.PendingMessage> pendingMessages = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.PendingMessage>());

	/**
	 * 转接访客列表
	 */
	public List<com.dorvedor.utility.MessageSummary> summaries = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.MessageSummary>());

	/**
	 * 座席列表/私聊列表
	 */
	public List<OperatorItem> records = Collections.synchronizedList(new ArrayList<OperatorItem>());

	/**
	 * 上线名单
	 */
	public List<com.dorvedor.utility.OnlineUser> onlineUsers = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.OnlineUser>());

	/**
	 * 访客端口配置
	 */
	public List<com.dorvedor.utility.VisitorPortConfig> visitorPortConfigs = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.VisitorPortConfig>());
	
	/**
	 * 坐席等级(用于转接选择)
	 */
	public List<com.dorvedor.utility.LevelMessage> levels = Collections.synchronizedList(new ArrayList<com.dorvedor.utility.LevelMessage>());

	
	
	// ----------------------------------聊天窗口处理------------------
	
	/**
	 * 聊天窗口消息缓存<会话编号,聊天窗口指令><br>
	 * 注:用于查看会话历史
	 */
	public Map<String, com.dorvedor.util.ResponseItem> chatWindows = new HashMap<String, com.dorvedor.util.ResponseItem>();
	
	/**
	 * 聊天室消息缓存<会话编号,聊天室成员><br>
	 * 注:用于访客会话详情展开
	 */
	public Map<String, com.dorvedor.utility.ContactInfo> chatRooms = new HashMap<String, com.dorvedor.utility.ContactInfo>();

	/**
	 * 坐席评价消息
	 */
	public com.dorvedor.utility.EvaluationMessage evaluationMessage;
	
	/**
	 * 访客评分消息
	 */
	public com.dorvedor.utility.VisitorScoreMessage visitorScoreMessage;
	
	/**
	 * 访客上下线消息
	 */
	public com.dorvedor.utility.VisitorOnlineMessage visitorOnlineMessage;

	/**
	 * 访客上下线列表
	 */
	public com.dorvedor.utility.OnlineStatusMessage chatRoomList;
	
	/**
	 * 图片消息
	 */
	public com.dorvedor.utility.ImageMessage imageMessage;
	
	/**
	 * 普通通知消息
	 */
	public com.dorvedor.utility.NotifyMessage notifyMessage;

	/** The settings message (889); the main screen reads it once for the bind reminder. */
	public com.dorvedor.utility.SettingMessage chatWindowB;

	/** The visitor status message (805); the main screen shows it once as a new chat request. */
	public com.dorvedor.utility.VisitorChatMessage chatWindowE;

	/** The newest queue line message (850); the status notification shows its count. */
	public com.dorvedor.utility.LineMessage notice = new com.dorvedor.utility.LineMessage(null);

	/** The last login reply; the notes and message tabs show its text as their title. */
	public com.dorvedor.utility.LoginResult tabInfo = new com.dorvedor.utility.LoginResult(null);

	/** Rich messages the main screen drops on each of its broadcasts. */
	public List<RichMessage> pendingRichMessages = new ArrayList<RichMessage>();

	// ----------------------------------当前会话缓存------------------

	/**
	 * 当前登录的CompanyID
	 */
	public String companyId = "";
	/**
	 * 当前登录的LoginID
	 */
	public String loginId = "";
	/**
	 * 离开、排队、小休、在线
	 */
	public int loginStatus = 1;
	/**
	 * 当前登录的密码
	 */
	public String passWord = "";
	/**
	 * 上次选中的visitorId
	 */
	public String lastChatId = "";
	
	/**
	 * 当前选中的visitorId
	 */
	public String currentChatId = "";
	
	
	/**
	 * 未读消息总数
	 */
	public int unreadCount = 0;
	/**
	 * 当前visitor 未读消息数
	 */
	public int currentUnread = 0;

	/**
	 * 服务中的visitor数据
	 */
	public List<com.dorvedor.utility.VisitorInfo> chattingList = null;
	
	/**
	 * 待接待的visitor数据
	 */
	public List<com.dorvedor.utility.VisitorInfo> pendingList = null;
	
	/**
	 * 消息记录<visitorId,消息记录>
	 */
	public Map<String, ArrayList<MessageContent>> messageMap = null;

	/**
	 * 坐席端口设置管理类.
	 */
	public com.dorvedor.utility.AppInfoManager appInfoManager = new com.dorvedor.utility.AppInfoManager();

	// ----------------------------------FAQ
	// 服务----------------------------------------------------

	/**
	 * 上次加载更新faq列表的时间(用于FAQ增量更新时再判断时间).
	 */
	public String lastMessage = "";

	/**
	 * 表情图转换器(可用assets访问).
	 */
	@SuppressWarnings("deprecation")
	public com.dorvedor.utility.FaceSpanHelper spannableHelper = null;

	// ----------------------------------缓存处理------------------
	/**
	 * 标志为,用于静默获取消息记录
	 */
	public boolean silentFetch = false;

	/**
	 * 消息提示状态缓存
	 */
	private boolean messageNotify = true;
	
	/**
	 * 窗口震动提示状态缓存
	 */
	private boolean quakeAlert = false;

	/**
	 * 声音提示状态缓存
	 */
	private boolean soundAlert = true;

	/**
	 * 显示访客状态缓存
	 */
	private boolean showVisitor = true;

	/**
	 * 自动登录状态缓存
	 */
	private boolean autoLogin = false;

	/**
	 * faq列表内容缓存
	 */
	private String faqString = "";

	/**
	 * 是否使用FAQ缓存
	 */
	private boolean useFaq = false;

	/**
	 * 是否显示FAQ标志
	 */

	public boolean showFaq = false;

	
	
	// ----------------------------------静态参数
	// ----------------------------------
	/**
	 * faq版本号
	 */
	public static String faqVersion = "";
	
	/**
	 * 通知栏要跳到页面的参数
	 */
	public static ChatMessage pendingSession = null;
	public static String pendingText = "";
	public static String pendingCompanyId = "";
	public static String pendingLoginId = "";

	
	// ----------------------------------私聊模式
	// ----------------------------------
	/**
	 * 当前选中帐号在已登录帐号列表中的下标
	 */
	public int selectedAccountIndex = -1;

	/**
	 * 私聊登录成功状态
	 */
	public Boolean privateLoginSuccess = false;

	/**
	 * 本机识别码
	 */
	public String deviceId = "";
	/**
	 * 私聊APP版本号
	 */
	public String privateAppVersion = "";
	/**
	 * 当前选中的帐号的CompanyID
	 */
	public String selectedCompanyId = "";
	/**
	 * 当前选中的帐号的LoginID
	 */
	public String selectedLoginId = "";

	/**
	 * 会话信息缓存
	 */
	public Cookie cookie = null;

	/**
	 * 页数
	 */
	public int pageIndex = 1;

	public long lastTime = 0;

	/**
	 * 软件版本含更新包标记
	 */
	public boolean hasUpdatePackage = false;

	/**
	 * 已登录坐席列表
	 */
	public ArrayList<SessionSettings> accounts = null;

	
	// ----------------------------------设置保存----------------------------------
	/**
	 * 保存登录账号
	 */
	public void saveAccounts() {
		// Java-serializes the whole accounts list into the private file account.ini; a null list
		// is written as null. Failures are ignored, so the file can lag behind memory.
		ObjectOutputStream out = null;
		try {
			FileOutputStream fout = openFileOutput("account.ini",
					MODE_PRIVATE);
			out = new ObjectOutputStream(fout);
			out.writeObject(accounts);
		} catch (Exception e) {
			// 保存失败时忽略
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setSdkListener(com.dorvedor.utility.MessageListener listener) {
		sdkListener = listener;
	}
	
	/**
	 * 保存登录地址
	 * 
	 * @param loginUrl
	 */
	public void saveLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
		SharedPreferences sp = getSharedPreferences("liveloginmessage",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("login_httpserver_url", this.loginUrl);
		// commit writes synchronously and blocks the caller until the preference is stored.
		editor.commit();
	}

	/**
	 * Only the first entry whose visitorId matches id (ignoring case) is changed, and unreadCount changes
	 * only on such a match. A negative count decrements; both counters are clamped at zero. A null
	 * list changes nothing.
	 */
	public void addUnread(String id, int count) {
		if (chattingList != null) {
			for (int i = 0; i < chattingList.size(); ++i) {
				if (chattingList.get(i).visitorId
						.equalsIgnoreCase(id)) {
					unreadCount += count;
					chattingList.get(i).unreadCount += count;
					if (unreadCount < 0)
						unreadCount = 0;
					if (chattingList.get(i).unreadCount < 0)
						chattingList.get(i).unreadCount = 0;
					break;
				}
			}
		}
	}

	public void addMessage(String visitorId, MessageContent message) {
		if (messageMap == null) {
			messageMap = new HashMap<String, ArrayList<MessageContent>>();
		}
		ArrayList<MessageContent> temp = messageMap.get(visitorId);
		if (temp == null) {
			temp = new ArrayList<MessageContent>();
		}
		if (temp.size() > 0) {
			// Walks back to the most recent message with non-empty text. If the new text equals
			// it, the new message is still added but with empty text, so repeats show once.
			for (int i = temp.size() - 1; i >= 0; i--) {
				MessageContent preMessage = temp.get(i);
				if(preMessage.getText().length()>0){
					if (preMessage.getText().equals(message.getText())) {
						message.setText("");
					} 
					break;
				}
			
			}
		}
		temp.add(message);
		// put is needed because a newly created list is not in the map yet.
		messageMap.put(visitorId, temp);
	}

	/**
	 * 选择帐号
	 * 
	 * @param companyId
	 * @param loginId
	 */
	public void selectAccount(String companyId, String loginId) {
		// Reloads from account.ini first, so in-memory changes to accounts that were not saved are
		// discarded. With both ids null the last account is chosen; with no match the index stays
		// -1 and the fields keep their old values.
		SessionSettings selected = null;
		selectedAccountIndex = -1;
		loadAccounts();
		if (accounts != null) {
			if (companyId == null && loginId == null) {
				selectedAccountIndex = accounts.size() - 1;
				selected = accounts.get(accounts.size() - 1);
			} else {
				for (int i = 0; i < accounts.size(); i++) {
					if (accounts.get(i).getCompanyID().equals(companyId)
							&& accounts.get(i).getLoginID().equals(loginId)) {
						selectedAccountIndex = i;
						selected = accounts.get(i);
						break;
					}
				}
			}
			if (selected != null) {
				// 加载帐号配置
				if (!selected.getCompanyID().equals(LiveApplication.this.companyId)
						|| !selected.getLoginID().equals(LiveApplication.this.loginId)) {
					LiveApplication.this.faqString = "";// 切换帐号时重新读取faq
				}
				LiveApplication.this.companyId = selected.getCompanyID();// 公司id
				LiveApplication.this.loginId = selected.getLoginID();// 登录id
				LiveApplication.this.passWord = selected.getPassWord();// 登录密码
				LiveApplication.this.messageNotify = selected.getIsMessageNotify();// 消息提示
				LiveApplication.this.quakeAlert = selected.getIsQuakeAlter();// 消息是否震动
				LiveApplication.this.soundAlert = selected.getIsSoundAlter();// 消息声音提示
				LiveApplication.this.showVisitor = selected.getIsShowVisitor();// 显示访客
				LiveApplication.this.autoLogin = selected.getIsAutoLogin();// 自动登录
				LiveApplication.this.useFaq = selected.getIsUseFaq();// 是否使用Faq
				LiveApplication.this.faqVersion = selected.getFaqVersion();// faq版本
				LiveApplication.this.loginStatus = selected.getLoginStatus();// 会话状态
				Log.d("TAG", "检查该处是不是每次都读到了值================loginCompanyID"
								+ LiveApplication.this.companyId
								+ "loginLoginID"
								+ LiveApplication.this.loginId);
				LiveApplication.this.logWithTime("检查是否获取到值", "loginCompanyID"
						+ LiveApplication.this.companyId
						+ "loginLoginID"
						+ LiveApplication.this.loginId);
			}
		}
	}

	/**
	 * 保存登录的帐号
	 * 
	 * @param loginCompanyID
	 * @param loginLoginID
	 * @param loginPassWord
	 */
	public void saveAccount(String loginCompanyID, String loginLoginID,
			String loginPassWord,int loginStatus) {
	
		
		if (accounts != null) {
			for (int i = 0; i < accounts.size(); i++) {
				if (accounts.get(i).getCompanyID().equals(loginCompanyID)
						&& accounts.get(i).getLoginID().equals(loginLoginID)) {
					accounts.get(i).setCompanyID(loginCompanyID);
					accounts.get(i).setLoginID(loginLoginID);
					accounts.get(i).setPassWord(loginPassWord);
					accounts.get(i).setLoginStatus(loginStatus);
					// An existing account is swapped with the last element rather than shifted, so
					// it becomes the last entry, which selectAccount(null, null) picks. The former
					// last entry moves to position i.
					if(i<accounts.size()-1){
						SessionSettings temp = accounts.get(i);
						accounts.set(i, accounts.get(accounts.size()-1));
						accounts.set(accounts.size()-1, temp);
					}
					// Save before selecting: selectAccount reloads from disk, so the reverse order
					// would lose this update.
					saveAccounts();
					selectAccount(loginCompanyID, loginLoginID);
					return;
				}
			}
		}

		if(accounts == null) {
			accounts = new ArrayList<SessionSettings>();
		}
		SessionSettings sessionSetting = new SessionSettings();
		sessionSetting.setCompanyID(loginCompanyID);
		sessionSetting.setLoginID(loginLoginID);
		sessionSetting.setPassWord(loginPassWord);
		sessionSetting.setLoginStatus(loginStatus);
		accounts.add(sessionSetting);
		saveAccounts();
		selectAccount(loginCompanyID, loginLoginID);
	}

	/**
	 * 添加会话消息记录
	 * 
	 * @param visitorId
	 * @param message
	 * @param timestamp
	 * @param from
	 */
	public void addChatMessage(String visitorId, String message,
			String timestamp, String from) {
		if (messageMap == null) {
			messageMap = new HashMap<String, ArrayList<MessageContent>>();
		}
		ArrayList<MessageContent> temp = messageMap.get(visitorId);
		if (temp == null) {
			temp = new ArrayList<MessageContent>();
		}
		// The "0" prefix makes an empty timestamp parse as 0 instead of throwing; "123" becomes
		// "0123", which is 123. Non-numeric text still throws NumberFormatException.
		String time = formatDateTime(Long.valueOf("0"+timestamp));
		temp.add(new MessageContent(buildSpannable(message, from), time, R.layout.remote_message));
		messageMap.put(visitorId, temp);
		// Messages for a visitor other than the open one raise the unread counters; messages for
		// the open one only raise currentUnread.
		if (!visitorId.equalsIgnoreCase(currentChatId)) {
			addUnread(visitorId, 1);
		} else {
			currentUnread++;
		}
	}

	/**
	 * 批量添加会话消息记录
	 * 
	 * @param messages
	 */
	public void addMessages(List<RichMessage> messages) {
		if (messages == null || messages.size() == 0) {
			return;
		}
		if (messageMap == null) {
			messageMap = new HashMap<String, ArrayList<MessageContent>>();
		}
		for (int i = 0; i < messages.size(); i++) {
			ArrayList<MessageContent> temp = messageMap
					.get(messages.get(i).senderId);
			if (temp == null) {
				temp = new ArrayList<MessageContent>();
			}
			String time = formatDateTime(Long.valueOf("0"+messages.get(i).time));
			MessageContent message = new MessageContent(messages.get(i).content, time, R.layout.remote_message);
			// addMessage does the duplicate-text check and the map insertion.
			addMessage(messages.get(i).senderId,message);
			if (!messages.get(i).senderId.equalsIgnoreCase(currentChatId)) {
				addUnread(messages.get(i).senderId, 1);
			} else {
				currentUnread++;
			}
		}
	}

	/**
	 * 设置是否消息提醒
	 * 
	 * @param messageNotify
	 */
	public void setMessageNotify(boolean messageNotify) {
		this.messageNotify = messageNotify;
		// With no selected account (index -1) only the in-memory flag changes; otherwise the
		// selected account is updated and the whole list is rewritten. The other setters follow
		// the same rule.
		if (selectedAccountIndex >= 0) {
			accounts.get(selectedAccountIndex).setIsMessageNotify(messageNotify);
			saveAccounts();
		}
	}
	
	public String formatTime(long timestamp) {
		Date date = new Date(timestamp);
		// Uses the device default locale and time zone, as formatDateTime does.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		return simpleDateFormat.format(date);
	}
	
	/**
	 * 时间戳转换器
	 * 
	 * @param timestamp
	 * @return
	 */
	public String formatDateTime(long timestamp) {
		Log.v("getDateTimeFromLong", timestamp+"0");
		Date date = new Date(timestamp);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Log.v("SimpleDateFormat", simpleDateFormat.format(date));
		return simpleDateFormat.format(date);
	}
	/**
	 * 加载登录的帐号
	 */
	public void loadAccounts() {
		// Reset first so that a missing or unreadable file leaves accounts null rather than stale.
		// The cast is unchecked; element types are not verified.
		accounts = null;
		ObjectInputStream in = null;
		try {
			FileInputStream fin = openFileInput("account.ini");
			in = new ObjectInputStream(fin);
			accounts = (ArrayList<SessionSettings>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 设置最新Faq版本号
	 * @param version
	 */
	public void setFaqVersion2(String version) {
		// faqVersion is static, so every account shares the value held in memory.
		this.faqVersion = version;
		if (selectedAccountIndex >= 0) {
			accounts.get(selectedAccountIndex).setFaqVersion(version);
			saveAccounts();
		}
	}
	
/**
 * 移除该登录帐号
 * @param loginCompanyID
 * @param loginLoginID
 */
	public void removeAccount(String loginCompanyID, String loginLoginID) {
		if (accounts != null) {
			for (int i = 0; i < accounts.size(); i++) {
				if (accounts.get(i).getCompanyID()
						.equals(loginCompanyID)
						&& accounts.get(i).getLoginID().equals(loginLoginID)) {
					accounts.remove(i);
					if (i == selectedAccountIndex) {
						selectedAccountIndex = -1;
					} else if (i < selectedAccountIndex) {
						selectedAccountIndex--;
					}
					// An empty list is stored as null, so the file then holds null and
					// loadAccounts yields null; callers test for null, not for emptiness.
					if (accounts.size() == 0) {
						accounts = null;
					}
					saveAccounts();
					return;
				}
			}
		}
	}

	/**
	 * 设置是否要窗口震动提醒
	 * @param quakeAlert
	 */
	public void setQuakeAlert(boolean quakeAlert) {
		this.quakeAlert = quakeAlert;
		if (selectedAccountIndex >= 0) {
			accounts.get(selectedAccountIndex).setIsQuakeAlter(quakeAlert);
			saveAccounts();
		}
	}
	
	/**
	 * 得到某会话属性的值
	 * @param operatorId
	 * @param infoType
	 * @return
	 */
	public String getChatField(String operatorId, String infoType) {
		if (records == null) {
			return "";
		}
		// Only the first record with that operatorId is examined; an unknown infoType returns
		// an empty string without searching further.
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).operatorId.equals(operatorId)) {
				if (infoType.equalsIgnoreCase("ona")) {
					return records.get(i).operatorName;
				} else if (infoType.equalsIgnoreCase("otp")) {
					return records.get(i).operatorType;
				} else if (infoType.equalsIgnoreCase("oid")) {
					return records.get(i).operatorId;
				} else {
					return "";
				}
			}
		}
		return "";
	}
	
	public List<OperatorItem> getRecords() {
		return records;
	}
	
	/**
	 * 保存faq更新数据
	 * 
	 * @param faqString
	 */
	public void saveFaqString(String faqString) {
		this.faqString = faqString;
		Log.v("SetFaqStringValue", faqString);
		ObjectOutputStream out = null;
		try {
			// One FAQ cache file per account, named by joining companyId and loginId, e.g. "abc"
			// and "123" give "abc123.ini".
			FileOutputStream fout = openFileOutput(companyId + loginId + ".ini",
					MODE_PRIVATE);
			out = new ObjectOutputStream(fout);
			out.writeObject(this.faqString);
		} catch (Exception e) {
			// 保存失败时忽略
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 设置声音提示值，是否要铃声提醒
	 * @param soundAlert
	 */
	public void setSoundAlert(boolean soundAlert) {
		this.soundAlert = soundAlert;
		if (selectedAccountIndex >= 0 && accounts.get(selectedAccountIndex) != null) {
			accounts.get(selectedAccountIndex).setIsSoundAlter(soundAlert);
			saveAccounts();
		}
	}
	
	public ArrayList<MessageContent> getMessages(String visitorId) {
		
		// Requires messageMap to have been created by an earlier add call. Returns the stored list
		// itself, not a copy.
		return messageMap.get(visitorId);
	}
	
	/**
	 * 调整顺序(交换第一个与最后一个帐号)
	 */
	public void swapAccountFirst() {
		if (accounts == null) {
			return;
		}
		// With a single account this swap changes nothing.
		SessionSettings temp = accounts.get(0);
		accounts.set(0, accounts.get(accounts.size() - 1));
		accounts.set(accounts.size() - 1, temp);
		saveAccounts();
	}
	
	/**
	 * 设置是否显示访客列表
	 * @param showVisitor
	 */
	public void setShowVisitor(boolean showVisitor) {
		this.showVisitor = showVisitor;
		if (selectedAccountIndex >= 0) {
			accounts.get(selectedAccountIndex).setIsShowVisitor(showVisitor);
			saveAccounts();
		}
	}
	
	/**
	 * 查找服务中的访客数据
	 * @param visitorId
	 * @return
	 */
	public VisitorInfo findChatData(String visitorId) {
		if (chattingList == null) {
			Log.d("TAG", "currentChattingData为null");
			return null;
		} else {
			for (int i = 0; i < chattingList.size(); ++i) {
				if (chattingList.get(i).visitorId.equalsIgnoreCase(visitorId)) {
					Log.d("TAG", "当前的值为i" + i + "值为"
							+ String.valueOf(chattingList.get(i)));
					return chattingList.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * 登录服务器地址
	 */
	private String loginUrl;
	
	/**
	 * 获取登录服务器地址
	 * @return
	 */
	public String getLoginUrl() {
		return loginUrl;
	}
	
	/**
	 * 设置自动登录
	 * @param autoLogin
	 */
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
		if (selectedAccountIndex >= 0) {
			accounts.get(selectedAccountIndex).setIsAutoLogin(autoLogin);
			saveAccounts();
		}
	}

	/**
	 * 输出待接待访客的信息
	 * 
	 * @param visitorId
	 * @return
	 */
	public VisitorInfo findPendingData(String visitorId) {
		// A null or empty id returns null without scanning.
		if (pendingList == null || visitorId==null || visitorId.equals("")) {
			return null;
		} else {
			for (int i = 0; i < pendingList.size(); ++i) {
				if (pendingList.get(i).visitorId
						.equalsIgnoreCase(visitorId)) {
					return pendingList.get(i);
				}
			}
		}
		return null;
	}
	
	public boolean isMessageNotify() {
		return messageNotify;
	}

	public boolean isQuakeAlert() {
		return quakeAlert;
	}
	
	public boolean isSoundAlert() {
		return soundAlert;
	}

	public boolean isShowVisitor() {
		return showVisitor;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}
	
	public boolean isUseFaq() {
		return useFaq;
	}

	public String getFaqVersion() {
		return faqVersion;
	}
	
	/**
	 * 读取缓存的faq更新数据
	 * 
	 * @return
	 */
	public String loadFaqString() {
		// The cached string is used first; the file is read only while the cache is empty. When
		// the file is missing, the current value is returned unchanged.
		if (faqString == null || faqString.length() == 0) {

			File file = getFileStreamPath(companyId + loginId + ".ini");
			if (!file.exists()) {
				return faqString;
			}
			ObjectInputStream in = null;
			try {
				FileInputStream fin = openFileInput(companyId + loginId + ".ini");
				in = new ObjectInputStream(fin);
				faqString = in.readObject().toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return faqString;
	}
	
	/**
	 * 公用构建表情图
	 * @param src
	 * @param appTag
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private SpannableStringBuilder buildSpannable(String src, String appTag) {
		SpannableStringBuilder result = new SpannableStringBuilder(src);
		// Only the "qq" and "msn" tags get face replacement; any other tag returns the plain text.
		// Relies on spannableHelper, which onCreate sets.
		if (appTag.equalsIgnoreCase("qq")) {
			result = spannableHelper.replaceQqFaces(result);
		}
		if (appTag.equalsIgnoreCase("msn")) {
			result = spannableHelper.replaceMsnFaces(result);
		}
		return result;
	}

	/**
	 * 返回应用类型标记.
	 */
	public String getAppTag() {
		return "live800androidapp";
	}
	
	public ChatMessage takePendingSession() {// one-time
		// pendingSession is handed out once and then cleared.
		if (pendingSession != null) {
			ChatMessage result = pendingSession;
			pendingSession = null; // taken
			return result;
		} else if(pendingRecords != null){
			int count = pendingRecords.size();
			if (count != 0) {
				RichMessage message = pendingRecords.get(count-1);
				
				// Falls back to the last entry of pendingRecords and sets its flag, so later
				// calls return null for that same entry.
				if(!message.flag){
					message.flag = true;
					return new ChatMessage( message.senderId,message.content.toString(),message.time);
				}
			}
		}
		return null;
	}

	/**
	 * 线程管理(FAQ,聊天记录,...)
	 */
	public ExecutorService threadPool;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so the static helpers can use a context during the rest of startup.
		LiveApplication.appContext = getApplicationContext();
		LIVManager.getInstance().init(getApplicationContext());
		this.initImageLoader();
		// Pool size is twice the core count, e.g. 4 cores give 8 threads.
		threadPool = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors() * 2);
		CrashHandler crashHandler = CrashHandler.getInstance(getApplicationContext()); 
		//注册crashHandler 
		crashHandler.install(getApplicationContext());
		this.loadAppName();// 程序名称

		// 登录服务器地址
		SharedPreferences sp = getSharedPreferences("liveloginmessage",
				MODE_PRIVATE);
		// A URL stored by saveLoginUrl overrides this default.
		loginUrl = sp.getString("login_httpserver_url",
				"http://login.chatservice.example/chat");
		this.spannableHelper = new com.dorvedor.utility.FaceSpanHelper();
		spannableHelper.assetManager = this.getAssets();
		this.configHelper = new com.dorvedor.util.WelcomeInfo();
		this.settingsMap = new HashMap<String, String>();
		
	}
	
	/**
	 * 公用写入目录
	 * 
	 * @param filePath
	 */
	public static void ensureDir(String filePath) {
		try {
			File path = new File(filePath);
			if (!path.exists()) {
				path.mkdir();
			}
		} catch (Exception e) {
			Log.i("logdir:", "" + e);
		}
	}
	
	/**
	 * 获取去掉后缀的名字(eg: 1.png -> 1)
	 * @param fileName
	 * @return
	 */
	public static String fileNameWithoutExt(String fileName) {
		String result = null;
		// Takes the text after the last '/' and drops the last 4 characters, which fits a 3-letter
		// extension: "a/1.png" gives "1" and "a/1.jpeg" gives "1.". Without a '/' the result is
		// null.
		int point = fileName.lastIndexOf("/");
		if (point != -1) {
			result = fileName.substring(point + 1, fileName.length() - 4);
		}
		return result;
	}
	
	/**
	 * 初始化缓存
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	  		.cacheInMemory()//设置缓存在内存中
	  		.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
			.build();
		
	    // LIFO loads the most recently requested images first; only one size per image is kept in
	    // memory; disk cache names are MD5 hashes.
	    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
	   		.defaultDisplayImageOptions(options)
	   		.threadPriority(Thread.NORM_PRIORITY - 2)//设置加载图片优先级
	   		.denyCacheImageMultipleSizesInMemory()
	   		.discCacheFileNameGenerator(new Md5FileNameGenerator())
	   		.tasksProcessingOrder(QueueProcessingType.LIFO)
	   		.build();
	    ImageLoader.getInstance().init(configuration);
	}
	
	private void loadAppName() {
		String appName = getApplicationContext().getResources().getString(R.string.app_name);
		LiveApplication.appName = appName;
	}
}

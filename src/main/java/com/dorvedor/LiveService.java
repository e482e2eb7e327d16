package com.dorvedor;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.AppInfo;
import com.dorvedor.utility.AppRecord;
import com.dorvedor.utility.AppRecordLite;
import com.dorvedor.utility.AppRecordWithId;
import com.dorvedor.utility.AutoReplyConfig;
import com.dorvedor.utility.LoginResult;
import com.dorvedor.utility.MessageList;
import com.dorvedor.utility.MessageParser;
import com.dorvedor.utility.MessageSummary;
import com.dorvedor.utility.NetworkUtils;
import com.dorvedor.utility.OperatorItem;
import com.dorvedor.utility.RichMessage;
import com.dorvedor.utility.VisitorExitMessage;
import com.dorvedor.utility.VisitorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the operator connected while the main screen lives: ServicePollingTask polls cmd=303 and
 * hands each reply to handleServerMessage, which fills LiveApplication's lists and tells the
 * screens by broadcast. UpdateCheckThread looks for a newer version once per start. The main
 * screen's alarm starts it again while the app is in the background; a start with the poll
 * still running changes nothing.
 */
public class LiveService extends Service {
	/** False while the server can't be reached; a manual reconnect sets it again. */
	public static boolean connected = true;
	/** Set after a manual reconnect, until the next poll has gone through. */
	public static boolean awaitingVerification = false;

	LiveApplication app;
	/** The poll loop ends once this is set. */
	volatile boolean stopped = false;
	/** Seconds between two polls. */
	int sessionState = 3;
	/** True for the first poll after a (re)start, which asks for everything (lastMsgTime 0). */
	volatile boolean running = true;
	long lastActivityTime = 0;
	private Thread poller;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Logs out at device shutdown; Android delivers ACTION_SHUTDOWN only to receivers registered at run time. */
	private final ShutdownReceiver shutdownReceiver = new ShutdownReceiver();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (LiveApplication) getApplication();
		registerReceiver(shutdownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
		new UpdateCheckThread(this).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (poller == null || !poller.isAlive()) {
			stopped = false;
			running = true;
			poller = new Thread(new ServicePollingTask(this));
			poller.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		if (poller != null) {
			poller.interrupt();
		}
		unregisterReceiver(shutdownReceiver);
		super.onDestroy();
	}

	/**
	 * The session is lost (HTTP 400): logs in again with the account in use. When that is
	 * refused, the main screen is told to start over from the login.
	 */
	void relogin() {
		if (stopped) {
			return;
		}
		LoginResult result = LoginActivity.login(app, app.companyId, app.loginId, app.passWord,
				app.loginStatus, "", "");
		if (result != null && "1".equals(result.resultType)) {
			running = true;
			return;
		}
		Intent intent = new Intent("android.intent.liveforandroid.mainactivity");
		intent.putExtra("relogin", "1");
		sendBroadcast(intent);
	}

	/**
	 * The server can't be reached: the main screen shows its disconnected strip and the poll
	 * goes on every few seconds until the server answers again.
	 */
	void reconnect(String url) {
		connected = false;
		Intent intent = new Intent("android.intent.liveforandroid.mainactivity");
		intent.putExtra("reconncet", "1");
		sendBroadcast(intent);
		while (!stopped) {
			try {
				Thread.sleep(sessionState * 1000);
			} catch (InterruptedException e) {
			}
			String reply = NetworkUtils.httpGet(url, app);
			if (reply.equals("error_400")) {
				relogin();
				break;
			}
			if (!reply.equals("error")) {
				handleServerMessage(NetworkUtils.parseXmlHandler(reply));
				break;
			}
		}
		connected = true;
	}

	/**
	 * Copies one poll reply into the application's lists and tells the screens. The lists change
	 * on the main thread, where the screens' adapters read them.
	 */
	void handleServerMessage(final MessageParser parser) {
		if (parser == null || stopped) {
			return;
		}
		awaitingVerification = false;
		if (parser.lastMessageTime > 0) {
			TokenPreferences.setLastMsgTime(LiveApplication.appContext, parser.lastMessageTime);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					applyServerMessage(parser);
				}
			}
		});
	}

	private void applyServerMessage(MessageParser parser) {
		boolean visitors = false;
		boolean chats = false;
		boolean main = false;
		// a visitor browses (803), then asks for a chat (801), then chats (802): one reply may
		// hold all three for the same visitor
		if (parser.getSessionTypingList() != null) {
			for (AppRecordLite record : parser.getSessionTypingList()) {
				app.appRecordLites.add(record);
				putVisitor(app.appInfoManager.fromRecordLite(record));
			}
			visitors = true;
		}
		if (parser.getSessionTimeoutList() != null) {
			for (AppRecord record : parser.getSessionTimeoutList()) {
				app.appRecords.add(record);
				AppInfo info = app.appInfoManager.fromRecord(record);
				info.state = 1;
				info.unread = true;
				info.chatting = true;
				putVisitor(info);
			}
			visitors = true;
		}
		if (parser.getSessionTransList() != null) {
			for (AppRecordWithId record : parser.getSessionTransList()) {
				app.appRecordWithIds.add(record);
				AppInfo info = app.appInfoManager.fromRecordWithId(record);
				info.state = 2;
				info.chatting = true;
				putVisitor(info);
				if (record.operatorId != null && record.operatorId.equals(app.loginId)
						&& app.findChatData(record.visitorId) == null) {
					if (app.chattingList == null) {
						app.chattingList = new ArrayList<VisitorInfo>();
					}
					app.chattingList.add(0, new MessageList().fromRecord(record));
				}
			}
			visitors = true;
			chats = true;
		}
		if (parser.getSessionVisitorList() != null) {
			for (VisitorExitMessage exit : parser.getSessionVisitorList()) {
				app.visitorExits.add(exit);
				app.appInfoManager.removeApp(exit.visitorId);
				VisitorInfo ended = app.findChatData(exit.visitorId);
				if (ended != null) {
					app.chattingList.remove(ended);
					if (app.pendingList == null) {
						app.pendingList = new ArrayList<VisitorInfo>();
					}
					app.pendingList.add(0, ended);
				}
				Intent close = new Intent("android.intent.liveforandroid.chatwithvisitoractivity");
				close.putExtra("closecurchat", exit.visitorId);
				sendBroadcast(close);
			}
			visitors = true;
			chats = true;
		}
		if (parser.getOperatorOnlines() != null) {
			for (OperatorItem item : parser.getOperatorOnlines()) {
				for (int i = app.records.size() - 1; i >= 0; i--) {
					if (app.records.get(i).operatorId.equals(item.operatorId)) {
						app.records.remove(i);
					}
				}
				app.records.add(item);
			}
		}
		List<RichMessage> messages = parser.getMessageUnion();
		if (messages != null) {
			app.addMessages(messages);
			app.pendingRecords.addAll(messages);
			for (RichMessage message : messages) {
				VisitorInfo visitor = app.findChatData(message.senderId);
				if (visitor != null) {
					visitor.lastMessage = message.content.toString();
				}
			}
			chats = true;
		}
		if (parser.getOnlineMessage() != null) {
			app.pendingMessages.addAll(parser.getOnlineMessage());
			chats = true;
		}
		if (parser.getOnlineMessages() != null) {
			for (MessageSummary summary : parser.getOnlineMessages()) {
				app.summaries.add(summary);
				// a conversation handed to this operator (an IM visitor's) is served here, as 802
				// chats are; one for another operator is listed with the ended ones
				if (summary.operatorId != null && summary.operatorId.equals(app.loginId)) {
					if (app.findChatData(summary.visitorId) == null) {
						if (app.chattingList == null) {
							app.chattingList = new ArrayList<VisitorInfo>();
						}
						app.chattingList.add(0, new MessageList().fromSummary(summary));
					}
				} else if (app.findPendingData(summary.visitorId) == null) {
					if (app.pendingList == null) {
						app.pendingList = new ArrayList<VisitorInfo>();
					}
					app.pendingList.add(0, new MessageList().fromSummary(summary));
				}
			}
			chats = true;
		}
		if (parser.getMulticastMessage() != null) {
			app.announces.add(parser.getMulticastMessage());
		}
		if (parser.getMulticastMessages() != null) {
			app.invites.addAll(parser.getMulticastMessages());
		}
		if (parser.getLevelList() != null) {
			app.levels.addAll(parser.getLevelList());
		}
		if (parser.getOnlineTimingMessage() != null) {
			app.lines.add(parser.getOnlineTimingMessage());
			app.notice = parser.getOnlineTimingMessage();
			main = true;
		}
		if (parser.getShowOperatorStMessage() != null) {
			app.chatRoomList = parser.getShowOperatorStMessage();
		}
		if (parser.getSingleVisitorMessage() != null) {
			app.imageMessage = parser.getSingleVisitorMessage();
		}
		if (parser.getSettingMessage() != null) {
			app.chatWindowB = parser.getSettingMessage();
			main = true;
		}
		if (parser.getStatusMessage() != null) {
			app.chatWindowE = parser.getStatusMessage();
		}
		if (parser.getMessageEvaluation() != null) {
			app.evaluationMessage = parser.getMessageEvaluation();
		}
		AutoReplyConfig config = parser.getSessionOfflineResponseConfig();
		if (config != null && app.configHelper != null) {
			app.configHelper.setEnableAutoWelcome(config.enableAutoWelcome);
			app.configHelper.setWelcomeContent(config.welcomeContent);
			app.configHelper.setEnableAutoResponse(config.enableAutoResponse);
			app.configHelper.setResponseContent(config.responseContent);
			app.configHelper.setAutoResponseSlice(config.autoResponseSlice);
			app.configHelper.setAutoResponseCount(config.autoResponseCnt);
		}
		if (visitors) {
			sendBroadcast(new Intent("android.intent.liveforandroid.visitoractivity"));
			Intent intent = new Intent("android.intent.liveforandroid.mainactivity");
			intent.putExtra("wmvsize", Integer.toString(waitingVisitors()));
			sendBroadcast(intent);
		}
		if (chats) {
			sendBroadcast(new Intent("android.intent.liveforandroid.chatactivity"));
		}
		if (messages != null) {
			// the open chat shows what came in
			sendBroadcast(new Intent("android.intent.liveforandroid.chatwithvisitoractivity"));
		}
		if (main && !visitors) {
			sendBroadcast(new Intent("android.intent.liveforandroid.mainactivity"));
		}
	}

	/** Replaces the visitor tab's entry for the same visitor, newest first. */
	private void putVisitor(AppInfo info) {
		app.appInfoManager.removeApp(info.visitorId);
		app.appInfoManager.addAppFirst(info);
	}

	/** Visitors who asked for a chat that no operator has taken yet. */
	private int waitingVisitors() {
		int count = 0;
		List<AppInfo> apps = app.appInfoManager.getPrimaryApps();
		if (apps != null) {
			for (AppInfo info : apps) {
				if (info.state == 1) {
					count++;
				}
			}
		}
		return count;
	}
}

/*
 * Lists visitor conversations in an expandable list with two tabs: tab 1 shows app.chattingList
 * and tab 2 shows app.pendingList. refreshList chooses the list for currentTab, shows a
 * placeholder when it is null or empty, and updates the header count. It runs on create, on every
 * resume and after a horizontal fling; broadcasts reach refreshHandler through
 * ChatActivity$ChatReceiver. The tab is mirrored into the parent ChatActivityGroup's chatMode, so
 * a recreated instance starts on the same tab. app.chatReceiverFlag tracks the receiver
 * registration, so finish and onDestroy unregister it at most once.
 */
package com.dorvedor;

import android.app.ExpandableListActivity;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvedor.utility.PendingMessage;
import com.dorvedor.utility.VisitorInfo;

import java.util.List;

public class ChatActivity extends ExpandableListActivity 
	implements GestureDetector.OnGestureListener, View.OnTouchListener {

	LiveApplication app = null;
	MainActivity mainActivity = null;
	ChatActivityGroup chatGroup = null;
	private ChatActivity$ChatReceiver chatReceiver = null;
	public TextView titleText = null;
	public ImageButton leftTabButton = null;
	public ImageButton rightTabButton = null;
	/**
	 * 1 is the active-chat tab; any other value selects the pending list in refreshList.
	 */
	int currentTab = 1;
	private RelativeLayout emptyLayout = null;
	private GestureDetector gestureDetector;
	/**
	 * Built once in onCreate and set again on every refresh that has entries.
	 */
	ConversationListAdapter listAdapter = null;
	/**
	 * Points at the application's own list, not a copy, so changes such as the unread reset in
	 * openChatItem alter the shared entries.
	 */
	List<VisitorInfo> chatItems = null;
	boolean resumed = true;

	/**
	 * Tab 2 is written as tabChat + 1 in onFling.
	 */
	private final int tabChat = 1;

	/**
	 * 刷新界面
	 */
	final void refreshList() {
		// Writes the tab to the group first, so the group's back handling sees the current tab.
		chatGroup.chatMode = currentTab;
		chatItems = null;
		// Empty lists become null, so the single null check below covers both cases; a
		// chattingList of size 0 leads to the noactivechat placeholder.
		if (app.chattingList != null && app.chattingList.size() == 0) {
			app.chattingList = null;
		}
		if (app.pendingList != null && app.pendingList.size() == 0) {
			app.pendingList = null;
		}
		if (currentTab == 1) {
			chatItems = app.chattingList;
		} else {
			chatItems = app.pendingList;
		}
		if (chatItems == null) {
			// 判断当前是否存在emptylayout，否则会报空异常
			TextView tv = (TextView) findViewById(R.id.empty_text);
			if (tv != null) {
				String text;
				text = getResources().getString(R.string.noactivechat);
				if (currentTab == 2) {
					text = getResources().getString(R.string.nopendingchat);
				}
				tv.setText(text);
			}
			ImageView iv = (ImageView) findViewById(R.id.chat_empty_img);
			if (iv != null) {
				if (currentTab == 2) {
					Drawable draw = getResources().getDrawable(
							R.drawable.queue_empty_v3);
					iv.setImageDrawable(draw);
				} else {
					Drawable draw = getResources().getDrawable(
							R.drawable.chat_empty_v3);
					iv.setImageDrawable(draw);
				}
			}
			emptyLayout.setVisibility(View.VISIBLE);
			getExpandableListView().setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			getExpandableListView().setVisibility(View.VISIBLE);
			// The listeners and the adapter are attached again on each refresh that has entries,
			// using the same adapter instance.
			getExpandableListView().setGroupIndicator(null);
			getExpandableListView().setOnGroupExpandListener(
					new ChatGroupExpandListener(this));
			setListAdapter(listAdapter);
			getExpandableListView().setOnTouchListener(this);
			getExpandableListView().setLongClickable(true);
		}
		// 在chat页面需要将标头恢复过来
		if (mainActivity.tabHost.getCurrentTabTag() != null
				&& mainActivity.tabHost.getCurrentTabTag().equals("chat")
				&& app.lastMessage.equals("chat")) {
			// The count only changes while MainActivity's current tab tag is "chat" and
			// app.lastMessage is "chat"; three chatting visitors give activechat plus "(3)", and a
			// null list gives "(0)".
			int pendingCount = 0;
			if (chatItems != null) {
				pendingCount = chatItems.size();
			}
			if (currentTab == 1) {
				setHeaderText(getResources().getString(R.string.activechat)
						+ "(" + pendingCount + ")");
			} else {
				setHeaderText(getResources().getString(R.string.nolinechat)
						+ "(" + pendingCount + ")");
			}
		}
	}

	/**
	 * 注册chat获取信息的Receiver
	 */
	public void registerChatReceiver() {
		// The flag lives on the application object, so it records this registration for every
		// holder of the app.
		app.chatReceiverFlag = true;
		chatReceiver = new ChatActivity$ChatReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.liveforandroid.chatactivity");
		registerReceiver(chatReceiver, filter, LiveApplication.BROADCAST_PERMISSION, null);
	}

	/**
	 * 更新chat表头
	 * 
	 * @param title
	 */
	public void setHeaderText(String title) {
		mainActivity.setTitleBar(R.layout.title_bar_chat, R.id.chat_no_line);
		titleText.setText(title);
		// The plain images mark tab 1 and the "_af" images mark tab 2; any other tab value leaves
		// the images unchanged.
		if (currentTab == 1) {
			leftTabButton.setImageResource(R.drawable.btn_chesi);
			rightTabButton.setImageResource(R.drawable.btn_line);
		}
		if (currentTab == 2) {
			leftTabButton.setImageResource(R.drawable.btn_chesi_af);
			rightTabButton.setImageResource(R.drawable.btn_line_af);
		}
	}

	/**
	 * 创建线程请求
	 * 
	 * @param url
	 * @param message
	 */
	public void postMessage(final String url, final Message message) {

		// Each call starts its own thread.
		new Thread(new ChatServerRequestRunnable(this, url, message)).start();
	}

	/**
	 * 注销chat获取信息的Receiver
	 */
	public void unregisterChatReceiver() {
		// Exceptions from unregistering are logged, not rethrown; the flag is cleared only after a
		// successful unregister.
		try {
			if (chatReceiver != null && app.chatReceiverFlag) {
				unregisterReceiver(chatReceiver);
				app.chatReceiverFlag = false;
			}
		} catch (Exception e) {
			LiveApplication.logWithTime("已捕获的异常:\r\n",
					LiveApplication.stackTraceToString(e));
		}
	}

	/**
	 * 将待处理的消息加入对话，并记录最后一条
	 */
	public void processPendingList() {
		// If the chat that is currently open belongs to an active visitor, both this activity and
		// the group switch to tab 1.
		if (app.currentChatId != null && app.currentChatId.length() > 0
				&& app.chattingList != null) {
			for (VisitorInfo visitorInfo : app.chattingList) {
				if (visitorInfo.visitorId.equalsIgnoreCase(app.currentChatId == null ? ""
						: app.currentChatId)) {
					chatGroup.chatMode = 1;
					this.currentTab = 1;
				}
			}
		}
		if (app.pendingMessages != null) {
			// Messages are replayed in order; those with empty content are skipped, but the last
			// entry is always stored as pendingSession. With three entries where the second is
			// empty, the first and third are added and the third becomes pendingSession.
			for (int i = 0; i < app.pendingMessages.size(); i++) {
				if (app.pendingMessages.get(i).content != null
						&& app.pendingMessages.get(i).content.length() > 0) {
					app.addChatMessage(app.pendingMessages.get(i).visitorId,
							app.pendingMessages.get(i).content,
							app.pendingMessages.get(i).time,
							app.pendingMessages.get(i).imType);
				}
				if (i == app.pendingMessages.size() - 1) {
					PendingMessage pm = app.pendingMessages.get(i);
					LiveApplication.pendingSession = new ChatMessage(pm.visitorId,
							pm.content, pm.time);
				}
			}
			// Clearing the list keeps a later call from replaying the same messages.
			app.pendingMessages.clear();
		}
	}

	/**
	 * 打开一个对话
	 * 
	 * @param groupPosition
	 */
	void openChatItem(int groupPosition) {
		// Positions outside the current list are ignored.
		if (chatItems != null && groupPosition < chatItems.size()
				&& groupPosition >= 0) {
			// The visitor's name labels the chat; when the name is missing, the label is built
			// from a header string, the visitor id and the name suffix.
			app.lastChatId = chatItems.get(groupPosition).visitorName;
			if (app.lastChatId == null || app.lastChatId.length() <= 0) {
				app.lastChatId = getResources().getString(
						R.string.visitorinfoheader)
						+ chatItems.get(groupPosition).visitorId
						+ chatItems.get(groupPosition).nameSuffix;
				app.currentChatId = chatItems.get(groupPosition).visitorId;
			}
			app.currentChatId = chatItems.get(groupPosition).visitorId;
			if (chatItems.get(groupPosition).unreadCount > 0) {
				// The total is clamped at zero: a total of 2 minus an item count of 5 gives 0.
				// MainActivity is then told the new total.
				app.unreadCount -= chatItems.get(groupPosition).unreadCount;
				if (app.unreadCount < 0) {
					app.unreadCount = 0;
				}
				chatItems.get(groupPosition).unreadCount = 0;
				mainActivity.notifyIncoming(app.unreadCount, app.takePendingSession());
			}

			// Replaces this list with the conversation child and swaps the title bar to one whose
			// button opens the visitor details.
			chatGroup.switchToActivity("ChatWithVisitorActivity",
					ChatWithVisitorActivity.class);
			mainActivity.setTitleBar(R.layout.title_bar_chat_chat,
					R.id.open_visitor_button);
			mainActivity.findViewById(R.id.open_visitor_button).setOnClickListener(
					new VisitorDetailClickListener(this));
		}
	}

	/**
	 * 设置group的扩展状态
	 * 
	 * @param groupPosition
	 * @param expend
	 */
	void setGroupExpanded(int groupPosition, boolean expend) {
		if (chatItems != null && groupPosition < chatItems.size()
				&& groupPosition >= 0) {
			if (expend) {
				getExpandableListView().expandGroup(groupPosition);
			} else {
				getExpandableListView().collapseGroup(groupPosition);
			}
		}
	}

	@Override
	public void finish() {
		// Unregisters before super.finish; onDestroy calls it again, and the flag makes the second
		// call do nothing.
		unregisterChatReceiver();
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getInstance().registerFinishable(this);
		setContentView(R.layout.chat);
		app = (LiveApplication) getApplication();
		chatGroup = (ChatActivityGroup) getParent();
		listAdapter = new ConversationListAdapter(this);

		// This activity is the gesture listener; onTouch feeds it the events from the list and the
		// empty layout.
		gestureDetector = new GestureDetector(this);

		mainActivity = (MainActivity) chatGroup.getParent();
		// Takes the tab kept by the group when there is one, so a recreated list opens on the last
		// tab.
		if (chatGroup.chatMode > 0) {
			currentTab = chatGroup.chatMode;
		}
		leftTabButton = (ImageButton) mainActivity
				.findViewById(R.id.chat_tab_left);
		leftTabButton.setOnClickListener(new ChatModeOffClickListener(this));

		rightTabButton = (ImageButton) mainActivity
				.findViewById(R.id.chat_tab_right);
		rightTabButton.setOnClickListener(new ChatModeOnClickListener(this));

		// 抬头标题,切换列表时更换
		titleText = (TextView) mainActivity.findViewById(R.id.chat_tab_title);

		// 初始化emptylayout 否则getExpandableListView().setVisibility(View.GONE)
		// 报空指针异常
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		// The placeholder also forwards touches, so swiping between tabs still works while it is
		// shown.
		emptyLayout.setLongClickable(true);
		emptyLayout.setOnTouchListener(this);
		// Runs after emptyLayout is bound, because refreshList changes its visibility.
		refreshList();
		registerChatReceiver();

	}

	@Override
	protected void onDestroy() {
		unregisterChatReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe counts only if the horizontal distance is over 50 px and the speed over 50: a
		// drag from x 300 to x 100 at -800 px/s moves tab 1 to tab 2. The return is false only
		// when neither direction qualifies; null events count as consumed.
		boolean consumed = true;
		if (e1 != null && e2 != null) {
			if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50) {// 进行类似于右滑动
				if (currentTab == tabChat + 1) {
					currentTab = tabChat;
					refreshList();
				}
			} else if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 50) {// 类似于左滑动
				if (currentTab == tabChat) {
					currentTab = tabChat + 1;
					refreshList();
				}
			} else {
				consumed = false;
			}
		}
		return consumed;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		// Set before refreshList, which updates the header only when lastMessage is "chat".
		app.lastMessage = "chat";
		resumed = true;
		refreshList();
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's verdict, so a recognised fling consumes the touch.
		return gestureDetector.onTouchEvent(event);
	}

	Handler updateHandler = new ChatExitHandler(this);

	/**
	 * 接收ChatReceiver消息的Handler
	 * 
	 */
	ChatMessageHandler refreshHandler = new ChatMessageHandler(this);
}

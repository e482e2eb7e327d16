/*
 * Runs the operator's chat screen for one visitor conversation. It shows the stored messages of
 * the current chat, sends typed text and photos to the operator server, and offers three tabbed
 * lists of canned answers and links read from FaqCache. onCreate wires the views, loads emoticon
 * bitmaps and cached FAQ data from preferences, and registers two broadcast receivers. onResume
 * then rebuilds the input's autocomplete words from the same FAQ cache. Send callbacks, incoming
 * events and broadcasts are turned into Message objects for the handler field, told apart by their
 * what codes. Messages are kept in the application object keyed by chat id, and each addMessage to
 * the open chat reloads the list through refreshChatView.
 */
package com.dorvedor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvedor.model.FileUploader;
import com.dorvedor.cache.FaqCache;
import com.dorvedor.callback.SendCallback;
import com.dorvedor.faq.FaqDirectoryParser;
import com.dorvedor.faq.FaqEntry;
import com.dorvedor.faq.FaqItem;
import com.dorvedor.faq.FaqListParser;
import com.dorvedor.faq.UrlDirectoryParser;
import com.dorvedor.faq.UrlItem;
import com.dorvedor.server.url.UrlSource;
import com.dorvedor.server.url.VisitorUrlRequest;
import com.dorvedor.ui.view.GrapeGridview;
import com.dorvedor.util.AssetUtil;
import com.dorvedor.util.BitmapScaleUtil;
import com.dorvedor.util.GenericArrayAdapter;
import com.dorvedor.util.GroupedMessageAdapter;
import com.dorvedor.util.ImageCache;
import com.dorvedor.util.ImageItem;
import com.dorvedor.util.ItemRegistry;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.ChatAdapter2;
import com.dorvedor.utility.EmotionPagerAdapter;
import com.dorvedor.utility.EventMessage;
import com.dorvedor.utility.ExpandableTextAdapter;
import com.dorvedor.utility.ExpandableListAdapter;
import com.dorvedor.utility.IconTextAdapter;
import com.dorvedor.utility.ImageGridAdapter2;
import com.dorvedor.utility.MessageContent;
import com.dorvedor.utility.MessageListener;
import com.dorvedor.utility.NetworkUtils;
import com.dorvedor.utility.OperatorItem;
import com.dorvedor.utility.UploadListener;
import com.dorvedor.utility.VisitorInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs as a child of ChatActivityGroup, which itself runs inside MainActivity. onCreate casts both
 * parents, and the title, save and close views it changes belong to MainActivity's window.
 */
public class ChatWithVisitorActivity extends Live800Activity implements
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, SendCallback,
		ActivityResultListener, MessageListener, UploadListener {
	/**
	 * Adapter over the message list last loaded by refreshChatView. It is replaced on each refresh
	 * that finds messages, and onActivityResult reads its count to number file uploads.
	 */
	public ChatAdapter2 messageAdapter;
	private FileUploader fileUploader;
	private String draft = "";
	ListView chatListView = null;
	ListView searchResultList = null;
	/**
	 * The open chat's messages as returned by the application. The list is kept between refreshes,
	 * so a refresh with a null message map leaves the previous list in place.
	 */
	private ArrayList<MessageContent> messages = null;
	/**
	 * Sent as rid with a photo upload. lastVid remembers the id already used, and a photo taken
	 * while both match goes through RandomIdTask instead of being uploaded straight away.
	 */
	String curChattingVid = "";
	String lastVid = "";
	LiveApplication app = null;
	/**
	 * The tab host (pg) and its parent (pa), cast from getParent in onCreate.
	 */
	MainActivity pa = null;
	ChatActivityGroup pg = null;
	private ChattingReceiver chattingReceiver = null;
	Button emotionButton = null;
	AutoCompleteTextView inputText = null;
	Button toggleButton = null;
	private TextView titleView = null;
	private Button closeButton = null;
	boolean groupAdded = false;
	/** True while the input has text, so that the emoticon button sends it. */
	boolean flagV = false;
	/** Skips the FAQ search for the next change of the input once. */
	boolean flagU = false;
	boolean selfFirst = false;

	GrapeGridview emotionGrid = null;
	ViewPager emotionPager = null;

	/**
	 * Reused scratch reference: onCreate points it first at the pager's layout params and then at
	 * the menu grid's.
	 */
	public ViewGroup.LayoutParams layoutParams = null;
	private Button toggleEmotionButton = null;

	/**
	 * Paths of captured photos, in order. The camera branch of onActivityResult uploads the last
	 * entry, so a path must be added before the camera returns.
	 */
	public ArrayList<String> imagePaths = null;

	/**
	 * What codes for messages posted to the handler. closeWhat comes from ChattingReceiver,
	 * newMessageWhat and sendFailureWhat from the send callbacks, and refreshWhat from onMessage.
	 */
	private final int closeWhat = -2;
	private final int newMessageWhat = 3651;
	private final int sendFailureWhat = 3650;
	private final int refreshWhat = 8601;
	public WelcomeReceiver welcomeReceiver = null;

	LinearLayout emotionContainer = null;

	private Button chatTabButton = null;
	private Button historyTabButton = null;
	Button onlineTabButton = null;
	ListView chatTabList = null;
	ListView onlineList = null;
	ListView historyList = null;

	private Button menuButton = null;

	ExpandableListAdapter chatAdapter = null;
	GroupedMessageAdapter onlineAdapter = null;
	ExpandableTextAdapter historyAdapter = null;

	private AutoCompleteTextView autoCompleteInput = null;
	private TextView emptyView = null;

	private int currentCategory = 0;
	/**
	 * The emoticon cell side is the screen width divided by sizeDivisor, and the panels are
	 * sizeMultiplier cells high. On a 1080 px wide screen a cell is 180 px and a panel 540 px.
	 */
	private int sizeDivisor = 6;
	private int sizeMultiplier = 3;
	private int categoryOne = 1;
	private int categoryTwo = 2;
	private int categoryThree = 3;
	private int categoryFour = 4;
	private int defaultCategory = 1;
	/**
	 * Fixed ptp, act and join values put into the photo upload URL built in onActivityResult.
	 */
	String ptpType = "2";
	String actType = "1";
	String joinType = "0";
	private String defaultJoinType = "0";
	private String onlineType = "1";
	private String offlineType = "2";

	/**
	 * Tab ids understood by selectTab: stateOne shows the online list, stateTwo the chat list and
	 * stateThree the history list.
	 */
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;

	/**
	 * Highlights one tab button, shows only its list, and shows emptyView when the FAQ cache part
	 * behind that list is null or empty. A value other than the three state ids changes nothing.
	 */
	void selectTab(int curCategory) {
		if (curCategory == stateTwo) {
			chatTabButton.setTextColor(getResources().getColor(
					R.color.tab_active));
			historyTabButton.setTextColor(getResources().getColor(
					R.color.tab_inactive));
			onlineTabButton.setTextColor(getResources().getColor(
					R.color.tab_inactive));
			chatTabList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			onlineList.setVisibility(View.GONE);
			// The chat tab is backed by the FAQ group list, the history tab by the URL directories
			// and the online tab by the FAQ directories. These are the same lists onCreate gives
			// to the three adapters.
			if (FaqCache.getInstance().faqList.groups == null
					|| FaqCache.getInstance().faqList.groups
							.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else if (curCategory == stateThree) {
			chatTabButton.setTextColor(getResources().getColor(
					R.color.tab_inactive));
			historyTabButton.setTextColor(getResources().getColor(
					R.color.tab_active));
			onlineTabButton.setTextColor(getResources().getColor(
					R.color.tab_inactive));
			chatTabList.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			onlineList.setVisibility(View.GONE);
			if (FaqCache.getInstance().urlDirectories.directories == null
					|| FaqCache.getInstance().urlDirectories.directories
							.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else if (curCategory == stateOne) {
			onlineTabButton.setTextColor(getResources().getColor(
					R.color.tab_active));
			chatTabButton.setTextColor(getResources().getColor(
					R.color.tab_inactive));
			historyTabButton.setTextColor(getResources().getColor(
					R.color.tab_inactive));
			onlineList.setVisibility(View.VISIBLE);
			chatTabList.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			if (FaqCache.getInstance().faqDirectories.directories == null
					|| FaqCache.getInstance().faqDirectories.directories
							.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Inserts an emoticon into the input as its name, with an ImageSpan over the whole name. The
	 * text sent holds the tag string while the field shows a 60 by 60 bitmap. position indexes
	 * ImageCache.images, whose names loadEmotions sets to img tags.
	 */
	private void appendEmotion(Bitmap bitmap, int position) {// 插入表情
		Bitmap newBitmap = BitmapScaleUtil.scaleBitmap(bitmap, 60, 60);
		ImageSpan imageSpan = new ImageSpan(this, newBitmap);
		String faceText = ImageCache.images.get(position).getName();
		SpannableString spannableString = new SpannableString(faceText);
		spannableString.setSpan(imageSpan, 0, faceText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		inputText.append(spannableString);
	}

	/**
	 * Stores a new message in the application under the given chat id, stamped with the current
	 * time and the customer message layout. It redraws the list only when that id is the chat now
	 * open; messages for other chats are stored without a redraw.
	 */
	void addMessage(String id, String content) {
		MessageContent mc = new MessageContent(new SpannableStringBuilder(
				content), app.formatDateTime(System.currentTimeMillis()),
				R.layout.customer_chat_message);
		app.addMessage(id, mc);
		if (app.currentChatId != null && id.equals(app.currentChatId)) {
			refreshChatView(id);
		}
	}

	/**
	 * Reads the current display width in pixels through the window manager. It is read anew at
	 * each call rather than cached.
	 */
	private int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Shows the search list in place of the chat list, holding every contact name that contains
	 * the given text. The match uses String.contains, so it is case-sensitive. An empty or null
	 * query, no names, or no match restores the chat list. For names apple and grape, the query
	 * "ap" lists both.
	 */
	void filterContacts(String contact) {
		String[] names = getContactNames();
		if (contact == null || contact.length() <= 0 || names == null) {
			searchResultList.setVisibility(View.GONE);
			chatListView.setVisibility(View.VISIBLE);
			return;
		}

		List<String> searchResult = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			if (names[i].contains(contact)) {
				searchResult.add(names[i]);
			}
		}
		if (searchResult.size() == 0) {
			searchResultList.setVisibility(View.GONE);
			chatListView.setVisibility(View.VISIBLE);
		} else {
			searchResultList.setVisibility(View.VISIBLE);
			chatListView.setVisibility(View.GONE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, searchResult);
			searchResultList.setAdapter(adapter);
		}

	}

	/**
	 * Contact names come from the application's stored FAQ string, split on the "@#%" separator,
	 * so "a@#%b" yields a and b. Null is returned when FAQ use is off or the string is null or
	 * empty, and filterContacts treats that as no names.
	 */
	private String[] getContactNames() {
		String onlines = app.loadFaqString();// 获得联系人
		if (app.isUseFaq() && onlines != null && onlines.length() > 0) {
			String[] names = onlines.split("@#%");
			return names;
		}
		return null;
	}

	/**
	 * Fills the shared ImageCache from the images2013 assets only while it is empty, so later
	 * activity instances reuse the bitmaps. Each asset gets an img tag as its name and keeps the
	 * decoded bitmap as its thumbnail. Its image is a square copy one sizeDivisor of the screen
	 * width wide, also stored in ImageCache.bitmaps under the tag.
	 */
	private void loadEmotions() {
		if (ImageCache.images == null || ImageCache.images.size() == 0) {
			// 读取表情列表，只在列表为空时读取
			String[] names = AssetUtil.listAssets(this, "images2013");
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					InputStream is = AssetUtil.openAsset(this, "images2013/"
							+ names[i]);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					// The stream is closed right after decoding, and a failing close is ignored
					// since the bitmap has already been read.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					String tag = "<img src=\""
							+ "http://chat.example/test1/chatClient/emotion/images/"
							+ names[i] + "\"/>";
					int width = getScreenWidth(this);
					// On a 1080 px screen the copy is 180 by 180, the same cell size used for the
					// panel heights in onCreate.
					Bitmap newBitmap = BitmapScaleUtil.scaleBitmap(bitmap,
							width / sizeDivisor, width / sizeDivisor);
					ImageItem imageItem = new ImageItem();
					imageItem.setThumbnail(bitmap);
					imageItem.setImage(newBitmap);
					imageItem.setName(tag);
					ImageCache.addImage(imageItem);
					ImageCache.bitmaps.put(tag, newBitmap);
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById. The application and both parents must be
		// fetched before the code below uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_view);
		app = (LiveApplication) this.getApplication();
		app.setSdkListener(this);
		// When the preference is absent, the autocomplete flag defaults to false.
		app.flagBoolean = TokenPreferences.getAdoutReply(this) == null ? false
				: TokenPreferences.getAdoutReply(this);
		pg = (ChatActivityGroup) this.getParent();
		pa = (MainActivity) pg.getParent();
		loadEmotions();
		imagePaths = new ArrayList<String>();
		toggleEmotionButton = (Button) findViewById(R.id.toggle_emotion);

		View view = getLayoutInflater().inflate(R.layout.alerts_gridview, null);
		GrapeGridview gridview1 = (GrapeGridview) view
				.findViewById(R.id.alerts_gridview_1);
		GrapeGridview gridview2 = (GrapeGridview) view
				.findViewById(R.id.alerts_gridview__2);
		GrapeGridview gridview3 = (GrapeGridview) view
				.findViewById(R.id.alerts_gridview__3);
		GrapeGridview gridview4 = (GrapeGridview) view
				.findViewById(R.id.alerts_gridview__4);
		// Each of the four grids gets an adapter for one emoticon category, 1 to 4, with this
		// activity as click listener. currentCategory ends at categoryFour.
		currentCategory = categoryOne;
		gridview1.setAdapter(new ImageGridAdapter2(currentCategory,
				this));
		gridview1.setOnItemClickListener(this);
		currentCategory = categoryTwo;
		gridview2.setAdapter(new ImageGridAdapter2(currentCategory,
				this));
		gridview2.setOnItemClickListener(this);
		currentCategory = categoryThree;
		gridview3.setAdapter(new ImageGridAdapter2(currentCategory,
				this));
		gridview3.setOnItemClickListener(this);
		currentCategory = categoryFour;
		gridview4.setAdapter(new ImageGridAdapter2(currentCategory,
				this));
		gridview4.setOnItemClickListener(this);

		// The four grids become the pages of emotionPager in this order.
		ArrayList<View> alldata = new ArrayList<View>(); // 存放ViewPager要显示的view
		alldata.add(gridview1);
		alldata.add(gridview2);
		alldata.add(gridview3);
		alldata.add(gridview4);
		emotionPager = (ViewPager) findViewById(R.id.emotion_pager);
		toggleEmotionButton.setOnClickListener(new PanelToggleClickListener(this));
		layoutParams = emotionPager.getLayoutParams();
		// The width is the full screen and the height three cells. With integer division, a 1080
		// px screen gives 1080 / 6 = 180 and 180 * 3 = 540 px.
		layoutParams.width = getScreenWidth(this);
		layoutParams.height = getScreenWidth(this) / sizeDivisor
				* sizeMultiplier;
		emotionPager.setLayoutParams(layoutParams);
		emotionPager.setAdapter(new EmotionPagerAdapter(alldata, this));
		emotionGrid = (GrapeGridview) findViewById(R.id.chatStyleEmotionGridView);// 初始化emotionGridView
		// 设置对象参数
		layoutParams = emotionGrid.getLayoutParams();
		layoutParams.width = getScreenWidth(this);
		layoutParams.height = getScreenWidth(this) / sizeDivisor
				* sizeMultiplier;
		emotionGrid.setLayoutParams(layoutParams);
		// Labels of the four actions in the extra menu grid, whose item clicks go to
		// ChatMenuItemClickListener.
		String[] items = { getResources().getString(R.string.photo_album),
				getResources().getString(R.string.photo_camera),
				getResources().getString(R.string.chat_transfer),
				"满意度评价"
		};
		emotionGrid.setAdapter(new IconTextAdapter(this, items));
		Log.d("TAG", "app.curChattingVid的值为" + app.currentChatId);
		emotionGrid.setOnItemClickListener(new ChatMenuItemClickListener(this));
		menuButton = (Button) findViewById(R.id.chat_menu_button);
		emotionContainer = (LinearLayout) findViewById(R.id.container);
		LinearLayout.LayoutParams localObject = (LinearLayout.LayoutParams) emotionContainer
				.getLayoutParams();
		localObject.width = getScreenWidth(this);
		localObject.height = getScreenWidth(this) / sizeDivisor * sizeMultiplier;
		emotionContainer.setLayoutParams(localObject);
		emptyView = (TextView) findViewById(R.id.empty_view);
		menuButton.setOnClickListener(new ChatPanelToggleListener(this));
		onlineTabButton = (Button) findViewById(R.id.tab_message_online);
		onlineTabButton.setOnClickListener(new TabOneClickListener(this));
		chatTabButton = (Button) findViewById(R.id.tab_message_chat);
		chatTabButton.setOnClickListener(new TabTwoClickListener(this));
		historyTabButton = (Button) findViewById(R.id.tab_message_history);
		historyTabButton.setOnClickListener(new TabThreeClickListener(this));
		onlineList = (ListView) findViewById(R.id.message_online_list);
		chatTabList = (ListView) findViewById(R.id.message_chatt_list);

		// Each FAQ part is parsed from its preference JSON with Gson only while the shared cache
		// copy is empty and a non-empty string is stored. Data already in FaqCache is therefore
		// not replaced.
		String string = TokenPreferences.getCompanyFaq(
				getApplicationContext(), LiveApplication.pendingText);
		if (FaqCache.getInstance().faqList.groups.size() == 0
				&& string != null && !string.equals("")) {
			Gson gson = new Gson();
			FaqListParser faqListParser = gson.fromJson(string,
					FaqListParser.class);
			FaqCache.getInstance().faqList = faqListParser;
		}
		chatAdapter = new ExpandableListAdapter(this,
				FaqCache.getInstance().faqList.groups);
		chatTabList.setAdapter(chatAdapter);
		chatTabList.setOnItemClickListener(new OperatorItemClickListener(this));

		String onlineString = TokenPreferences.getPrivateFaq(
				getApplicationContext(), LiveApplication.pendingText);
		if (FaqCache.getInstance().faqDirectories.directories.size() == 0
				&& onlineString != null && !onlineString.equals("")) {
			Gson gson = new Gson();
			FaqDirectoryParser faqDirectoryParser = gson.fromJson(onlineString,
					FaqDirectoryParser.class);
			FaqCache.getInstance().faqDirectories = faqDirectoryParser;
		}
		onlineAdapter = new GroupedMessageAdapter(this,
				FaqCache.getInstance().faqDirectories.directories);
		onlineList.setAdapter(onlineAdapter);
		visitorNames = new ArrayList<String>();
		onlineList.setOnItemClickListener(new ContactItemClickListener(this));
		historyList = (ListView) findViewById(R.id.message_history_list);

		String historyString = TokenPreferences.getUrlFaq(
				getApplicationContext(), LiveApplication.pendingText);
		if (FaqCache.getInstance().urlDirectories.directories.size() == 0
				&& historyString != null && !historyString.equals("")) {
			Gson gson = new Gson();
			UrlDirectoryParser urlDirectoryParser = gson.fromJson(
					historyString, UrlDirectoryParser.class);
			FaqCache.getInstance().urlDirectories = urlDirectoryParser;
		}
		historyAdapter = new ExpandableTextAdapter(this,
				FaqCache.getInstance().urlDirectories.directories);
		historyList.setAdapter(historyAdapter);
		historyNames = new ArrayList<String>();
		historyList.setOnItemClickListener(new QuickReplyItemClickListener(this));
		titleView = (TextView) this.pa.findViewById(R.id.title);
		toggleButton = (Button) pa.findViewById(R.id.btnSave);
		toggleButton.setOnClickListener(new ExitChatClickListener(this));
		closeButton = (Button) pa.findViewById(R.id.close);
		closeButton.setOnClickListener(new ClientInfoClickListener(this));
		emotionButton = (Button) findViewById(R.id.emotion_button);
		emotionButton.setBackgroundResource(R.drawable.add_pic);
		emotionButton.setText("");
		LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams) emotionButton
				.getLayoutParams();
		// The send button is 24 dp square with 10 dp side margins, converted through dpToPx.
		btnLP.width = dpToPx(this, 24F);
		btnLP.height = dpToPx(this, 24F);
		btnLP.leftMargin = dpToPx(this, 10F);
		btnLP.rightMargin = dpToPx(this, 10F);
		emotionButton.setLayoutParams(btnLP);
		inputText = (AutoCompleteTextView) findViewById(R.id.chat_input_new);// 联想框
		// At this point chatNames is still null and visitorNames and historyNames are fresh empty
		// lists, so autoItems has length zero. onResume fills the three lists and sets a new
		// adapter.
		int faqSize = 0;
		int urlSize = 0;
		int directorySize = 0;
		if (chatNames != null)
			faqSize += chatNames.size();
		if (historyNames != null)
			urlSize += historyNames.size();
		if (visitorNames != null)
			directorySize += visitorNames.size();
		String[] autoItems = new String[faqSize + urlSize + directorySize];
		for (int i = 0; i < autoItems.length; i++) {
			if (chatNames != null && i < chatNames.size())
				autoItems[i] = chatNames.get(i);
			else if (historyNames != null && i >= faqSize
					&& i < faqSize + urlSize)
				autoItems[i] = historyNames.get(i - faqSize);
			else if (visitorNames != null)
				autoItems[i] = visitorNames.get(i - faqSize - urlSize);
		}
		GenericArrayAdapter<String> adapter = new GenericArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, autoItems);
		inputText.setAdapter(adapter);
		// Turns suggestions on or off from the saved flag.
		setInputThreshold(app.flagBoolean);
		emotionButton.setOnClickListener(new SendClickListener(this));
		chatListView = (ListView) findViewById(R.id.chat_list);
		searchResultList = (ListView) findViewById(R.id.chat_search_result);
		// An empty query hides the search list and shows the chat list at start.
		filterContacts("");
		inputText.addTextChangedListener(new InputTextWatcher(this));
		inputText.setOnClickListener(new InputFocusClickListener(this));
		// The open chat's messages are shown before the receivers are registered.
		refreshChatView(app.currentChatId);
		registerReceivers();
		// The window resizes for the soft keyboard and starts with the keyboard hidden.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Both receivers are registered on the application context with
	 * LiveApplication.BROADCAST_PERMISSION, so only senders holding that permission reach them.
	 * unregisterReceivers removes them through the same context.
	 */
	public void registerReceivers() {
		chattingReceiver = new ChattingReceiver();
		IntentFilter chattingFilter = new IntentFilter();
		chattingFilter.addAction("android.intent.liveforandroid.chatwithvisitoractivity");
		LiveApplication.appContext.registerReceiver(chattingReceiver,
				chattingFilter, LiveApplication.BROADCAST_PERMISSION, null);
		welcomeReceiver = new WelcomeReceiver();
		IntentFilter welcomeFilter = new IntentFilter();
		welcomeFilter
				.addAction("android.intent.liveforandroid.sendmessage");
		LiveApplication.appContext.registerReceiver(welcomeReceiver,
				welcomeFilter, LiveApplication.BROADCAST_PERMISSION, null);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_OK is the camera return. The photo file is the last path in
		// imagePaths, and its size and name go into the upload URL.
		if (0 == requestCode && Activity.RESULT_OK == resultCode) {
			// 照相返回的结果
			String tm = Long.toString(System.currentTimeMillis());
			File file = new File(imagePaths.get(imagePaths.size() - 1));
			String fsz = Long.toString(file.length());
			String ptp = ptpType;
			String fna = file.getName();
			String act = actType;
			String join = joinType;
			String pid = app.currentChatId;
			String rid = curChattingVid;
			Cookie cookie = app.cookie;
			PhotoUploadHandler selfHandler = new PhotoUploadHandler(this);
			// With no visitor id, or with the id already used for the previous photo, RandomIdTask
			// runs on a new thread with the PhotoUploadHandler. Otherwise the photo is echoed into
			// the chat and uploaded through the thread pool.
			if (curChattingVid == null || curChattingVid.length() <= 0
					|| lastVid != null && lastVid.equals(curChattingVid)) {
				new Thread(new RandomIdTask(this, selfHandler)).start();
			} else {
				// Builds the OperatorServer URL with cmd 331, the time, file size, file name, the
				// fixed type values, the chat id as pid and the visitor id as rid, in the order of
				// the positional placeholders.
				String url = String
						.format("%1$s/OperatorServer?cmd=%2$s&tm=%3$s&fsz=%4$s&ptp=%5$s&fna=%6$s&act=%7$s&join=%8$s&pid=%9$s&rid=%10$s",
								app.getLoginUrl(), "331", tm, fsz, ptp, fna,
								act, join, pid, rid);
				// The message is stored as the tag marker followed by the local path, kept by
				// addMessage as plain text.
				String uploadMsg = "msgphoto_tag@!#" + imagePaths.get(imagePaths.size() - 1);
				addMessage(app.currentChatId, uploadMsg);
				// the upload goes off the main thread, as PhotoUploadHandler sends it, and spends the id
				lastVid = curChattingVid;
				app.threadPool.execute(new PhotoUploadTask(selfHandler, url, cookie));
			}
		}
		// Request code 1 with result code 2 uploads every entry of ItemRegistry, pairing names and
		// labels by index. labels must therefore hold at least as many entries as names.
		if (1 == requestCode && resultCode == 2) {
			for (int i = 0; i < ItemRegistry.names.size(); i++) {
				// One FileUploader is created on first need and reused for later entries and later
				// results.
				if (null == fileUploader) {
					fileUploader = new FileUploader();
				}
				String s = ItemRegistry.names.get(i);
				String s2 = ItemRegistry.labels.get(i);
				String fileMsg = "msgphoto_tag@!#" + ItemRegistry.names.get(i) + "msgphoto_tag@!#" + ItemRegistry.labels.get(i);
				addMessage(app.currentChatId, fileMsg);
				// After addMessage refreshes the open chat, the new message is the adapter's last
				// row. With five rows before, the count becomes 6 and the upload is keyed by
				// position 5 and id "5".
				int count = messageAdapter.getCount();
				int position = count - 1;
				String id = Integer.toString(position);
				fileUploader.upload(id, position, s, s2, app, app.currentChatId, this);
			}
		}
	}

	@Override
	public void onUploadProgress(int position, String path, String content) {

	}

	@Override
	public void onUploadFailure(int position, String path, String content,
			String error) {

	}

	@Override
	public void onUploadSuccess(int position, String path, String content,
			String error) {

	}

	/**
	 * Multiplies a size in scaled pixels by the screen width divided by divisor, and by the ratio
	 * of device density to baseDensity. width / divisor is integer division done before the float
	 * product. For 10 sp at scaled density 3, a 1080 px width, divisor 6, density 3 and
	 * baseDensity 2, the result is 30.5 * 180 * 1.5 = 8235.
	 */
	public float computeEmotionSize(int spValue, int divisor,
			float baseDensity) {
		return spToPx(this, spValue)
				* (getScreenWidth(this) / divisor * (getDensity(this) / baseDensity));
	}

	public float getDensity(Context paramContext) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		return paramContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * Converts dp to pixels, rounding to the nearest whole pixel by adding 0.5 before truncation.
	 * 24 dp at density 1.33 gives 31.92 + 0.5, stored as 32.
	 */
	public int dpToPx(Context paramContext, float dpValue) {
		return (int) (0.5F + dpValue
				* paramContext.getResources().getDisplayMetrics().density);
	}

	/**
	 * Starts the camera app with the given file as output, so the photo is written to that file.
	 * The request code 0 branch of onActivityResult then reads the photo by path, not from the
	 * returned intent.
	 */
	public void startCameraCapture(Activity context, int requestCode,
			File filePath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Only VisitorUrlRequest sends are reported, as a newMessageWhat message for the handler;
	 * other UrlSource types are ignored.
	 */
	@Override
	public void onSendSuccess(UrlSource urlSource) {
		if (urlSource instanceof VisitorUrlRequest) {
			Message msg = handler.obtainMessage(newMessageWhat);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Uses the same filter as onSendSuccess and reports with sendFailureWhat.
	 */
	@Override
	public void onSendFailure(UrlSource urlSource) {
		if (urlSource instanceof VisitorUrlRequest) {
			Message msg = handler.obtainMessage(sendFailureWhat);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Passes the event to the handler as refreshWhat with the event in obj, so the handler does
	 * the view work.
	 */
	@Override
	public void onMessage(EventMessage message) {
		Message msg = handler.obtainMessage(refreshWhat);
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * A threshold of 1 shows suggestions after one typed character. With 1024, suggestions appear
	 * only once the input reaches that length.
	 */
	public void setInputThreshold(Boolean enabled) {
		if (enabled) {
			inputText.setThreshold(1);
		} else {
			inputText.setThreshold(1024);
		}
	}

	/**
	 * Sets up the bottom bar and title for the parent group's chat mode, then loads the messages
	 * for id and shows them scrolled to the last row. In chatMode 1 the input, send button and
	 * close button are made visible and the title is the last chat id. Any other mode hides the
	 * input bar and shows the no-chat title.
	 */
	public void refreshChatView(String id) {
		if (app.lastMessage.equals("chatwith")) {
			pa.showTitleBar(2130903114, 2131492944);
		}
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		if (pg.chatMode == 1) {
			bottom.setVisibility(View.VISIBLE);
			emotionButton.setVisibility(View.VISIBLE);
			inputText.setVisibility(View.VISIBLE);
			toggleButton.setText(getResources().getString(R.string.btnSave));
			titleView.setText(app.lastChatId);
			closeButton.setVisibility(View.VISIBLE);
		} else {
			emotionButton.setVisibility(View.GONE);
			inputText.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
			toggleButton.setText(getResources().getString(
					R.string.btnChatHistory));
			titleView.setText(getResources().getString(R.string.no_chat_mode));
		}
		if (null != app.messageMap) {
			messages = app.getMessages(id);
		}
		// When the application has no list for the id, the old adapter stays on screen and only
		// the input gets focus.
		if (messages == null) {
			inputText.requestFocus();
		} else {
			messageAdapter = new ChatAdapter2(this, messages);
			chatListView.setAdapter(messageAdapter);
			// Always-scroll transcript mode keeps the list at the bottom as rows are added, and
			// the selection jumps to the last row now.
			chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			chatListView.setSelection(messageAdapter.getCount() - 1);
			inputText.requestFocus();
		}
	}

	/**
	 * Starts one new thread per call running the request task. The task reports through the given
	 * Message.
	 */
	public void postRequest(String url, Message handler) {
		new Thread(new ServerRequestTask(this, url, handler)).start();
	}

	public void postWithParams(String url, LiveApplication app,
			List<NameValuePair> nvps) {
		new Thread(new ServerSendTask(this, url, nvps, app)).start();
	}

	/**
	 * Sends text from the operator to one visitor; nothing happens when the visitor has no chat
	 * data or the text is null or empty. The text is first echoed into the local chat, then posted
	 * on a new thread. The handler message carries the original text and the visitor id.
	 */
	public void sendChatMessage(String content, String rid, String visitorId) {
		VisitorInfo visitorInfo = app.findChatData(visitorId);
		if (visitorInfo == null || content == null || "".equals(content)) {
			return;
		}
		// The regex matches a newline, so "hi\nthere" is posted as "hi<br/>there", while the local
		// echo keeps the newline.
		String htmlContent = content.replaceAll("\\\n", "<br/>");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("msgContent", htmlContent));
		String url = "";
		Message handler = this.handler.obtainMessage();
		handler.getData().putString("chatcontenttosend", content);
		handler.getData().putString("curChattingVid", visitorId);
		addMessage(visitorId, content);
		// Visitors with an IM type are sent with cmd 357 and their im, imType and tim values; the
		// rest use cmd 304 with the visitor id. The cmd doubles as the handler message's what
		// code.
		if (visitorInfo.imType != null && visitorInfo.imType.length() > 0) {
			int cmd = 357;
			url = String
					.format("%1$s/OperatorServer?cmd=%2$s&im=%3$s&imType=%4$s&rid=%5$s&tim=%6$s",
							app.getLoginUrl(), cmd, visitorInfo.im,
							visitorInfo.imType, rid, visitorInfo.tim);
			handler.what = cmd;
			postMessageRequest(url, nvps, handler);
		} else {
			int cmd = 304;
			url = String.format("%1$s/OperatorServer?cmd=%2$s&visitorID=%3$s",
					app.getLoginUrl(), cmd, visitorId);
			url += "&rid=" + rid;
			handler.what = cmd;
			postMessageRequest(url, nvps, handler);
			// After a 304 send, a non-empty settingsMap entry for the visitor is reset to the
			// empty string.
			if (!TextUtils.isEmpty(app.settingsMap.get(visitorId))) {
				app.settingsMap.remove(visitorId);
				app.settingsMap.put(visitorId, "");
			}
		}
	}

	public void postMessageRequest(String url, List<NameValuePair> list,
			Message handler) {
		new Thread(new ServerListRequestTask(this, url, list, handler)).start();
	}

	public float spToPx(Context paramContext, float sp) {
		return 0.5F + sp
				* paramContext.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Runs from both finish and onDestroy, so it can run twice. Unregistering a receiver that is
	 * no longer registered throws, and the catch logs the exception with its stack trace.
	 */
	public void unregisterReceivers() {
		try {
			if (chattingReceiver != null) {
				LiveApplication.appContext.unregisterReceiver(chattingReceiver);
			}
			if (welcomeReceiver != null) {
				LiveApplication.appContext.unregisterReceiver(welcomeReceiver);
			}
			Log.e("TAG", "停止广播");
		} catch (Exception e) {
			LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(e));
		}
	}

	/**
	 * Created when the activity is constructed, before onCreate. It is the target of the messages
	 * posted by the send callbacks, the receivers and onResume.
	 */
	Handler handler = new ChatVisitorHandler(this);

	@Override
	protected void onDestroy() {
		// chatVisible is cleared in onPause, finish and onDestroy, and set only in onResume.
		app.chatVisible = false;
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	public void finish() {
		app.chatVisible = false;
		unregisterReceivers();
		super.finish();
	}

	@Override
	protected void onPause() {
		app.chatVisible = false;
		// Hides the soft keyboard through the decor view's window token, if the decor view exists
		// yet.
		View localView = getWindow().peekDecorView();
		if (localView != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
		}
		super.onPause();
	}

	/**
	 * Collects application records whose operatorId differs from LiveApplication.pendingText and
	 * whose status is "1". It returns null, not an empty list, both when there are no records and
	 * when none match, so callers must check for null.
	 */
	final List<OperatorItem> getPendingOrders() {
		List<OperatorItem> oi = new ArrayList<OperatorItem>();
		if (app.getRecords() == null) {
			return null;
		} else {
			Log.d("tester", "app.getOrderMsg804()" + app.getRecords().size());
			for (int i = 0; i < app.getRecords().size(); i++) {
				if (!((OperatorItem) app.getRecords().get(i)).operatorId.equals(LiveApplication.pendingText)
						&& ((OperatorItem) app.getRecords().get(i)).status.equals("1")) {
					oi.add((OperatorItem) app.getRecords().get(i));
				}
			}
			if (oi.size() == 0) {
				return null;
			}
		}

		return oi;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item id, not the position, indexes ImageCache.images, so the emoticon inserted
		// depends on the ids the grid adapters give their cells.
		appendEmotion(ImageCache.images.get((int) id).getImage(), (int) id);
	}

	/**
	 * Suggestion sources for the input, rebuilt in onResume; chatNames stays null until the first
	 * resume.
	 */
	List<String> chatNames = null;
	List<String> visitorNames = null;
	List<String> historyNames = null;

	/**
	 * The back key closes the topmost open panel in a fixed order: the emoticon pager, then the
	 * search list over the menu grid, then the menu grid, then the container. With nothing open it
	 * hides the keyboard and clicks the parent's btnSave button. Back is always consumed; other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emotionPager.getVisibility() == View.VISIBLE) {
				emotionPager.setVisibility(View.GONE);
			} else if (searchResultList.getVisibility() == View.VISIBLE
					&& emotionGrid.getVisibility() == View.VISIBLE) {
				chatListView.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.GONE);
			} else if (searchResultList.getVisibility() != View.VISIBLE
					&& emotionGrid.getVisibility() == View.VISIBLE) {
				emotionGrid.setVisibility(View.GONE);
			} else if (emotionContainer.getVisibility() == View.VISIBLE) {
				emotionContainer.setVisibility(View.GONE);
			} else {
				if (getWindow().peekDecorView() != null) {
					((InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getWindow().peekDecorView()
											.getWindowToken(), 0);
				}
				toggleButton.performClick();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResume() {
		// The threshold is reapplied from the application flag on each resume.
		setInputThreshold(app.flagBoolean);
		app.chatVisible = true;
		// The three suggestion lists are rebuilt from FaqCache on each resume: answers of the FAQ
		// groups, URLs of the URL directories and answers of the FAQ directories.
		chatNames = new ArrayList<String>();
		for (int i = 0; i < FaqCache.getInstance().faqList.groups.size(); i++) {
			for (int j = 0; j < FaqCache.getInstance().faqList.groups.get(i)
					.getFaqs().size(); j++) {
				chatNames.add(((FaqItem) FaqCache.getInstance().faqList.groups.get(i)
						.getFaqs().get(j)).getAnswer());
			}
		}
		historyNames = new ArrayList<String>();
		for (int i = 0; i < FaqCache.getInstance().urlDirectories.directories
				.size(); i++) {
			for (int j = 0; j < FaqCache.getInstance().urlDirectories.directories
					.get(i).getUrls().size(); j++) {
				historyNames
						.add(((UrlItem) FaqCache.getInstance().urlDirectories.directories
								.get(i).getUrls().get(j)).getUrl());
			}
		}
		visitorNames = new ArrayList<String>();
		for (int i = 0; i < FaqCache.getInstance().faqDirectories.directories
				.size(); i++) {
			for (int j = 0; j < FaqCache.getInstance().faqDirectories.directories
					.get(i).getFaqs().size(); j++) {
				visitorNames.add(((FaqEntry) FaqCache.getInstance().faqDirectories.directories
						.get(i).getFaqs().get(j)).getAnswer());
			}
		}
		int faqSize = 0;
		int urlSize = 0;
		int directorySize = 0;
		if (chatNames != null)
			faqSize += chatNames.size();
		if (historyNames != null)
			urlSize += historyNames.size();
		if (visitorNames != null)
			directorySize += visitorNames.size();
		// Concatenates the three lists into one array. Indices below faqSize take chatNames, the
		// next urlSize take historyNames and the rest take visitorNames. With sizes 2, 1 and 3,
		// index 2 is historyNames.get(0) and index 4 is visitorNames.get(1).
		String[] autoItems = new String[faqSize + urlSize + directorySize];
		for (int i = 0; i < autoItems.length; i++) {
			if (chatNames != null && i < chatNames.size())
				autoItems[i] = chatNames.get(i);
			else if (historyNames != null && i >= faqSize
					&& i < faqSize + urlSize)
				autoItems[i] = historyNames.get(i - faqSize);
			else if (visitorNames != null)
				autoItems[i] = visitorNames.get(i - faqSize - urlSize);
		}
		GenericArrayAdapter<String> adapter = new GenericArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, autoItems);
		inputText.setAdapter(adapter);
		// Marks this screen as the last one shown, clears its unread count, and passes the
		// application's unread count to MainActivity.notifyIncoming.
		app.lastMessage = "chatwith";
		app.currentUnread = 0;
		pa.notifyIncoming(app.unreadCount, null);
		pa.showTitleBar(2130903114, 2131492944);
		// Text left in the parent group is moved into the input once, with the cursor at its end.
		// It is then cleared so the next resume does not insert it again.
		if (pg.pendingText != null && pg.pendingText.length() > 0) {
			inputText.setText(pg.pendingText);
			inputText.setSelection(inputText.getText().toString().length());
			pg.pendingText = "";
		}
		super.onResume();
		// After the superclass resume, a message with what -1 is posted to the handler.
		handler.sendMessage(handler.obtainMessage(-1));
	}

	@Override  
	protected void onSaveInstanceState(Bundle paramBundle) {  
	    super.onSaveInstanceState(paramBundle);  
	}
	
	/**
	 * Receives the sendmessage broadcast and stores its msg extra as a message of the open chat.
	 */
	public class WelcomeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {// 监听自动欢迎语
			Log.e("TAG", "监听自动欢迎语");
			addMessage(app.currentChatId, intent.getExtras().getString("msg"));
		}
	}
	
	/**
	 * A broadcast with an FAQ extra posts what 9. Any other broadcast posts closeWhat, with the
	 * closecurchat extra as obj, or null when that extra is absent. The local curChattingVid
	 * shadows the field, so the field is left unchanged.
	 */
	public class ChattingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String curChattingVid = null;
			if (intent.hasExtra("FAQ")) {
				handler.sendMessage(handler.obtainMessage(9));
			} else {
				if (intent.hasExtra("closecurchat"))
					curChattingVid = intent.getStringExtra("closecurchat");
				handler.sendMessage(handler.obtainMessage(closeWhat, curChattingVid));
			}
		}
	}
}

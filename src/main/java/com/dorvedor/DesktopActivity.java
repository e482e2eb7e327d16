/*
 * Shows incoming chat messages over the lock screen in a short list that keeps only the two
 * newest. onCreate sets application.desktopVisible, which onDestroy clears, adds window flags to
 * show over the keyguard and turn the screen on, and adds the "msg" extra before attaching the
 * adapter. onNewIntent wakes the screen if it is off and adds the next message to the same list.
 * The static toMessageText exposes the text extraction to code that holds the activity.
 */
package com.dorvedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class DesktopActivity extends Activity implements OnClickListener{

	private  View  rootView = null;
	
	/**
	 * These values are compared with messageList.size() in addMessage. One message hides the
	 * overlay and two show it.
	 */
	private  final  int  hideMode = 1;
	
	private final int showMode = 2;
	
	private RelativeLayout  overlayLayout =  null;
	
	private ImageView  closeButton = null;
	
	private ListView  messageListView = null;
	
	private  ArrayList<ChatMessage>  messageList = null;
	
	private DesktopMessageAdapter  messageAdapter = null;
	
	LiveApplication  application = null;

	/**
	 * 创建主试图
	 */
	private View  createRootView(Context context){
		LayoutInflater inf = LayoutInflater.from(context);
		// The view is inflated from the context passed in, which onCreate gives as the application
		// context.
		View   view = inf.inflate(R.layout.desktop_view, null);
		view.setOnKeyListener(new DesktopKeyListener(this));
		return  view;
	}
	
	/**
	 * 静态入口,转调消息内容的提取
	 */
	static String  toMessageText(DesktopActivity activity,String htmlString){
		return activity.extractMessageText(htmlString);
	}
	
	/**
	 * 提取动态消息的内容
	 * @param htmlString
	 */
	private String  extractMessageText(String htmlString ){
		String  domnString = htmlString;
		// Without the marker, the text is returned unchanged. With it, the part between the first
		// and second marker is kept, HTML-decoded, and prefixed with the agentTitle string.
		if(htmlString.contains("msg835_make@!#")){
		  String[]  strings = htmlString.split("msg835_make@!#");
		  domnString = strings[1];
		  // Removing "amp;" turns "&amp;lt;" into "&lt;", which Html.fromHtml then decodes to "<".
		  if(domnString.contains("amp;")){
			  domnString = domnString.replace("amp;", "");
		  }
		  Spanned  spanned = Html.fromHtml(domnString);
		  domnString = getResources().getString(R.string.agentTitle)+spanned.toString();
		}
		return  domnString;
	}
	
	/**
	 * 更新覆盖层的可视性
	 * @param mode
	 */
	private void updateOverlayVisibility(int  mode){
		switch (mode) {
		case hideMode:
			overlayLayout.setVisibility(View.GONE);
			break;
		case showMode:
			overlayLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 添加消息
	 * @param message
	 */
	private void addMessage(ChatMessage message){
		boolean  needReflesh = true;
		if(messageList==null){
			messageList = new ArrayList<ChatMessage>();
		}
		if(message!=null){
			// Trimming before adding keeps the size at 1 or 2. For example, [a, b] plus c gives
			// [b, c], size 2, which shows the overlay.
			if(messageList.size()>1){
			  messageList.remove(0);
			}
			messageList.add(message);
			updateOverlayVisibility(messageList.size());
			
		}else{
			needReflesh = false;
		}
		// The adapter is created on the first call even when the message is null and the list is
		// empty. Later calls notify it only when a message was added.
		if(messageAdapter ==null){
			messageAdapter = new DesktopMessageAdapter(this, messageList);
		}else{
			if(needReflesh){
			  messageAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.desktop_closeBtn:
			finish();
			break;
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LiveApplication)getApplication();
		application.desktopVisible = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		if (rootView == null) {
			rootView = createRootView(getApplicationContext());
		}
		setContentView(rootView);
		overlayLayout = (RelativeLayout) findViewById(R.id.layoutRelative);
		closeButton = (ImageView)rootView.findViewById(R.id.desktop_closeBtn);
		closeButton.setOnClickListener(this);
		messageListView = (ListView) rootView.findViewById(R.id.listView);
		ChatMessage  initialMessage = (ChatMessage) getIntent().getSerializableExtra("msg");
		addMessage(initialMessage);
		// addMessage must run first so that messageAdapter is non-null when it is attached here.
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemClickListener( new DesktopItemClickListener(this));
		overlayLayout.setOnClickListener(new DesktopButtonClickListener(this));
		}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.desktopVisible = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PowerManager  powerManger = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		if(!powerManger.isScreenOn()){
			// With ACQUIRE_CAUSES_WAKEUP, acquiring the lock turns the screen on. Releasing it
			// right away leaves the screen on under its normal timeout.
			PowerManager.WakeLock  wakeLock = powerManger.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | 
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright"); 
			wakeLock.acquire();
			wakeLock.release();
		}
		ChatMessage   initialmesasge = (ChatMessage) intent.getSerializableExtra("msg");
	    addMessage(initialmesasge);
	}

	
}

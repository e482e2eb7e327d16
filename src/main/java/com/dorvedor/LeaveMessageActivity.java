/*
 * Child screen shown inside MainActivity, its parent, that displays message history (cmd=415,
 * pageno=2) in a WebView. The page loads only when application.cookie is set. The back key calls
 * the parent's showNotification(true) instead of the default back handling. Each resume retitles
 * the parent's back button and text and binds the button's listener to this screen again.
 */
package com.dorvedor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LeaveMessageActivity extends Live800Activity {
	
	WebView  webView = null;
	ProgressBar  progressBar = null;	
	LiveApplication  application = null;	
	
	private  MainActivity  mainActivity = null;	
	
 	private void   bindButtonListener(){
		// The back button belongs to the parent's layout, not to this activity's own view.
		Button backButton = (Button) mainActivity.findViewById(R.id.guide_back);
		backButton.setOnClickListener(new LeaveMessageClickListener(this));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of the back key is consumed. Its ACTION_UP and all other keys go to
		// the default dispatch.
		boolean result = true;
		if(event.getKeyCode() ==KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			mainActivity.showNotification(true);
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leavemessageactivity);
		progressBar = (ProgressBar)findViewById(R.id.leave_history_progessbar);
		webView = (WebView)findViewById(R.id.leave_message_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new LeaveMessageWebViewClient(this));
		application = (LiveApplication)getApplication();
		if(application.cookie!=null){
		  webView.loadUrl(application.getLoginUrl()+"/OperatorManagerServer?cmd=415&pageno=2&jsessionid="+application.cookie.getValue());
		}
		// The screen must be hosted by a MainActivity, because the cast and the later findViewById
		// calls depend on it.
		mainActivity = (MainActivity) this.getParent();
		bindButtonListener();
	}
	
	@Override
	public void onResume(){	
		TextView   backText = (TextView) mainActivity.findViewById(R.id.guide_back_text);
		backText.setText(this.getResources().getString(R.string.historyMessageTitle));
		Button   backButton = (Button) mainActivity.findViewById(R.id.guide_back);
		backButton.setText(this.getResources().getString(R.string.HomePage));
		// The listener is bound again on every resume, so the parent's button acts for this screen
		// each time it becomes active.
		bindButtonListener();
		super.onResume();
	}

}

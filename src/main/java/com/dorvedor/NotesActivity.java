/*
 * Shows the operator notes web page in a WebView hosted by MainActivity, which is taken from
 * getParent(). onCreate enables JavaScript, file access and caching, and loads the page only when
 * the application holds a session cookie, passing its value as jsessionid. On each resume it sets
 * the main header's title and wires the header's notes back button. The back key is handed to
 * MainActivity.showNotification instead of closing the screen.
 */
package com.dorvedor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NotesActivity extends Live800Activity {

	WebView webView = null;
	ProgressBar progressBar = null;
	LiveApplication app = null;
	private MainActivity mainActivity = null;
	

	/**
	 * get back key from keyboard
	 * */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is consumed, so MainActivity is called once per press; the
		// key-up and every other key go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN)
		{
			mainActivity.showNotification(true);
			return true;
		}
		else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Wires the notes button in the main header.
	 */
	private void setupBackButton(){
		Button notesBackButton = (Button) mainActivity.findViewById(R.id.notes_back_btn);
		notesBackButton.setOnClickListener(new NotesRefreshClickListener(this));
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("luo", "onConfigurationChanged");
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv);
		WebSettings notesSettings = webView.getSettings();
		notesSettings.setJavaScriptEnabled(true);
		notesSettings.setAllowFileAccess(true);
		notesSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		notesSettings.setAppCacheEnabled(true);
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new NotesWebViewClient(this));
		webView.setDownloadListener(new NotesDownloadListener(this));
		app = (LiveApplication)getApplication();
		// Without a cookie, no page is loaded and the view stays blank.
		if(app.cookie != null) {
			webView.loadUrl(app.getLoginUrl() + "/OperatorManagerServer?cmd=415&pageno=1&jsessionid=" + app.cookie.getValue());
		}
		// mainActivity is set here and used by onResume and dispatchKeyEvent, which both run after
		// onCreate.
		mainActivity = (MainActivity)getParent();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		TextView mainTitle = (TextView)mainActivity.findViewById(R.id.notes_title);
		mainTitle.setText(getResources().getString(R.string.notes));
		setupBackButton();
		super.onResume();
	}
}

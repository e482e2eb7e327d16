/*
 * Hosts a WebView that loads the feedback page (cmd=415, pageno=3) with the session id taken from
 * application.cookie. JavaScript, file access and multiple windows are enabled. onActivityResult
 * passes a chosen file back through filePathCallback.
 */
package com.dorvedor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class FeedbackSuggestActivity extends Live800Activity  {
    private WebView  webView = null;
    ProgressBar progressBar = null;
    
    private LiveApplication  application = null;
    private ValueCallback<Uri> filePathCallback;
   
    public WebView getWebView(){
    	return webView;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && filePathCallback != null) {
            // A cancelled pick or a missing intent delivers null. The callback is then cleared so
            // that a result is delivered only once.
            Uri   result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbacksuggestactivity);
		progressBar = (ProgressBar)findViewById(R.id.feedback_suggest_progessbar);
		webView = (WebView)findViewById(R.id.feedback_suggest_webview); 
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		application = (LiveApplication)getApplication();	
		// application.cookie is read without a null check here, so it must already be set when
		// this screen opens.
		webView.loadUrl(application.getLoginUrl()+"/OperatorManagerServer?cmd=415&pageno=3&jsessionid="+application.cookie.getValue());
	    webView.setWebViewClient(new  FeedbackWebViewClient(this));
	    webView.setWebChromeClient(new FeedbackChromeClient(this));
	}
}

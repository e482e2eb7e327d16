package com.dorvedor.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.dorvedor.R;

/**
 * Shows the page of the "url" extra; links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new InAppWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

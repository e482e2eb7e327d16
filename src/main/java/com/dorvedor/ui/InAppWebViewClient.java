/*
 * WebViewClient that loads every navigated URL inside the same WebView; returning true marks the
 * load as handled here, so the URL is not passed to another app.
 */
package com.dorvedor.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InAppWebViewClient extends WebViewClient {

	final WebViewActivity activity;

	InAppWebViewClient(WebViewActivity webviewactivity) {
		super();
		activity = webviewactivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}
}

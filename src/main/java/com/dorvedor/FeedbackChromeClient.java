/*
 * Default chrome client for the feedback web view. It only holds its activity and overrides
 * nothing.
 */
package com.dorvedor;

import android.webkit.WebChromeClient;

class FeedbackChromeClient extends WebChromeClient {

	final FeedbackSuggestActivity activity;

	FeedbackChromeClient(FeedbackSuggestActivity activity) {
		this.activity = activity;
	}
}

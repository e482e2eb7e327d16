/*
 * Ties the notes activity's progress bar to WebView page loading: the bar is shown when a page
 * starts and hidden when it finishes. Both callbacks check for null, so they do nothing before the
 * bar exists.
 */
package com.dorvedor;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NotesWebViewClient extends WebViewClient {

  final NotesActivity activity;

  NotesWebViewClient(NotesActivity na) {
    activity = na;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    if (activity.progressBar != null) {
      activity.progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (activity.progressBar != null) {
      activity.progressBar.setVisibility(View.VISIBLE);
    }
  }
}

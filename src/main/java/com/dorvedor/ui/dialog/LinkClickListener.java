/*
 * Closes the NoticeDialog, then opens the URL last given to its showLink in WebViewActivity.
 */
package com.dorvedor.ui.dialog;

import android.view.View;

class LinkClickListener implements View.OnClickListener {
	final NoticeDialog owner;

	LinkClickListener(NoticeDialog noticeDialog) {
		owner = noticeDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.openUrl(owner.url);
	}
}

/*
 * Opens the URL of a make-message row with an ACTION_VIEW intent started from the adapter's
 * activity.
 */
package com.dorvedor.utility;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/*
 * 点击事件，跳转到链接相应的网页界面
 */
class UrlClickListener implements View.OnClickListener {
	final ChatAdapter2 adapter;
	final String url;

	UrlClickListener(ChatAdapter2 adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {

		// The string is parsed as-is; parseMakeMessage has already decoded its HTML entities.
		Uri uri = Uri.parse(url);
		Log.d("reconnect", url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Starts the viewer in a new task and keeps that task out of the recent-apps list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		adapter.activity.startActivity(intent);
	}
}

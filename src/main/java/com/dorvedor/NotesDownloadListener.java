package com.dorvedor;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file the notes page links to opens outside the app, in whatever handles its address.
 */
class NotesDownloadListener implements DownloadListener {
	final NotesActivity activity;

	NotesDownloadListener(NotesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

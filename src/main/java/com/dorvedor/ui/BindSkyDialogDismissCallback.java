/*
 * ClickCallback built with a BindActivitySky and a NoticeDialog; clicking the dialog's action view
 * only dismisses that dialog and does nothing else.
 */
package com.dorvedor.ui;

import android.view.View;

import com.dorvedor.ui.dialog.ClickCallback;
import com.dorvedor.ui.dialog.NoticeDialog;

final class BindSkyDialogDismissCallback implements ClickCallback {

	final NoticeDialog dialog;

	final BindActivitySky activity;

	BindSkyDialogDismissCallback(BindActivitySky bindactivitysky, NoticeDialog noticeDialog) {
		activity = bindactivitysky;
		dialog = noticeDialog;
	}

	@Override
	public void onActionClick(View view) {
		dialog.dismiss();
	}
}

/*
 * ClickCallback built with a LoginActivity and a NoticeDialog; clicking the dialog's action view
 * only dismisses that dialog and does nothing else.
 */
package com.dorvedor.ui;

import android.view.View;

import com.dorvedor.LoginActivity;
import com.dorvedor.ui.dialog.ClickCallback;
import com.dorvedor.ui.dialog.NoticeDialog;

final class LoginDialogDismissCallback implements ClickCallback {

	final NoticeDialog dialog;

	final LoginActivity activity;

	LoginDialogDismissCallback(LoginActivity loginactivity, NoticeDialog noticeDialog) {
		activity = loginactivity;
		dialog = noticeDialog;
	}

	@Override
	public void onActionClick(View view) {
		dialog.dismiss();
	}
}

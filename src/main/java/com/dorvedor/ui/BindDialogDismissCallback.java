/*
 * ClickCallback built with a BindActivity and a NoticeDialog; clicking the dialog's action view
 * only dismisses that dialog and does nothing else.
 */
package com.dorvedor.ui;

import android.view.View;

import com.dorvedor.ui.dialog.ClickCallback;
import com.dorvedor.ui.dialog.NoticeDialog;

/**
 * 接口实现类，自定义监听
 */
final class BindDialogDismissCallback implements ClickCallback {

	final NoticeDialog dialog;

	final BindActivity activity;

	BindDialogDismissCallback(BindActivity bindactivity, NoticeDialog noticeDialog) {
		activity = bindactivity;
		dialog = noticeDialog;
	}

	@Override
	public void onActionClick(View view) {
		dialog.dismiss();
	}
}

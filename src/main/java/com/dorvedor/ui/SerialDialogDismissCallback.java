/*
 * ClickCallback built with an InputSerierNoActivity and a NoticeDialog; clicking the dialog's
 * action view only dismisses that dialog and does nothing else.
 */
package com.dorvedor.ui;

import android.view.View;

import com.dorvedor.ui.dialog.ClickCallback;
import com.dorvedor.ui.dialog.NoticeDialog;

final class SerialDialogDismissCallback implements ClickCallback {

	final NoticeDialog dialog;

	final InputSerierNoActivity activity;

	SerialDialogDismissCallback(InputSerierNoActivity inputserierno, NoticeDialog noticeDialog) {
		activity = inputserierno;
		dialog = noticeDialog;
	}

	@Override
	public void onActionClick(View view) {
		dialog.dismiss();
	}
}

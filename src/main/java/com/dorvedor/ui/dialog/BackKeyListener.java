/*
 * Handles the Back key for an InviteDialog by posting the same accept=0, view=0 request and typed
 * message as its cancel button through sendRequest, then dismissing at once rather than waiting
 * for the response.
 */
package com.dorvedor.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final InviteDialog owner;

	BackKeyListener(InviteDialog dialog) {
		owner = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String timeStamp = Long.toString(System.currentTimeMillis());
			String text = owner.messageInput.getText().toString();
			String url = null;
			// The imType parameter is added only when it is neither null nor empty.
			if (TextUtils.isEmpty(owner.imType)) {
				url = owner.app.getLoginUrl() + "/OperatorServer?cmd=312&tm="
						+ timeStamp + "&visitorID=" + owner.visitorId
						+ "&operatorID=" + owner.operatorId
						+ "&accept=0&view=0";
			} else {
				url = owner.app.getLoginUrl() + "/OperatorServer?cmd=312&tm="
						+ timeStamp + "&visitorID=" + owner.visitorId
						+ "&operatorID=" + owner.operatorId
						+ "&accept=0&view=0&imType=" + owner.imType;
			}
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("msgContent", text));
			owner.sendRequest(url, owner.app, postParams);
			owner.dismiss();
			// Returning true consumes the key, so the dialog's default Back handling is skipped;
			// other keys return false.
			flag = true;
		}
		return flag;
	}
}

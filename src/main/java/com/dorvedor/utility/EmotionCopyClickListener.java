/*
 * Copy button handler for the emoticon popup: it dismisses the adapter's current popup, then
 * copies the adapter's selectedText with a short toast.
 */
package com.dorvedor.utility;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class EmotionCopyClickListener implements View.OnClickListener {
	final EmotionLongClickListener listener;

	EmotionCopyClickListener(EmotionLongClickListener longClickListener) {
		this.listener = longClickListener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the popup whether or not there is text to copy.
		if (listener.adapter.popupWindow != null && listener.adapter.popupWindow.isShowing()) {
			listener.adapter.popupWindow.dismiss();
		}
		// selectedText was stored by EmotionLongClickListener with emoticon tags already removed.
		if (!TextUtils.isEmpty(listener.adapter.selectedText)) {
			listener.adapter.copyToClipboard(listener.adapter.selectedText, listener.adapter.activity);
			Toast.makeText(listener.adapter.activity, "已复制", Toast.LENGTH_SHORT).show();
		}

	}
}

/*
 * Long-click handler for emoticon text rows. It stores the row's text, with emoticon tags
 * stripped, in the adapter's selectedText. When anything remains, it shows a copy popup under the
 * pressed view.
 */
package com.dorvedor.utility;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvedor.R;

/**
 * 
 * 长按事件，复制表情文字内容
 * 
 */
class EmotionLongClickListener implements View.OnLongClickListener {
	final ChatAdapter2 adapter;
	final TextView textView;

	EmotionLongClickListener(ChatAdapter2 adapter, TextView textView) {
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public boolean onLongClick(final View v) {
		// getText() returns the spanned text, whose characters are still the raw tags beneath the
		// ImageSpans, so toString() yields the tag markup.
		adapter.selectedText = textView.getText() == null ? "" : textView.getText().toString();// 暂存起来
		adapter.selectedText = adapter.selectedText.replaceAll("<img src=\"http://test.chat.example/test1/chatClient/emotion/images/(.*?).gif\"/>", "");
		// A message made only of emoticons leaves nothing to copy, so the press is consumed
		// without showing a popup.
		if (TextUtils.isEmpty(adapter.selectedText)) {
			return true;
		}
		LayoutInflater inflater = LayoutInflater.from(adapter.activity);
		View popView = inflater.inflate(R.layout.dialog_message_copy, null);
		TextView txvCopy = (TextView) popView.findViewById(R.id.txv_dialog_copy);
		txvCopy.setOnClickListener(new EmotionCopyClickListener(this));
		// Replacing the adapter's popup field means the copy handler dismisses only the popup
		// created by this, the latest, long click.
		adapter.popupWindow = new PopupWindow(v);
		adapter.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		adapter.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		adapter.popupWindow.setOutsideTouchable(true);// 设置可以触摸到
		adapter.popupWindow.setFocusable(true);// 可获取焦点
		adapter.popupWindow.setContentView(popView);
		adapter.popupWindow.showAsDropDown(v);

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}

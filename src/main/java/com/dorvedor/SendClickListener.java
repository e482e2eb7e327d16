/*
 * Handles the button that acts either as send or as the emotion toggle, chosen by flagV. In send
 * mode it clears the input, rejects blank text with a toast, and either sends at once with
 * curChattingVid or first asks the server for a fresh id with cmd=325. ChatVisitorHandler handles
 * that reply in case 325 and then sends the held text.
 */
package com.dorvedor;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * class: SendClickListener USE:聊天界面的发送按钮监听
 */
class SendClickListener implements View.OnClickListener {

	// 持有ChatWithVisitorActivity实例对象
	final ChatWithVisitorActivity activity;

	// 类参数构造器
	SendClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 聊天界面的发送按钮监听
	 */
	@Override
	public void onClick(View v) {
		// flagV为true表示输入框有内容，按钮作为发送按钮
		if (activity.flagV) {
			// 获取文本框中的文字
			String chatContent = activity.inputText.getText().toString();
			// 将文本框中的内容转为空
			activity.inputText.setText("");
			// 文本框不为空
			if (chatContent != null && chatContent.length() > 0
			// 去掉换行符长度还>0
					&& chatContent.trim().replaceAll("\\\n", "").length() > 0) {
				// An id is reused only when it is non-empty, is not "-1" and differs from lastVid.
				// For example, curChattingVid "a" with lastVid null sends and sets lastVid to "a",
				// so the next click fetches a new id.
				if (activity.curChattingVid != null
						&& activity.curChattingVid.length() > 0
						&& (activity.lastVid == null || !activity.lastVid
								.equals(activity.curChattingVid))
						&& !"-1".equals(activity.curChattingVid)) {
					activity.sendChatMessage(chatContent, activity.curChattingVid,
							activity.app.currentChatId);
					activity.lastVid = activity.curChattingVid;
					activity.setInputThreshold(activity.app.flagBoolean);
				} else {
					// 先请求新的随机id，结果在handler的325分支中处理
					Message msg = activity.handler.obtainMessage();
					// The message carries currentChatId under "curChattingVid" and the text under
					// "chatcontenttosend" for case 325 to read.
					msg.what = 325;

					msg.getData().putString("curChattingVid",
							activity.app.currentChatId);
					msg.getData().putString("chatcontenttosend", chatContent);

					activity.postRequest(
							activity.app.getLoginUrl()
									+ "/OperatorServer?cmd=325", msg);
					activity.setInputThreshold(activity.app.flagBoolean);
				}

			} else {
				// 输入的信息不能为空
				Toast toast = Toast.makeText(activity, activity.getResources()
						.getString(R.string.input_not_empty),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		}
		// 否则表示表情显示按钮
		else {
			// 已显示则隐藏
			if (activity.emotionGrid.getVisibility() == View.VISIBLE) {
				// In emotion mode each click flips the grid; opening it also hides the pager, the
				// keyboard and the container.
				activity.emotionGrid.setVisibility(View.GONE);
			}
			// 未显示
			else {
				// 显示表情并隐藏软键盘
				activity.emotionGrid.setVisibility(View.VISIBLE);
				activity.emotionPager.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				View view = activity.getWindow().peekDecorView();
				if (view != null) {
					// 調用其中的hideSoftInputFromWindow方法，参数一是隐藏键盘的哪个view
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				// 设置是否可见
				activity.emotionContainer.setVisibility(View.GONE);

			}

		}

	}
}

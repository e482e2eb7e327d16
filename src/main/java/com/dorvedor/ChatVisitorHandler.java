/*
 * Applies the results of background requests to ChatWithVisitorActivity, choosing what to do by
 * msg.what. ServerRequestTask and ServerListRequestTask store the server reply under
 * "serverresponsecontent", and ServerSendTask stores it under "data", before sending the message
 * here. The handler then shows toasts, edits the application's chat lists and ids, and refreshes
 * the chat view. Several cases read or write curChattingVid, lastVid, currentChatId and
 * lastChatId, which SendClickListener also reads when it decides whether a fresh id must be
 * fetched.
 */
package com.dorvedor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dorvedor.cache.FaqCache;
import com.dorvedor.utility.EventMessage;
import com.dorvedor.utility.ExpandableListAdapter;
import com.dorvedor.utility.ExpandableTextAdapter;
import com.dorvedor.utility.MessageContent;
import com.dorvedor.utility.MessageList;
import com.dorvedor.utility.VisitorInfo;
import com.dorvedor.util.GroupedMessageAdapter;

/**
 * Class: ChatVisitorHandler 类功能：与访客对话的Handler——处理UI变更
 */
class ChatVisitorHandler extends Handler {

	// Activity实例
	final ChatWithVisitorActivity activity;

	/**
	 * 类参数的构造方法
	 * 
	 * @param activity
	 *            所在的Activity实例
	 */
	ChatVisitorHandler(ChatWithVisitorActivity activity) {

		// 初始化Activity对象
		this.activity = activity;

	}

	/**
	 * 处理UI变更
	 */
	@Override
	public void handleMessage(android.os.Message msg) {

		// 预定义一个响应内容
		String temp = null;
		// 获取来自服务器的响应内容
		String serverResponseContent = msg.getData().getString(
				"serverresponsecontent");

		switch (msg.what) {

		// 311 comes from ServerSendTask: the reply "1" means success, and any other text means
		// failure.
		case 311:
			// 显示响应结果
			if (msg.getData().getString("data").equals("1")) {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.send_suc),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.send_fail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case -1: {
			// 从chat.xml读取一个view进来，作为弹出窗口的视图
			final View view = activity.getLayoutInflater().inflate(
					R.layout.chat, null, false);
			// 声明一个弹出窗口
			PopupWindow dialog = new PopupWindow(view, -1, -1, true);
			// 设置背景
			dialog.setBackgroundDrawable(new BitmapDrawable());
			// 取消窗口
			dialog.dismiss();
			break;
		}
		// The view is refreshed first, while currentChatId still names the chat; a non-null
		// msg.obj then clears both chat ids.
		case -2: {
			if (activity.app.currentChatId.length() > 0) {
				// 刷新当前窗口
				activity.refreshChatView(activity.app.currentChatId);
			}
			// 如果返回信息不为空
			if (msg.obj != null) {
				// 赋值
				temp = msg.obj.toString();
			}
			// 如果返回信息不为空
			if (temp != null) {
				// 访客离线
				activity.app.lastChatId = "";
				// 当前聊天为空
				activity.app.currentChatId = "";
				// performClick runs the toggle button's own listener, as if the user had tapped
				// it.
				if (activity.app.lastMessage.equals("chatwith")) {
					activity.toggleButton.performClick();
				}
			}
			break;
		}
		// The EventMessage text is stored under its own visitorId with type "860", but the view
		// redrawn is the current chat, which may be another visitor.
		case 8601:

			// 取出信息实例
			EventMessage emsg = (EventMessage) msg.obj;
			MessageContent md = new MessageContent("860", emsg.content);
			activity.app.addMessage(emsg.visitorId, md);
			// 刷新当前界面
			activity.refreshChatView(activity.app.currentChatId);

			break;
		// All three adapters are rebuilt from the FaqCache singleton, and then selectTab is called
		// for 1, 2 and 3 in that order.
		case 9:
			activity.chatAdapter = new ExpandableListAdapter(activity,
					FaqCache.getInstance().faqList.groups);
			activity.chatTabList.setAdapter(activity.chatAdapter);
			activity.chatAdapter.notifyDataSetChanged();

			activity.onlineAdapter = new GroupedMessageAdapter(activity,
					FaqCache.getInstance().faqDirectories.directories);
			// 设置适配器
			activity.onlineList.setAdapter(activity.onlineAdapter);
			// 通知适配器刷新界面
			activity.onlineAdapter.notifyDataSetChanged();

			activity.historyAdapter = new ExpandableTextAdapter(activity,
					FaqCache.getInstance().urlDirectories.directories);
			// 设置适配器
			activity.historyList.setAdapter(activity.historyAdapter);
			// 通知适配器刷新界面
			activity.historyAdapter.notifyDataSetChanged();

			activity.selectTab(1);
			activity.selectTab(2);
			activity.selectTab(3);
			break;
		// A reply of "0", "" or "-1" means no id was issued. The text held in "chatcontenttosend"
		// is then shown through the no_operator_online format and curChattingVid is cleared; any
		// other reply becomes the new curChattingVid.
		case 357: {
			if (serverResponseContent.equals("0")
					|| serverResponseContent.equals("")
					|| serverResponseContent.equals("-1")) {
				activity.addMessage(
						msg.getData().getString("curChattingVid"),
						activity.getResources().getString(
								R.string.no_operator_online,
								msg.getData().getString("chatcontenttosend")));
				activity.curChattingVid = null;
			} else {
				activity.curChattingVid = serverResponseContent;
			}
			break;
		}
		// 309 is the exit-chat reply. "1" moves the current visitor from the chatting list to the
		// front of the pending list, adds a timestamped end-of-chat line and clears the ids; any
		// other reply shows exit_fail.
		case 309:
			Log.v("btnExitChat", String.valueOf(serverResponseContent));
			// 存在聊天
			if (serverResponseContent != null
					&& serverResponseContent.equals("1")) {
				// 聊天列表
				MessageList chatTempList = new MessageList();
				// 等待列表
				MessageList pendingTempList = new MessageList();
				// 设置元素
				chatTempList.setItems(activity.app.chattingList);
				pendingTempList.setItems(activity.app.pendingList);

				// 查找聊天数据
				VisitorInfo vd = chatTempList
						.findById(activity.app.currentChatId);
				if (vd != null) {

					MessageContent lmd = new MessageContent(
							new SpannableStringBuilder(
									activity.getResources().getString(
											R.string.end_chat_prompt)
											+ activity.app
													.formatTime(System
															.currentTimeMillis())),
							"", R.layout.endtitle);
					// peekDecorView returns null before the window has a decor, so the keyboard is
					// hidden only when one exists.
					View v = activity.getWindow().peekDecorView();
					if (null != v) {
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					activity.app.addMessage(vd.visitorId, lmd);
					// 如果不存在该id等待信息
					if (pendingTempList
							.findById(activity.app.currentChatId) == null) {
						// The visitor is added only when it is not already pending, so a repeated
						// exit does not create a duplicate.
						pendingTempList.addFirst(vd);
					}
					chatTempList.removeById(activity.app.currentChatId);
					// The edited lists are assigned back to the application fields that the rest
					// of the app reads.
					activity.app.chattingList = chatTempList.getItems();
					activity.app.pendingList = pendingTempList.getItems();
				}
				// 访客离线
				activity.app.lastChatId = "";
				// 当前聊天为空
				activity.app.currentChatId = "";
				activity.toggleButton.performClick();
			} else {
				// 退出聊天失败
				Toast toast = Toast.makeText(activity, activity.getResources()
						.getString(R.string.exit_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			break;
		// 推送问卷回调消息
		case 3650: {
			MessageContent lmd = new MessageContent("365",
					"本次推送失败");

			activity.app.addMessage(activity.app.currentChatId, lmd);
			activity.refreshChatView(activity.app.currentChatId);

			break;

		}
		case 3651: {
			MessageContent lmd = new MessageContent("365",
					"您向访客发送了一份调查表");

			activity.app.addMessage(activity.app.currentChatId, lmd);
			activity.refreshChatView(activity.app.currentChatId);

			break;
		}
		// Same rule as case 357: "0", "" or "-1" shows the unsent text as undelivered, and
		// anything else becomes the id.
		case 304:
			if (serverResponseContent.equals("0")
					|| serverResponseContent.equals("")
					|| serverResponseContent.equals("-1")) {
				activity.addMessage(
						msg.getData().getString("curChattingVid"),
						activity.getResources().getString(
								R.string.no_operator_online,
								msg.getData().getString("chatcontenttosend")));
				activity.curChattingVid = null;
			} else {
				activity.curChattingVid = serverResponseContent;
			}
			break;
		case 320:
			Log.v("getfaq", String.valueOf(serverResponseContent));
			if (serverResponseContent != null
					&& serverResponseContent.equals("1")) {
				Toast toast = Toast.makeText(activity, activity.getResources()
						.getString(R.string.unread_suc), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(activity, activity.getResources()
						.getString(R.string.unread_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			Log.v("getfaq", "end");

			break;
		// Answers the cmd=325 request made by SendClickListener. "-1" drops the held text with a
		// notice; any other id sends it. The "curChattingVid" key holds the visitor id that was
		// current when the request was made.
		case 325:
			activity.curChattingVid = msg.getData().getString(
					"serverresponsecontent");
			Log.v("randomIDToNextSendMsg", activity.curChattingVid);

			if ("-1".equals(activity.curChattingVid)) {
				// 无应答
				activity.addMessage(
						msg.getData().getString("curChattingVid"),
						activity.getResources().getString(
								R.string.no_operator_online,
								msg.getData().getString("chatcontenttosend")));
				activity.curChattingVid = null;
			} else {
				// 发送
				activity.sendChatMessage(
						msg.getData().getString("chatcontenttosend"),
						activity.curChattingVid,
						msg.getData().getString("curChattingVid"));
				// spent, as SendClickListener marks it: a line sent before the reply asks anew
				activity.lastVid = activity.curChattingVid;
				break;
			}
			break;
		default:
			break;
		}
	}
}

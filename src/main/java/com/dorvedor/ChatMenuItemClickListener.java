/*
 * Handles taps on the chat menu grid by position, acting on the current ChatWithVisitorActivity:
 * pick a visitor photo, take a camera picture, open a transfer dialog, or send a visitor URL
 * request. Before the switch it looks up the current chat's VisitorInfo, and positions 0, 1 and 3
 * refuse visitors whose im field is non-empty. Positions 0 and 1 also refuse while the application
 * reports the network as disconnected. The photo picker and the camera are started from the parent
 * activity, so Android delivers their results to that parent.
 */
package com.dorvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorvedor.server.url.VisitorUrlRequest;
import com.dorvedor.sender.MessageSender;
import com.dorvedor.ui.dialog.TransferDialog;
import com.dorvedor.utility.VisitorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class ChatMenuItemClickListener implements AdapterView.OnItemClickListener {

	final ChatWithVisitorActivity activity;

	/**
	 * 类参数的构造方法
	 * 
	 * @param activity
	 */
	ChatMenuItemClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 查找聊天数据
		VisitorInfo d = activity.app
				.findChatData(activity.app.currentChatId);
		// 微信访客标志
		boolean isWxVisitor = !TextUtils.isEmpty(d.im);

		// Position order is 0 photo, 1 camera, 2 transfer and 3 URL request; any other position
		// does nothing.
		switch (position) {

		case 0:// 访客图片

			if (isWxVisitor) {
				Toast.makeText(activity, "微信访客暂不支持", Toast.LENGTH_SHORT)
						.show();
			} else if (activity.app.networkDisconnected) {
				Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// 打开图片选择界面
				Intent intent = new Intent(activity, ShowPhotoActivity.class);

				// 设置intent的数据
				String pid = activity.app.currentChatId;

				String rid = activity.curChattingVid;

				// 添加pid
				intent.putExtra("pid", pid);
				// 添加rid
				intent.putExtra("rid", rid);

				// Marking the current id in lastVid makes SendClickListener fetch a fresh id
				// before the next text is sent.
				activity.lastVid = activity.curChattingVid;

				// The photo picker uses request code 1, while the camera call below passes 0,
				// which lets the two results be told apart.
				activity.getParent()
						.startActivityForResult(intent, 1);
			}

			break;
		case 1:// 拍照

			if (isWxVisitor) {
				Toast.makeText(activity, "微信访客暂不支持", Toast.LENGTH_SHORT)
						.show();
			} else if (activity.app.networkDisconnected) {
				Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				String saveDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/live800cache/";

				// The long and the int are added before the string is joined, so millis 1000 and a
				// random 42 give "1042.jpg", not "100042.jpg".
				String name = System.currentTimeMillis()
						+ new Random().nextInt(100) + ".jpg";

				File fileDir = new File(saveDir);

				if (!fileDir.exists()) {
					// mkdir creates only the last directory level.
					fileDir.mkdir();
				}

				File file = new File(saveDir + name);
				// 判断文件是否存在
				if (!file.exists()) {
					// If creating the file fails, it is only logged, and the path is still
					// recorded and the camera still started.
					try {
						file.createNewFile();

					} catch (Exception e) {
						Log.e("ChatWithVisitorActivity", "拍照创建失败"
								+ e.getMessage());
						LiveApplication.logWithTime("已捕获的异常:\r\n",
								LiveApplication
										.stackTraceToString(e));
					}
				}
				// PhotoUploadHandler and PhotoUploadTask read the last entry of imagePaths, so the
				// path must be added before the capture result is handled.
				activity.imagePaths.add(saveDir + name);
				activity.startCameraCapture(activity.getParent(), 0, file);
			}

			break;
		case 2:// 转移

			List pendingOrders = new ArrayList();

			pendingOrders = activity.getPendingOrders();
			// 找到最顶层的Activity
			Activity temp = activity;

			// The dialog is built on the outermost activity in the parent chain, not on this
			// nested one.
			while (temp.getParent() != null) {
				temp = temp.getParent();
			}

			TransferDialog dialog = new TransferDialog(pendingOrders, temp,
					2131230784,
					new OperatorMessageSender(ChatMenuItemClickListener.this));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉title

			dialog.show();

			break;
		// Unlike positions 0 and 1, the URL request does not check the network flag.
		case 3:
			if (isWxVisitor) {
				Toast.makeText(activity, "IM访客暂不支持", Toast.LENGTH_SHORT).show();
			} else {

				VisitorUrlRequest url = new VisitorUrlRequest(
						activity.app.currentChatId, activity.app);

				MessageSender sender = new MessageSender();
				sender.send(url, activity);
			}
			break;
		default:
			break;
		}
	}
}

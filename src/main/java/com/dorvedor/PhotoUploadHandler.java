/*
 * On message 1, builds the cmd=331 upload URL from the newest file in imagePaths, the activity's
 * ptp, act and join values, the chat ids and the current time. It queues a PhotoUploadTask on the
 * application's thread pool and adds a "msgphoto_tag@!#" line so the chat shows the photo. Both
 * the URL and the task use the last entry of imagePaths; if the list is empty, get(size() - 1)
 * throws.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.apache.http.cookie.Cookie;

/**
 * class: PhotoUploadHandler 类功能：照片上传的Handler
 */
class PhotoUploadHandler extends Handler {

	// ChatWithVisitorActivity实例
	final ChatWithVisitorActivity activity;

	/**
	 * 类参数构造方法
	 * 
	 * @param activity
	 *            ChatWithVisitorActivity实例
	 */
	PhotoUploadHandler(ChatWithVisitorActivity activity) {
		// 初始化activity实例
		this.activity = activity;
	}

	/**
	 * 重写的处理函数
	 * 
	 * @param msg
	 *            Message实例
	 */
	@Override
	public void handleMessage(android.os.Message msg) {
		// 开关语句
		switch (msg.what) {
		// 照片上传标志为1
		case 1: {
			// 获取当前时间
			String tm = Long.toString(System.currentTimeMillis());
			// 当前图片文件
			File file = new File(activity.imagePaths.get(activity.imagePaths
					.size() - 1));
			// 当前文件大小
			String fsz = Long.toString(file.length());
			// fsz is the file length in bytes; File.length gives 0 when the file does not exist.
			String ptp = activity.ptpType;
			// 当前文件名
			String fna = file.getName();
			String act = activity.actType;
			String join = activity.joinType;
			// 访客id
			String pid = activity.app.currentChatId;
			// 请求id
			String rid = activity.curChattingVid;
			// 获取Session cookie
			Cookie cookie = activity.app.cookie;
			// 组装服务器地址
			String url = activity.app.getLoginUrl()
					+ "/OperatorServer?cmd=331" + "&tm=" + tm + "&fsz=" + fsz
					+ "&ptp=" + ptp + "&fna=" + fna + "&act=" + act + "&join="
					+ join + "&pid=" + pid + "&rid=" + rid;

			// 在新的线程中发送上传照片
			activity.app.threadPool.execute(new Thread(new PhotoUploadTask(
					PhotoUploadHandler.this, url, cookie)));
			// 向用户界面更新对话状态
			activity.addMessage(activity.app.currentChatId,
					"msgphoto_tag@!#"
							+ activity.imagePaths.get(activity.imagePaths
									.size() - 1));

			// Any other what value is passed only to super.handleMessage.
			break;
		}
		}
		// 父类调用
		super.handleMessage(msg);
	}
}

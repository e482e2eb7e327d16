package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

/**
 * class: ServerRequestTask 类功能：发送服务器请求
 */
class ServerRequestTask implements Runnable {

	// 持有ChatWithVisitorActivity的引用
	final ChatWithVisitorActivity activity;
	// server url
	final String url;
	// 要发送的消息
	final Message message;

	/**
	 * 带参类构造方法
	 * 
	 * @param activity
	 *            ChatWithVisitorActivity的实例
	 * @param url
	 *            服务器url
	 * @param message
	 *            要发送的消息
	 */
	ServerRequestTask(ChatWithVisitorActivity activity, String url,
			Message message) {
		// 初始化Activity
		this.activity = activity;
		// 初始化服务器地址
		this.url = url;
		// 初始化msg对象
		this.message = message;
	}

	/**
	 * 执行任务
	 */
	@Override
	public void run() {
		// 请求服务器，返回的response赋给msg
		String s = NetworkUtils.httpGet(url, activity.app);
		// This runs on a worker thread. The response is stored in the caller's unsent message,
		// whose what code picks the handler branch on the UI thread.
		message.getData().putString("serverresponsecontent", s);
		activity.handler.sendMessage(message);

	}
}

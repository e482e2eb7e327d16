package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

import java.util.List;

/**
 * class: ServerSendTask 类功能：发送到服务器端执行线程
 */
class ServerSendTask implements Runnable {

	// ChatWithVisitorActivity的实例
	final ChatWithVisitorActivity activity;
	// 服务器地址
	final String url;
	final List files;
	// LiveApplication实例
	final LiveApplication application;

	/**
	 * 带参构造方法
	 * 
	 * @param activity
	 *            ChatWithVisitorActivity类的实例
	 * @param url
	 *            服务器地址
	 * @param files
	 *            请求参数列表
	 * @param application
	 *            LiveApplication实例
	 */
	ServerSendTask(ChatWithVisitorActivity activity, String url, List files,
			LiveApplication application) {

		// 初始化activity实例
		this.activity = activity;

		// 初始化url
		this.url = url;

		// 初始化列表实例
		this.files = files;

		// 初始化application实例
		this.application = application;

	}

	/**
	 * 执行发送请求到服务器的线程
	 */
	@Override
	public void run() {

		// 发送Http请求，获得返回值
		String s = NetworkUtils.httpPost(url, files, application);

		// The result goes under "data" with what 311, and ChatVisitorHandler shows success only
		// for "1". The handler comes from activity, not application.
		Message msg = new Message();
		msg.getData().putString("data", s);
		msg.what = 311;

		activity.handler.sendMessage(msg);

	}
}

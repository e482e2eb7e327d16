package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

import java.util.List;

/**
 * class: ServerListRequestTask 类功能：发送线程的Runnable类
 */
class ServerListRequestTask implements Runnable {

	// 持有ChatWithVisitorActivity的引用
	final ChatWithVisitorActivity activity;
	// 服务器地址
	final String url;
	// 请求参数列表
	final List files;
	// 上传到服务器的消息
	final Message message;

	/**
	 * 带参类构造方法
	 * 
	 * @param activity
	 *            ChatWithVisitorActivity的实例
	 * @param url
	 *            服务器地址
	 * @param files
	 *            请求参数列表
	 * @param message
	 *            上传到服务器的消息
	 */
	ServerListRequestTask(ChatWithVisitorActivity activity, String url,
			List files, Message message) {
		this.activity = activity;
		this.url = url;
		this.files = files;
		this.message = message;
	}

	/**
	 * 执行发送HTTP请求操作
	 */
	@Override
	public void run() {

		// 发起httpPost请求
		String s = NetworkUtils.httpPost(url, files, activity.app);
		// This works like ServerRequestTask but POSTs files. The caller's message gets the
		// response under serverresponsecontent, and its what code decides the branch.
		message.getData().putString("serverresponsecontent", s);
		// 发送Message
		activity.handler.sendMessage(message);

	}
}

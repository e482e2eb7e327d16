package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

/**
 * class: AutoActivityRequestTask 功能描述：AutoActivity请求信息
 */
class AutoActivityRequestTask implements Runnable {

	// 持有AutoActivity实例
	final AutoActivity activity;
	// 持有URL内容
	final String url;
	// LiveApplication实例
	final LiveApplication application;

	/**
	 * 类构造函数
	 * 
	 * @param activity
	 *            AutoActivity实例
	 * @param url
	 *            URL内容
	 * @param application
	 *            LiveApplication实例
	 */
	AutoActivityRequestTask(final AutoActivity activity, final String url,
			final LiveApplication application) {
		// The raw response goes under "data" with what 1. activity.handler is read when the task
		// finishes, not when it is created.
		this.activity = activity;
		this.url = url;
		this.application = application;
	}

	/**
	 * 请求服务器返回内容
	 */
	@Override
	public void run() {

		// 请求服务器返回的消息
		String s = NetworkUtils.httpGet(this.url, this.application);

		// 创建消息
		Message msg = new Message();
		// 传出消息
		msg.getData().putString("data", s);
		// 设置消息码
		msg.what = 1;

		// 交给AutoActivity的Handler处理
		this.activity.handler.sendMessage(msg);

	}
}

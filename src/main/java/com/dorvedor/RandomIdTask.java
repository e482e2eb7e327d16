package com.dorvedor;

import android.os.Handler;
import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

/**
 * class: RandomIdTask 类功能：生成RandomId任务
 */
class RandomIdTask implements Runnable {

	// 持有ChatWithVisitorActivity类实例
	final ChatWithVisitorActivity activity;
	// 接收结果的Handler
	final Handler handler;

	/**
	 * 类参数构造器
	 * 
	 * @param activity
	 *            ChatWithVisitorActivity类实例
	 * @param handler
	 *            接收结果的Handler
	 */
	RandomIdTask(ChatWithVisitorActivity activity, Handler handler) {
		// 为activity初始化
		this.activity = activity;
		// 为handler初始化
		this.handler = handler;
	}

	/**
	 * 执行生成RandomId任务
	 */
	@Override
	public void run() {

		// 请求服务器返回的消息
		String s = NetworkUtils.httpGet(activity.app.getLoginUrl()
				+ "/OperatorServer?cmd=325", activity.app);

		// 创建消息
		Message msg = new Message();
		// 设置编号
		msg.what = 1;

		// currentRid is set on the worker thread before message 1 is sent, so the handler sees it.
		// The raw response is stored as is, including "-1".
		activity.curChattingVid = s;

		// 发送消息
		handler.sendMessage(msg);

	}
}

/*
 * Runs on the thread that MessageSender starts: it fetches the request's URL with an HTTP GET and
 * reports the outcome through the callback.
 */
package com.dorvedor.sender;

import com.dorvedor.callback.SendCallback;
import com.dorvedor.server.url.UrlRequest;
import com.dorvedor.utility.NetworkUtils;

/**
 * 发送任务
 */
class SendTask implements Runnable {
    final MessageSender sender;
    final UrlRequest message;
    final SendCallback callback;

    /**
     * 创建发送任务
     *
     * @param sender      MessageSender对象
     * @param message     UrlRequest对象
     * @param callback    回调函数
     */
    SendTask(MessageSender sender, UrlRequest message, SendCallback callback) {
        this.sender = sender;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = NetworkUtils.httpGet(message.buildUrl(), message.getApplication());
        // Only a body exactly equal to "1" counts as success, so any other text, such as "0" or
        // "1\n", goes to onSendFailure. Both callbacks run on this worker thread, not on the
        // caller's thread.
        if (result.equals("1")) {
            this.callback.onSendSuccess(message);
        } else {
            this.callback.onSendFailure(message);
        }
    }
}

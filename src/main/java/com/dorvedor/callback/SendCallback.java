package com.dorvedor.callback;

import com.dorvedor.server.url.UrlSource;

/**
 * MessageSender calls these from its worker thread, not from the thread that called send.
 */
public interface SendCallback {
    /**
     * 消息发送成功时调用
     *
     * @param message UrlSource对象
     */
    void onSendSuccess(UrlSource message);

    /**
     * 消息发送失败时调用
     *
     * @param message UrlSource对象
     */
    void onSendFailure(UrlSource message);
}

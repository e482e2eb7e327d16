/*
 * Sends a UrlSource on a new background thread when it is a UrlRequest. SendTask then makes the
 * request and reports the outcome through the callback.
 */
package com.dorvedor.sender;

import com.dorvedor.callback.SendCallback;
import com.dorvedor.server.url.UrlRequest;
import com.dorvedor.server.url.UrlSource;

public class MessageSender {

    private final String successCode;

    public MessageSender() {
        this.successCode = "1";
    }

    /**
     * 发送消息
     *
     * @param message  UrlSource对象
     * @param callback 回调函数
     */
    public void send(UrlSource message, SendCallback callback) {
        // Any other UrlSource is ignored: no thread starts and no callback fires.
        if (message instanceof UrlRequest) {
            UrlRequest msg = (UrlRequest) message;
            Thread t = new Thread(new SendTask(this, msg, callback));
            t.start();
        }
    }
}

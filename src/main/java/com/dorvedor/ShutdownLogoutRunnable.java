/*
 * Sends the cmd=302 GET to the login server with the receiver's application. The returned value is
 * passed to LiveApplication.logWithTime and not otherwise acted on.
 */
package com.dorvedor;

import com.dorvedor.utility.NetworkUtils;

class ShutdownLogoutRunnable implements Runnable {

  final ShutdownReceiver receiver;

  ShutdownLogoutRunnable(ShutdownReceiver r) {
    receiver = r;
  }

  @Override
  public void run() {
    String url =
        new StringBuilder().append(receiver.app.getLoginUrl())
            .append("/OperatorServer?cmd=302").toString();
    String result = NetworkUtils.httpGet(url, receiver.app);// 退出登录
    LiveApplication.logWithTime("关机", new StringBuilder().append("注销登录返回值为").append(result)
        .toString());
  }

}

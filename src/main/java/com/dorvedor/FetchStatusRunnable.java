/*
 * Issues a blocking HTTP GET to the login server's cmd=302 path from a worker thread. The response
 * string, which may be null, is sent to the handler as message 302.
 */
package com.dorvedor;

import android.os.Handler;

import com.dorvedor.utility.NetworkUtils;

class FetchStatusRunnable implements Runnable {

  final AccountActionClickListener owner;
  final Handler handler;

  FetchStatusRunnable(AccountActionClickListener aacl, Handler h) {
    owner = aacl;
    handler = h;
  }

  @Override
  public void run() {
    String _url =
        owner.activity.app.getLoginUrl()
            + "/OperatorServer?cmd=302";
    String result = NetworkUtils.httpGet(_url, owner.activity.app);
    handler.sendMessage(handler.obtainMessage(302, result));
  }

}

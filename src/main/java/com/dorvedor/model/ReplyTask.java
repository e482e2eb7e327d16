/*
 * Posts the auto-reply request on a worker thread and sends the response to the manager's handler,
 * which then invokes the callback.
 */
package com.dorvedor.model;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

class ReplyTask
  implements Runnable
{
  final AutoReplyManager manager;
  final ResultCallback callback;

  ReplyTask(AutoReplyManager manager, ResultCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  public void run() {
    RequestParams builder = manager.buildRequest();

    String autoReplyStr = NetworkUtils.httpPost(builder.getBody(), builder.getParams(), 
      manager.application);

    // CallbackHandler acts only on what == 1 and reads the "data" key.
    Message msg = new Message();
    msg.getData().putString("data", autoReplyStr);
    msg.what = 1;
    msg.obj = callback;

    manager.handler.sendMessage(msg);
  }
}

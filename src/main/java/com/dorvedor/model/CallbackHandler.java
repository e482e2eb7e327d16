/*
 * Delivers a ReplyTask response to its ResultCallback on the thread whose Looper this handler
 * uses.
 */
package com.dorvedor.model;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler
{
  final AutoReplyManager manager;

  CallbackHandler(AutoReplyManager manager)
  {
    this.manager = manager;
  }

  public void handleMessage(Message msg)
  {
    // Only what == 1 is handled; obj holds the callback and the "data" key holds the response.
    switch (msg.what) {
    case 1:
      ResultCallback callback = (ResultCallback)msg.obj;
      callback.onResult(msg.getData().getString("data"));
      break;
    }
  }
}

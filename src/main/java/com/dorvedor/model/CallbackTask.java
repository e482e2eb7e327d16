/*
 * Builds the auto-reply request, posts it on the current worker thread, logs the response and
 * hands it straight to the callback on that same thread.
 */
package com.dorvedor.model;

import android.util.Log;

import com.dorvedor.utility.NetworkUtils;

class CallbackTask
  implements Runnable
{
  final AutoReplyManager manager;
  final ResultCallback callback;

  CallbackTask(AutoReplyManager manager, ResultCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  public void run()
  {
    RequestParams builder = manager.buildRequest();

    String autoReplyStr = NetworkUtils.httpPost(builder.getBody(), builder.getParams(), 
      manager.application);

    Log.d("TAG", "373返回值为" + autoReplyStr);
    callback.onResult(autoReplyStr);
  }
}

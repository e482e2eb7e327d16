/*
 * Runs the prepared URL as a blocking HTTP GET and sends the response to the activity's handler as
 * message 1. The body, possibly null, goes under the data key of the message Bundle.
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

class SaveWelcomeRunnable implements Runnable {

  final SetWelcomeActivity activity;
  final String url;
  final LiveApplication application;

  SaveWelcomeRunnable(SetWelcomeActivity swa, String url, LiveApplication a) {
    activity = swa;
    this.url = url;
    application = a;
  }

  @Override
  public void run() {
    String result = NetworkUtils.httpGet(url, application);
    Message msg = new Message();
    msg.getData().putString("data", result);
    msg.what = 1;
    activity.handler.sendMessage(msg);
  }

}

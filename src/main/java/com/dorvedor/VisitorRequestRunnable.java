/*
 * Runs a blocking HTTP GET for the visitor screen and reports the result to the activity's
 * handler.
 */
package com.dorvedor;

import com.dorvedor.utility.NetworkUtils;

class VisitorRequestRunnable implements Runnable {
  final VisitorActivity activity;
  final String url;
  final int messageType;
  final int index;

  VisitorRequestRunnable(VisitorActivity a, String u, int what, int i) {
    activity = a;
    url = u;
    messageType = what;
    index = i;
  }

  @Override
  public void run() {
    String result = NetworkUtils.httpGet(url, activity.app);
    // For type 316, only an exact "1" reply counts: it stores index as the app's page index and
    // sends a bare 316, and any other reply sends nothing. Every other type forwards the raw
    // result, possibly null, as obj.
    if (316 == messageType) {
      if (result != null && ("1").equals(result)) {
        activity.app.pageIndex = index;
        activity.handler.sendMessage(activity.handler.obtainMessage(316));
      }
    } else {
      activity.handler.sendMessage(activity.handler.obtainMessage(messageType, result));
    }
  }
}

/*
 * Reports the result of a welcome-message save on the handler's thread. For message 1, a data
 * string of exactly "1" shows the success toast, and anything else, including null, shows the
 * failure toast. Other message codes are ignored.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SetWelcomeHandler extends Handler {
  final SetWelcomeActivity activity;

  SetWelcomeHandler(SetWelcomeActivity swa) {
    activity = swa;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        if ("1".equals(msg.getData().getString("data")))
          Toast.makeText(activity,
              activity.getResources().getString(R.string.save_success),
              Toast.LENGTH_SHORT).show();
        else
          Toast.makeText(activity,
              activity.getResources().getString(R.string.save_failed),
              Toast.LENGTH_SHORT).show();
        break;
    }
  }
}

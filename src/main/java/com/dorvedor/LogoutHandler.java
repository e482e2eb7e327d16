/*
 * Handles replies to the cmd=302 request on the thread that created it. A reply of exactly "1"
 * does the following in order: dismisses the popup, logs out, finishes every tracked activity,
 * clears the config helper, relaunches the launcher activity with an exitLogin extra, then ends
 * the process. Any other reply, including null, shows a centered error toast.
 */
package com.dorvedor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

class LogoutHandler extends Handler {

  final AccountActionClickListener owner;

  LogoutHandler(AccountActionClickListener aacl) {
    owner = aacl;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.obj != null && msg.obj.equals("1")) {
      owner.window.dismiss();
      owner.activity.logout();
      AppActivityManager.getInstance().finishAll();
      owner.activity.app.configHelper = null;
      Intent i = owner.activity.getBaseContext().getPackageManager()
          .getLaunchIntentForPackage(owner.activity.getBaseContext().getPackageName());
      i.putExtra("exitLogin", true);
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      owner.activity.startActivity(i);
      System.exit(0);
    } else {
      Toast toast =
          Toast.makeText(owner.activity, owner.activity.getResources()
              .getString(R.string.logout_error), Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

}

/*
 * Applies visitor-screen results on the handler's thread: -1 refreshes the list, and 316 refreshes
 * the status icon. Messages 308 and 315 carry the server's reply to accepting or forwarding a
 * visitor. On a "1" reply, both look up the AppInfo matched by the activity's filterText, mark it
 * as chatting and read, and set the app's last and current chat ids. They then flag the chat to
 * open on resume and click the chat tab. Any other reply shows a centered error toast.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvedor.utility.AppInfo;

class VisitorHandler extends Handler {
  final VisitorActivity activity;

  VisitorHandler(VisitorActivity a) {
    activity = a;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case -1:
      activity.refreshList();
      break;

    case 316:
      activity.refreshStatusIcon();
      break;

    case 308:
      String result = null;
      // A missing reply is treated as "0", meaning failure.
      if (msg.obj != null) {
        result = msg.obj.toString();
      } else {
        result = "0";
      }
      // 接入访客
      if (result.equals("1")) {
        final AppInfo visitorInfo = activity.app.appInfoManager.findByPackageName(activity.filterText);
        if (visitorInfo != null) {
          // ORs in the 2 flag and leaves any other state bits as they were.
          visitorInfo.state |= 2;
          visitorInfo.unread = false;
          visitorInfo.assignedText = LiveApplication.pendingText;
          activity.app.lastChatId = visitorInfo.title;

          // A null or empty title falls back to the localized visitor-info text followed by
          // visitorId and label.
          if (activity.app.lastChatId == null || activity.app.lastChatId.length() <= 0) {
            activity.app.lastChatId =
                activity.getResources().getString(R.string.visitor_info) + visitorInfo.visitorId
                    + visitorInfo.label;
          }
          activity.app.currentChatId = visitorInfo.visitorId;
        }
        // This is set even when no matching AppInfo was found.
        activity.app.openChatOnResume = true;
        activity.mainActivity.chatTabButton.performClick();
      } else {
        final Toast toast =
            Toast.makeText(activity,
                activity.getResources().getString(R.string.cannot_accept), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
      break;

    // Same steps as case 308, but a failure shows the forward error toast.
    case 315:
      String resultF = "0";
      if (msg.obj != null) {
        resultF = msg.obj.toString();
      }
      // 转接访客
      if (resultF.equals("1")) {
        final AppInfo visitorInfo = activity.app.appInfoManager.findByPackageName(activity.filterText);

        if (visitorInfo != null) {
          visitorInfo.state |= 2;
          visitorInfo.unread = false;
          visitorInfo.assignedText = LiveApplication.pendingText;
          activity.app.lastChatId = visitorInfo.title;

          if (activity.app.lastChatId == null || activity.app.lastChatId.length() <= 0) {
            activity.app.lastChatId =
                activity.getResources().getString(R.string.visitor_info) + visitorInfo.visitorId
                    + visitorInfo.label;
          }
          activity.app.currentChatId = visitorInfo.visitorId;
        }
        activity.app.openChatOnResume = true;
        activity.mainActivity.chatTabButton.performClick();
      } else {
        final Toast toast =
            Toast.makeText(activity,
                activity.getResources().getString(R.string.cannot_forward), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
      break;
    }
  }
}

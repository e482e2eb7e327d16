/*
 * Applies results from background work to MainActivity on the handler's thread, choosing the
 * action by msg.what. Codes 0 to 6 update alerts, badges, the update dialog and the online
 * duration. Codes 8 and 9 store the reply id and send the first or second configured auto reply to
 * the visitor named by the vid extra; 10 only stores the reply id. Codes 100 to 400 show or hide
 * the disconnection banner and keep app.networkDisconnected in step.
 */
package com.dorvedor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorvedor.utility.MessageContent;
import com.dorvedor.utility.VisitorInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class MainHandler extends Handler {
  final MainActivity activity;

  MainHandler(MainActivity a) {
    activity = a;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      activity.showPendingAlerts();
      break;

    case 1:
      activity.restartApp();
      break;

    case 2:
      // The rate text is shown only when obj is non-null; otherwise the view keeps its previous
      // state.
      String rate = null;
      if (msg.obj != null) {
        rate = msg.obj.toString();
      }
      if (rate != null) {
        TextView rateTextView = (TextView) activity
            .findViewById(R.id.activity_max_dialog_rate_text);
        rateTextView.setText(rate);
        rateTextView.setVisibility(View.VISIBLE);
      }
      break;

    case 3:
      if (msg.obj != null) {
        TextView goNotifyTextView;
        String goNotifyValue = msg.obj.toString();
        goNotifyTextView = (TextView) activity.findViewById(R.id.goicon);
        // A count of "0" hides the badge and leaves the switch early, skipping the visibility
        // change below.
        if (goNotifyValue.equals("0")) {
          goNotifyTextView.setVisibility(View.GONE);
          break;
        }
        // Values of 100 or more show as "99+", so "150" gives "99+" and "42" shows as is. A
        // non-numeric value fails silently, leaves the old text, and the badge is still made
        // visible.
        try {
          int goNotify = Integer.parseInt(goNotifyValue);
          if (goNotify >= 100) {
            goNotifyTextView.setText("99+");
          } else {
            goNotifyTextView.setText(goNotifyValue);
          }
        } catch (Exception e) {

        }
        goNotifyTextView.setVisibility(View.VISIBLE);
      }
      break;

    case 4:
      if (msg.obj != null) {
        // Here obj must hold a decimal integer, or parseInt throws out of handleMessage. Zero or
        // below hides the badge, 1 to 99 shows the number, and 100 or more shows "99+".
        int maxCount = Integer.parseInt(msg.obj.toString());
        TextView showMaxCountTextView = (TextView) activity
            .findViewById(R.id.activity_max_dialog_text);
        if (maxCount > 0) {
          showMaxCountTextView.setVisibility(View.VISIBLE);
          if (maxCount >= 100)
            showMaxCountTextView.setText("99+");
          else
            showMaxCountTextView.setText(maxCount + "");
        } else
          showMaxCountTextView.setVisibility(View.GONE);
      }
      break;

    case 5: {
      // The download URL and description come from the message's Bundle, not from obj.
      String urlString = msg.getData().getString("apkdownloadurl");
      String description = msg.getData().getString("updatedescription");
      activity.showConfirmDialog(urlString, description);
      break;
    }

    case 6:
      // This case requires obj: null throws on toString, and non-numeric text throws in parseLong.
      long logoutTime = Long.parseLong(msg.obj.toString());
      activity.showOnlineDuration(logoutTime);
      break;

    case 8: {
      // The serverresponsecontent extra becomes the activity's reply id, which is appended to the
      // URLs built below.
      activity.rid = msg.getData().get("serverresponsecontent").toString();
      List<NameValuePair> pa = new ArrayList<NameValuePair>();
      // The auto-reply text travels as the msgContent form field of the post.
      pa.add(new BasicNameValuePair("msgContent", activity.app.configHelper.getFirstAutoReply()));
      VisitorInfo acceptedVisitor = activity.app.findChatData(msg.getData().getString("vid"));
      if (acceptedVisitor != null) {
        // A visitor with a non-empty imType is reached through cmd=357 with its im, imType and tim
        // values; any other visitor is reached through cmd=304 by visitor id. Both URLs carry the
        // rid just stored.
        if (acceptedVisitor.imType != null && acceptedVisitor.imType.length() > 0) {
          String url = new StringBuilder().append(activity.app.getLoginUrl())
              .append("/OperatorServer?cmd=357&im=").append(acceptedVisitor.im).append("&imType=")
              .append(acceptedVisitor.imType).append("&rid=").append(activity.rid).append("&tim=")
              .append(acceptedVisitor.tim).toString();
          activity.postMessage(url, pa, activity.app);
        } else {
          activity.postMessage(
              new StringBuilder()
                  .append(activity.app.getLoginUrl())
                  .append(
                      new StringBuilder().append("/OperatorServer?cmd=304&visitorID=")
                          .append(msg.getData().getString("vid")).append("&rid=")
                          .append(activity.rid).toString()).toString(), pa, activity.app);
        }
        // If that visitor's chat is open, the reply is broadcast to it and the case ends early
        // without addMessage. Otherwise it is stored with the app's messages as a left-layout
        // entry stamped with the current time.
        if (activity.app.chatVisible) {
          if (msg.getData().getString("vid").equals(activity.app.currentChatId)) {
            Intent intent3 = new Intent();
            intent3.putExtra("msg", activity.app.configHelper.getFirstAutoReply());
            intent3.setAction("android.intent.liveforandroid.sendmessage");
            Log.e("TAG", "广播3");
            activity.sendBroadcast(intent3);
            break;
          }
        }
        MessageContent messageContent = new MessageContent(new SpannableStringBuilder(
            activity.app.configHelper.getFirstAutoReply()), activity.app.formatTime(System.currentTimeMillis()),
            R.layout.left);
        activity.app.addMessage(msg.getData().getString("vid"), messageContent);
      }
      break;
    }
    // Same flow as case 8, using the second configured auto reply instead of the first.
    case 9: {
      activity.rid = msg.getData().get("serverresponsecontent").toString();
      List<NameValuePair> pa = new ArrayList<NameValuePair>();
      pa.add(new BasicNameValuePair("msgContent", activity.app.configHelper.getSecondAutoReply()));
      VisitorInfo acceptedVisitor = activity.app.findChatData(msg.getData().getString("vid"));
      if (acceptedVisitor != null) {
        if (acceptedVisitor.imType != null && acceptedVisitor.imType.length() > 0) {
          String url = new StringBuilder().append(activity.app.getLoginUrl())
              .append("/OperatorServer?cmd=357&im=").append(acceptedVisitor.im).append("&imType=")
              .append(acceptedVisitor.imType).append("&rid=").append(activity.rid).append("&tim=")
              .append(acceptedVisitor.tim).toString();
          activity.postMessage(url, pa, activity.app);
        } else {
          activity.postMessage(
              new StringBuilder()
                  .append(activity.app.getLoginUrl())
                  .append(
                      new StringBuilder().append("/OperatorServer?cmd=304&visitorID=")
                          .append(msg.getData().getString("vid")).append("&rid=")
                          .append(activity.rid).toString()).toString(), pa, activity.app);
        }
        if (activity.app.chatVisible) {
          if (msg.getData().getString("vid").equals(activity.app.currentChatId)) {
            Intent intent3 = new Intent();
            intent3.putExtra("msg", activity.app.configHelper.getSecondAutoReply());
            intent3.setAction("android.intent.liveforandroid.sendmessage");
            Log.e("TAG", "广播4");
            activity.sendBroadcast(intent3);
            Log.e("TAG", "G6:符合条件准备发送自动回复语。");
            break;
          }
        }
        MessageContent messageContent = new MessageContent(new SpannableStringBuilder(
            activity.app.configHelper.getSecondAutoReply()), activity.app.formatTime(System.currentTimeMillis()),
            R.layout.left);
        activity.app.addMessage(msg.getData().getString("vid"), messageContent);
        Log.e("TAG", "G7:符合条件准备发送自动回复语。");
      }
      break;
    }

    case 10: {
      // Only stores the reply id, read from the data extra rather than serverresponsecontent.
      activity.rid = msg.getData().get("data").toString();
      break;
    }

    /* 开关断网提示 */
    case 100:
      // Shows the disconnection banner and marks the app offline; case 200 reverses both.
      activity.statusLayout.setVisibility(View.VISIBLE);
      activity.app.networkDisconnected = true;
      break;

    case 200:
      activity.statusLayout.setVisibility(View.GONE);
      Log.d("reconnect", "关闭断网提示！");
      activity.app.networkDisconnected = false;
      break;

    case 300:
      // Manual reconnect failed: the spinner is hidden, the status icon returns and the app stays
      // marked offline.
      activity.statusIcon.setVisibility(View.VISIBLE);
      activity.progressBar.setVisibility(View.GONE);
      Log.d("reconnect", "手动重连失败,主线程更新UI");
      activity.app.networkDisconnected = true;
      break;

    case 400:
      // Manual reconnect succeeded: LiveService is flagged connected and awaiting verification,
      // then the spinner and banner are hidden and the offline flag is cleared.
      LiveService.connected = true;
      LiveService.awaitingVerification = true;
      activity.statusIcon.setVisibility(View.VISIBLE);
      activity.progressBar.setVisibility(View.GONE);
      activity.statusLayout.setVisibility(View.GONE);
      Log.d("reconnect", "手动重连成功,主线程更新UI");
      activity.app.networkDisconnected = false;
      break;
    }
  }
}

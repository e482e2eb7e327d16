/*
 * Shows the String in message.obj as a short toast through the application context, whatever the
 * message's what value is.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SettingToastHandler extends Handler
{

    SettingToastHandler(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void handleMessage(Message message)
    {
        Toast.makeText(activity.getApplicationContext(), (String)message.obj, Toast.LENGTH_SHORT).show();
    }

    final LiveSettingActivity activity;
}

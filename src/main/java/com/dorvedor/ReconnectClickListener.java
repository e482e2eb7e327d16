/*
 * Handles a manual reconnect tap on the main screen. Only while activity.reconnecting is true does
 * it act.
 */
package com.dorvedor;

import android.util.Log;
import android.view.View;

class ReconnectClickListener
    implements android.view.View.OnClickListener
{

    ReconnectClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
        if(activity.reconnecting)
        {
            // The flag is cleared before the thread starts, so repeated taps launch no further
            // attempts until ReconnectRunnable sets it back to true.
            activity.reconnecting = false;
            Log.d("reconnect", "\u624B\u52A8\u91CD\u8FDE\u70B9\u51FB\u4E8B\u4EF6\uFF01");
            activity.statusIcon.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
            (new Thread(new ReconnectRunnable(this))).start();
        }
    }

    final MainActivity activity;
}

package com.dorvedor;

import android.util.Log;

class AlertMessageThread extends Thread
{

    AlertMessageThread(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void run()
    {
        // Posts message 0 every five seconds while the main screen lives. An interrupt is logged
        // and the loop continues.
        while(activity.isAlive)
        {
            activity.handler.sendMessage(activity.handler.obtainMessage(0));
            try
            {
                sleep(5000L);
            }
            catch(InterruptedException interruptedexception)
            {
                Log.e("sleep", "alert msg thread sleep error!", interruptedexception);
            }
        }
    }

    final MainActivity activity;
}

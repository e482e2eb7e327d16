/*
 * Downloads the captcha image on a background thread into activity.verifyBitmap, then sends empty
 * message 0 so the handler can display it.
 */
package com.dorvedor;

import android.os.Handler;

import com.dorvedor.utility.NetworkUtils;

class CaptchaLoadRunnable
    implements Runnable
{

    CaptchaLoadRunnable(LoginActivity loginactivity, Handler handler1)
    {
        activity = loginactivity;
        handler = handler1;
    }

    public void run()
    {
        // The current time in milliseconds is added as the t parameter, so each request has a
        // distinct URL.
        activity.verifyBitmap = NetworkUtils.fetchBitmap((new StringBuilder()).append(activity.verifyImageUrl).append("?t=").append(System.currentTimeMillis()).toString(), activity.app);
        handler.sendEmptyMessage(0);
    }

    final LoginActivity activity;
    final Handler handler;
}

/*
 * Fetches a fresh captcha into verifyBitmap, with the current milliseconds as the t parameter,
 * then sends empty message 0 to the listener's handler for display.
 */
package com.dorvedor;

import com.dorvedor.utility.NetworkUtils;

class RefreshCaptchaRunnable
    implements Runnable
{

    RefreshCaptchaRunnable(RefreshCaptchaClickListener refreshcaptchaclicklistener)
    {
        parent = refreshcaptchaclicklistener;
    }

    public void run()
    {
        parent.activity.verifyBitmap = NetworkUtils.fetchBitmap((new StringBuilder()).append(parent.activity.verifyImageUrl).append("?t=").append(System.currentTimeMillis()).toString(), parent.activity.app);
        parent.handler.sendEmptyMessage(0);
    }

    final RefreshCaptchaClickListener parent;
}

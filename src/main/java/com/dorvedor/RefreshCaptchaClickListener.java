/*
 * On click, starts a new thread running RefreshCaptchaRunnable, which reads this listener's
 * activity and handler.
 */
package com.dorvedor;

import android.os.Handler;
import android.view.View;

class RefreshCaptchaClickListener
    implements android.view.View.OnClickListener
{

    RefreshCaptchaClickListener(LoginActivity loginactivity, Handler handler1)
    {
        activity = loginactivity;
        handler = handler1;
    }

    public void onClick(View view)
    {
        (new Thread(new RefreshCaptchaRunnable(this))).start();
    }

    final LoginActivity activity;
    final Handler handler;
}

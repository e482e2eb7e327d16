/*
 * Runs doLogin off the UI thread and stores its result in loginOk before sending message 0, so the
 * handler reads the finished result.
 */
package com.dorvedor;

class LoginCheckThread extends Thread
{

    LoginCheckThread(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void run()
    {
        activity.loginOk = activity.doLogin();
        activity.handler.sendEmptyMessage(0);
    }

    final LoginActivity activity;
}

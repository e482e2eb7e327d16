/*
 * Background task that sends a cmd=302 request to app.getLoginUrl() and discards the returned
 * string. AppActivityManager is asked to finish activities only after that call returns.
 */
package com.dorvedor;

import com.dorvedor.utility.NetworkUtils;

class ServerHeartbeatRunnable
    implements Runnable
{

    ServerHeartbeatRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    // Notifies the server, then closes all activities
    public void run()
    {
        NetworkUtils.httpGet((new StringBuilder()).append(activity.app.getLoginUrl()).append("/OperatorServer?cmd=302").toString(), activity.app);
        AppActivityManager.getInstance().finishAll();
    }

    final MainActivity activity;
}

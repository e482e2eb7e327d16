/*
 * Background request that sends cmd=365 with the status given at construction, 1 or 0 from the
 * settings box, and ignores the reply.
 */
package com.dorvedor;

import com.dorvedor.utility.NetworkUtils;

class StatusUpdateRunnable
    implements Runnable
{

    StatusUpdateRunnable(SettingStatusCheckListener settingstatuschecklistener, int i)
    {
        owner = settingstatuschecklistener;
        status = i;
    }

    public void run()
    {
        NetworkUtils.httpGet((new StringBuilder()).append(owner.activity.app.getLoginUrl()).append("/OperatorServer?cmd=365&status=").append(status).toString(), owner.activity.app);
    }

    final int status;
    final SettingStatusCheckListener owner;
}

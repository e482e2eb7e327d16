/*
 * Makes one manual reconnect attempt in the background. It marks the application busy, sends a cmd
 * 303 request with lastMsgTime 0, and posts message 300 on failure or 400 on success to the main
 * screen handler. Finally it re-enables the reconnect button logic.
 */
package com.dorvedor;

import android.util.Log;

import com.dorvedor.utility.NetworkUtils;

class ReconnectRunnable
    implements Runnable
{

    ReconnectRunnable(ReconnectClickListener reconnectclicklistener)
    {
        parent = reconnectclicklistener;
    }

    public void run()
    {
        parent.activity.app.busy = true;
        Long long1 = Long.valueOf(0L);
        String s = NetworkUtils.httpGet((new StringBuilder()).append(parent.activity.app.getLoginUrl()).append("/OperatorServer?cmd=").append(303).append("&lastMsgTime=").append(long1).append("&companyId=").append(parent.activity.app.companyId).append("&tm=").append(Long.toString(System.currentTimeMillis())).toString(), parent.activity.app);
        // A reply of error_400 or error counts as failure and any other string counts as success.
        // After a failure busy stays true, so the settings listeners refuse navigation until a
        // later attempt succeeds.
        if(s.equals("error_400") || s.equals("error"))
        {
            Log.d("reconnect", "\u624B\u52A8\u8FDE\u63A5\u5931\u8D25\u5F00\u542F\u81EA\u52A8\u91CD\u8FDE\u7EBF\u7A0B,\u66F4\u6362UI\u56FE\u6807");
            parent.activity.handler.sendMessage(parent.activity.handler.obtainMessage(300));
            parent.activity.app.busy = true;
        } else
        {
            Log.d("reconnect", "\u624B\u52A8\u8FDE\u63A5\u6210\u529F,\u5173\u95ED\u65AD\u7F51\u63D0\u793A\uFF01");
            parent.activity.handler.sendMessage(parent.activity.handler.obtainMessage(400));
            parent.activity.app.busy = false;
        }
        Log.d("reconnect", "\u542F\u52A8\u8F6E\u8BE2\u7EBF\u7A0B\uFF01");
        parent.activity.reconnecting = true;
    }

    final ReconnectClickListener parent;
}

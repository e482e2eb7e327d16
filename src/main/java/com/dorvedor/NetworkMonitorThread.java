package com.dorvedor;

class NetworkMonitorThread extends Thread
{

    NetworkMonitorThread(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void run()
    {
        while(true)
            try
            {
                // Polls every five seconds while the network is connected and the main screen
                // lives. The first failed check logs, sends message 7 and ends the thread.
                do
                    Thread.sleep(5000L);
                while(activity.isAlive && activity.isNetworkConnected());
                if(!activity.isAlive)
                    return;
                LiveApplication.logWithTime("\u7F51\u7EDC\u65E0\u8FDE\u63A5", (new StringBuilder()).append("\u5F53\u524D\u7F51\u7EDC\u72B6\u6001isNetworkConnected():").append(activity.isNetworkConnected()).append("\u6B64\u5904\u662F\u5B50\u7EBF\u7A0B\u6BCF\u9694\u4E94\u79D2\u5FAA\u73AF\u5224\u65AD\u662F\u5426\u5904\u5728\u7F51\u7EDC\u8FDE\u63A5\u4E0B\uFF0C").toString());
                activity.handler.sendMessage(activity.handler.obtainMessage(7));
                return;
            }
            catch(InterruptedException interruptedexception)
            {
                // An interrupt only restarts the polling loop and does not stop the thread.
                interruptedexception.printStackTrace();
            }
    }

    final MainActivity activity;
}

package ralredor.live800sdk.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import ralredor.live800sdk.listener.LIVReceiverServiceListener;

class LIVManager$MyServiceConnection implements ServiceConnection {
    final LIVManager manager;

    LIVManager$MyServiceConnection(LIVManager LIVManager) {
        super();
        manager = LIVManager;
    }

    /**
     * The binder of LIVReceiverService is its ServiceBinder, through which the manager starts and
     * stops the polling.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.serviceListener = (LIVReceiverServiceListener) service;
    }

    public void onServiceDisconnected(ComponentName name) {
        manager.serviceListener = null;
    }

}

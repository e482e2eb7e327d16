package ralredor.live800sdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LIVManager$MessageReceiver extends BroadcastReceiver {
    final LIVManager manager;

    LIVManager$MessageReceiver(LIVManager LIVManager) {
        super();
        manager = LIVManager;
    }

    /**
     * Receives "com.live800sdk.manager" with the extra "type": "chat_begin" turns polling on once
     * a chat has begun or is resumed, "chat_end" turns it off when the chat ends.
     */
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("chat_begin".equals(type)) {
            manager.serviceListener.statrtTimerTask(2000L);
        } else if ("chat_end".equals(type)) {
            manager.serviceListener.stopTimerTask();
        }
    }

}

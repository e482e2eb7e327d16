package ralredor.live800sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.receiver.LIVReceiver;
import ralredor.live800sdk.util.BroadcastUtils;

/**
 * Hands the polled messages to the main thread, whatever thread the connect was called on.
 */
class LIVManager$MainThreadHandler extends Handler {
    final LIVManager manager;
    final LIVConnecttListener listenter;

    LIVManager$MainThreadHandler(LIVManager LIVManager, LIVConnecttListener listenter) {
        super(Looper.getMainLooper());
        manager = LIVManager;
        this.listenter = listenter;
    }

    final void sendMessage(int what) {
        sendMessage(obtainMessage(what));
    }

    final void sendMessageToMsg(int what, LIVMessage message) {
        sendMessage(obtainMessage(what, message));
    }

    /**
     * 2 is the begin event: the conversation is now chatting and the connect has succeeded. 3 is
     * the end: polling stops and the message goes to the receiver listeners, like every other
     * message (4).
     */
    @Override
    public void handleMessage(Message msg) {
        Context context = LIVChaterData.getInstance().getContext();
        if (msg.what == 2) {
            LIVDataManager.updataConversationForIsBegin(context,
                    LIVDataForDB.getInstance().getConversationBean());
            listenter.onConnectSuccess();
        } else if (msg.what == 3) {
            BroadcastUtils.sendBroadcast(context, LIVConstant.MANAGER_BROADCASTRECEIVER_NAME,
                    "type", "chat_end");
            LIVReceiver.getInstance().setMessage((LIVMessage) msg.obj);
        } else if (msg.what == 4) {
            LIVReceiver.getInstance().setMessage((LIVMessage) msg.obj);
        }
    }

}

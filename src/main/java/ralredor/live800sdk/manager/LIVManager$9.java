package ralredor.live800sdk.manager;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMediaMessageListener;

class LIVManager$9 implements LIVSendMediaMessageListener {
    final LIVManager manager;
    final LIVSendMediaMessageListener listener;

    LIVManager$9(LIVManager LIVManager, LIVSendMediaMessageListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    /**
     * Progress is only passed on; it is not stored. Success and failure are saved as in
     * LIVManager$8. These may run on the upload thread.
     */
    public void onSendMessageProgress(LIVMessage message, int progress) {
        listener.onSendMessageProgress(message, progress);
    }

    public void onSendMessageSucces(LIVMessage message) {
        LIVManager$8.storeSent(message);
        listener.onSendMessageSucces(message);
    }

    public void onSendMessageError(LIVMessage message, LIVError reason) {
        LIVManager$8.storeFailed(message);
        listener.onSendMessageError(message, reason);
    }

}

package ralredor.live800sdk.manager;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVCloseChattingListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;

class LIVManager$6 implements LIVSendMessageListener {
    final LIVManager manager;
    final LIVCloseChattingListener listener;

    LIVManager$6(LIVManager LIVManager, LIVCloseChattingListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    public void onSendMessageSucces(LIVMessage message) {
        listener.onCloseChattingSuccess();
    }

    public void onSendMessageError(LIVMessage message, LIVError reason) {
        listener.onCloseChattingError(reason);
    }

}

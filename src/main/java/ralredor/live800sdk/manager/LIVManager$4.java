package ralredor.live800sdk.manager;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.listener.LIVToChatServiceListener;

class LIVManager$4 implements LIVSendMessageListener {
    final LIVManager manager;
    final LIVToChatServiceListener listener;

    LIVManager$4(LIVManager LIVManager, LIVToChatServiceListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    public void onSendMessageSucces(LIVMessage message) {
        listener.onToChatServiceSuccess();
    }

    public void onSendMessageError(LIVMessage message, LIVError reason) {
        listener.onToChatServiceErorr(reason);
    }

}

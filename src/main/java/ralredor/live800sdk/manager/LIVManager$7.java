/*
 * Send listener for an evaluation message. Sender success becomes onEvaluateSuccess, and sender
 * failure becomes onEvaluateError with the same reason. The message itself is not passed on.
 */
package ralredor.live800sdk.manager;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVEvaluateListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;

class LIVManager$7 implements LIVSendMessageListener {
    final LIVManager manager;
    final LIVEvaluateListener listener;

    LIVManager$7(LIVManager LIVManager, LIVEvaluateListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    public void onSendMessageSucces(LIVMessage message) {
        listener.onEvaluateSuccess();
    }

    public void onSendMessageError(LIVMessage message, LIVError reason) {
        listener.onEvaluateError(reason);
    }

}

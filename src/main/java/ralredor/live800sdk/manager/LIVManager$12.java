/*
 * Send listener for the chat begin message of a connect. Success starts polling by broadcasting
 * chat_begin, and the connect listener then waits for the begin event. Failure ends the connect
 * with the sender's error.
 */
package ralredor.live800sdk.manager;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.util.BroadcastUtils;

class LIVManager$12 implements LIVSendMessageListener {
    final LIVManager manager;
    final LIVConnecttListener listenter;

    LIVManager$12(LIVManager LIVManager, LIVConnecttListener listenter) {
        super();
        manager = LIVManager;
        this.listenter = listenter;
    }

    /**
     * The begin was accepted: polling starts. The connect succeeds when the begin event comes
     * back through the poll (LIVManager$MainThreadHandler).
     */
    public void onSendMessageSucces(LIVMessage message) {
        BroadcastUtils.sendBroadcast(LIVChaterData.getInstance().getContext(),
                LIVConstant.MANAGER_BROADCASTRECEIVER_NAME, "type", "chat_begin");
    }

    /**
     * The sender's reason is passed on unchanged, so the user sees the sender's code and text.
     */
    public void onSendMessageError(LIVMessage message, LIVError reason) {
        listenter.onConnectError(reason);
    }

}

/*
 * Wraps the caller's send listener so the local store follows the send outcome before the caller
 * hears it. Both paths save the message's changed status, and success also updates the
 * conversation. LIVManager$9 reuses the two static helpers for media sends.
 */
package ralredor.live800sdk.manager;

import android.content.Context;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMessageListener;

class LIVManager$8 implements LIVSendMessageListener {
    final LIVManager manager;
    final LIVSendMessageListener listener;

    LIVManager$8(LIVManager LIVManager, LIVSendMessageListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    /**
     * A stored message gets its new send status saved, and a sent one marks the conversation as
     * having a message from the visitor.
     */
    public void onSendMessageSucces(LIVMessage message) {
        storeSent(message);
        // The caller is told only after the store is updated, so a reload inside its callback sees
        // the new status.
        listener.onSendMessageSucces(message);
    }

    public void onSendMessageError(LIVMessage message, LIVError reason) {
        storeFailed(message);
        listener.onSendMessageError(message, reason);
    }

    static void storeSent(LIVMessage message) {
        // Only messages that isUserMessage accepts are written; other messages leave the store as
        // it was.
        if (LIVDataManager.isUserMessage(message)) {
            Context context = LIVChaterData.getInstance().getContext();
            LIVDataManager.updataMessageForChange(context, message);
            LIVDataManager.updataConversationBeanForSentMsg(context);
        }
    }

    static void storeFailed(LIVMessage message) {
        if (LIVDataManager.isUserMessage(message)) {
            LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), message);
        }
    }

}

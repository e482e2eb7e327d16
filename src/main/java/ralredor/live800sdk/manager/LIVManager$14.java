/*
 * Runnable that clears the whole message store. Under the MESSAGE_TAG lock it loads every
 * LIVMessage row, then deletes each row's media file and then the row itself. Success is reported
 * after the lock is released.
 */
package ralredor.live800sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVDataBaseBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataDaoUtil;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.listener.LIVDelateListener;

class LIVManager$14 implements Runnable {
    final LIVManager manager;
    final LIVDelateListener listener;

    LIVManager$14(LIVManager LIVManager, LIVDelateListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    /**
     * Deletes every stored message of every user, with its media file. A failed query is an
     * error.
     */
    public void run() {
        Context context = LIVChaterData.getInstance().getContext();
        // Holding MESSAGE_TAG keeps other code that locks it from changing messages between the
        // query and the deletes.
        synchronized (LIVDataManager.MESSAGE_TAG) {
            List<LIVDataBaseBean> messages = LIVDataDaoUtil.allQuery(context, LIVMessage.class);
            // On a null result nothing is deleted, and onError is called while the lock is still
            // held.
            if (messages == null) {
                listener.onError();
                return;
            }
            for (LIVDataBaseBean bean : messages) {
                LIVMessage message = (LIVMessage) bean;
                String path = manager.getUrlForMediaMessage(message);
                if (!TextUtils.isEmpty(path)) {
                    new File(path).delete();
                }
                LIVDataDaoUtil.delete(context, LIVMessage.class, message.getId());
            }
        }
        listener.onSuccess();
    }

}

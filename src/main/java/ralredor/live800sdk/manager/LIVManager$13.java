/*
 * Runnable that removes one user's messages by account. It asks the manager for that user's
 * messages and deletes the local media file of each one that has a path. It then reports the
 * outcome to the delete listener.
 */
package ralredor.live800sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.listener.LIVDelateListener;

class LIVManager$13 implements Runnable {
    final LIVManager manager;
    final Context context;
    final String userAccount;
    final LIVDelateListener listener;

    LIVManager$13(LIVManager LIVManager, Context context, String userAccount,
            LIVDelateListener listener) {
        super();
        manager = LIVManager;
        this.context = context;
        this.userAccount = userAccount;
        this.listener = listener;
    }

    /**
     * Deletes the user's messages and their media files. An unknown user, or one who never
     * connected, is an error.
     */
    public void run() {
        List<LIVMessage> messages = manager.getDeleteMessageForUser(context, userAccount);
        // A null list is the error case: onError is called and no file is touched.
        if (messages == null) {
            listener.onError();
            return;
        }
        for (LIVMessage message : messages) {
            String path = manager.getUrlForMediaMessage(message);
            // A message with no media path gives an empty or null path and is skipped. A failed
            // file delete is ignored, and success is still reported.
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
        }
        listener.onSuccess();
    }

}

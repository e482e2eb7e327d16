/*
 * Runnable for removing the anonymous visitor's messages: it reads the stored anonymous visitor
 * setting and hands that account to LIVManager$13.
 */
package ralredor.live800sdk.manager;

import android.content.Context;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVUserInfoBean;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.listener.LIVDelateListener;

class LIVManager$15 implements Runnable {
    final LIVManager manager;
    final LIVDelateListener listener;

    LIVManager$15(LIVManager LIVManager, LIVDelateListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    /**
     * LIVManager$13 for the stored anonymous visitor; no anonymous visitor yet is an error.
     */
    public void run() {
        Context context = LIVChaterData.getInstance().getContext();
        LIVUserInfoBean anonymousVisitor = LIVDataManager.getSettingForAnonymousVisitorId(context);
        if (anonymousVisitor == null) {
            listener.onError();
            return;
        }
        // run is called directly, not posted, so the deletion happens on this Runnable's thread
        // and the same listener receives the outcome.
        new LIVManager$13(manager, context, anonymousVisitor.getUserAccount(), listener).run();
    }

}

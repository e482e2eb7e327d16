package ralredor.live800sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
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
     * Same as LIVManager$13 for the stored anonymous visitor; no anonymous visitor yet is an
     * error.
     */
    public void run() {
        Context context = LIVChaterData.getInstance().getContext();
        LIVUserInfoBean anonymousVisitor = LIVDataManager.getSettingForAnonymousVisitorId(context);
        if (anonymousVisitor == null) {
            listener.onError();
            return;
        }
        List<LIVMessage> messages = manager.getDeleteMessageForUser(context,
                anonymousVisitor.getUserAccount());
        if (messages == null) {
            listener.onError();
            return;
        }
        for (LIVMessage message : messages) {
            String path = manager.getUrlForMediaMessage(message);
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
        }
        listener.onSuccess();
    }

}

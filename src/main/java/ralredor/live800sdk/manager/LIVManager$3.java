package ralredor.live800sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.listener.LIVGetUserConfigtListener;
import ralredor.live800sdk.response.LIVConnectResponse;

class LIVManager$3 implements LIVGetUserConfigtListener {
    final LIVManager manager;
    final LIVConnecttListener listenter;
    final Context context;
    final String operatorId;
    final String skillId;

    LIVManager$3(LIVManager LIVManager, LIVConnecttListener listenter, Context context,
            String operatorId, String skillId) {
        super();
        manager = LIVManager;
        this.listenter = listenter;
        this.context = context;
        this.operatorId = operatorId;
        this.skillId = skillId;
    }

    /**
     * A survey address in the reply selects the web evaluation. Then the server is asked whether
     * a chat is still open for this visitor.
     */
    public void onGetUserConfigSuccess(LIVConnectResponse response) {
        manager.setWebEvaluate(!TextUtils.isEmpty(response.getContent().getUrl()));
        manager.triedRequest(listenter, operatorId, skillId);
    }

    public void onGetUserConfigError(LIVError reason) {
        manager.isConnect = false;
        listenter.onConnectError(reason);
    }

}

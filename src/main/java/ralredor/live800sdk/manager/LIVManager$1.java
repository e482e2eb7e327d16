/*
 * Carries the arguments of LIVManager.connect as final fields so the call can be posted to a
 * Handler and passed on unchanged to connect_main when the runnable runs.
 */
package ralredor.live800sdk.manager;

import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.request.LIVUserInfo;

class LIVManager$1 implements Runnable {
    final LIVManager manager;
    final LIVConnecttListener listenter;
    final LIVUserInfo LIVuserInfo;
    final String operatorId;
    final String prplType;
    final String skillId;
    
    LIVManager$1(LIVManager LIVManager, LIVUserInfo LIVuserInfo, LIVConnecttListener listenter, 
            String operatorId, String skillId, String prplType) {
        super();
        manager = LIVManager;
        this.LIVuserInfo = LIVuserInfo;
        this.listenter = listenter;
        this.operatorId = operatorId;
        this.skillId = skillId;
        this.prplType = prplType;
    }

    public void run() {
        // isConnect is read when the runnable runs, not when it was posted, so if the flag has
        // become true by then the queued connect does nothing.
        if (!manager.isConnect)
            manager.connect_main(LIVuserInfo, listenter, operatorId,
                    skillId, prplType);

    }

}

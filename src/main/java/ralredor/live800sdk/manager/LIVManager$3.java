package ralredor.live800sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.listener.LIVGetUserConfigtListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.message.robot.LIVRobotBeginMessage;
import ralredor.live800sdk.response.LIVConnectResponse;
import ralredor.live800sdk.sender.LIVSender;

class LIVManager$3 implements LIVGetUserConfigtListener, LIVSendMessageListener {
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
     * A survey address in the reply selects the web evaluation. Service status "3" means the
     * robot serves: a robot conversation (mode 1) begins, and robotServiceToChatService can later
     * hand it to an operator. Otherwise the server is asked whether a chat is still open for this
     * visitor.
     */
    public void onGetUserConfigSuccess(LIVConnectResponse response) {
        manager.setWebEvaluate(!TextUtils.isEmpty(response.getContent().getUrl()));
        if (response.getContent().getServiceStatus().equals("3")) {
            LIVConversationBean conversation = LIVDataManager.newConversationBeanForBegin(context,
                    LIVDataForDB.getInstance().getTargetConnectionBean());
            LIVDataManager.updataConversationBeanForChattingMessage(context, conversation,
                    LIVChaterData.SERVICE_ROBOT, "", null, skillId, operatorId);
            LIVDataForDB.getInstance().setConversationBean(conversation);
            LIVMessage message = new LIVMessage(LIVChaterData.getInstance().getTime(), true,
                    new LIVRobotBeginMessage(), "LIVRobotBeginMessage");
            LIVSender.getInstance().sendMessage(message, this);
        } else {
            manager.triedRequest(listenter, operatorId, skillId);
        }
    }

    public void onGetUserConfigError(LIVError reason) {
        manager.isConnect = false;
        listenter.onConnectError(reason);
    }

    /** The robot's welcome has reached the receivers: the robot chat is connected. */
    public void onSendMessageSucces(LIVMessage message) {
        manager.isConnect = false;
        listenter.onConnectSuccess();
    }

    public void onSendMessageError(LIVMessage message, LIVError reason) {
        onGetUserConfigError(reason);
    }

}

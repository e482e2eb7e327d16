package ralredor.live800sdk.manager;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.listener.LIVToChatServiceListener;
import ralredor.live800sdk.util.BroadcastUtils;

class LIVManager$4 implements LIVSendMessageListener {
    final LIVManager manager;
    final LIVToChatServiceListener listener;

    LIVManager$4(LIVManager LIVManager, LIVToChatServiceListener listener) {
        super();
        manager = LIVManager;
        this.listener = listener;
    }

    /**
     * The switch begins a chat with an operator: polling starts, as after a chat begin
     * (LIVManager$12), and brings its begin and chatting events.
     */
    public void onSendMessageSucces(LIVMessage message) {
        BroadcastUtils.sendBroadcast(LIVChaterData.getInstance().getContext(),
                LIVConstant.MANAGER_BROADCASTRECEIVER_NAME, "type", "chat_begin");
        listener.onToChatServiceSuccess();
    }

    public void onSendMessageError(LIVMessage message, LIVError reason) {
        listener.onToChatServiceErorr(reason);
    }

}

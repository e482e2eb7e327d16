package ralredor.live800sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.util.BroadcastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the check request of triedRequest (getMsg with checkChaterFlag=1). Each outcome clears
 * the connect flag afterwards through LIVManager$10$1, $10$2 or $10$3.
 */
class LIVManager$10 implements Response.Listener<String> {
    final LIVManager this$0;
    final LIVConnecttListener listenter;
    final String operatorId;
    final String skillId;

    LIVManager$10(LIVManager LIVManager, LIVConnecttListener listenter, String operatorId,
            String skillId) {
        super();
        this$0 = LIVManager;
        this.listenter = listenter;
        this.operatorId = operatorId;
        this.skillId = skillId;
    }

    /**
     * Code "0": a chat is still open for this token, so polling resumes and the connect has
     * succeeded. Code "20043" (the code getMsg gives for an ended chat): there is none, so a chat
     * begin is sent. Any other code is a connect error.
     */
    public void onResponse(String response) {
        String code;
        String msg;
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.optString("code", "");
            msg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
            code = "19998";
            msg = "json解析出错";
        }

        Handler handler = new Handler(Looper.getMainLooper());
        if (code.equals("0")) {
            BroadcastUtils.sendBroadcast(LIVChaterData.getInstance().getContext(),
                    LIVConstant.MANAGER_BROADCASTRECEIVER_NAME, "type", "chat_begin");
            listenter.onConnectSuccess();
            handler.post(new LIVManager$10$1(this));
        } else if (code.equals("20043")) {
            this$0.sendChatBegin(listenter, operatorId, skillId);
            handler.post(new LIVManager$10$2(this));
        } else {
            listenter.onConnectError(new LIVError(code, msg));
            handler.post(new LIVManager$10$3(this));
        }
    }

}

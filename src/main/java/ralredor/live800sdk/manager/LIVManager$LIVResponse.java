/*
 * Volley listener for the visitor connect request. A network failure or a nonzero code reaches the
 * config listener as an LIVError. A code "0" reply is parsed with Gson into LIVConnectResponse,
 * stored in LIVChaterData and LIVDataForDB, and then handed on.
 */
package ralredor.live800sdk.manager;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVConnectionBean;
import ralredor.live800sdk.db.bean.LIVTargetConnectionBean;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVGetUserConfigtListener;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.live800sdk.response.LIVConnectResponse;

import org.json.JSONObject;

/**
 * 访客接入结果处理
 */
class LIVManager$LIVResponse implements Response.Listener<JSONObject>, Response.ErrorListener {
    final LIVManager manager;
    final LIVGetUserConfigtListener listener;
    final LIVUserInfo userInfo;

    LIVManager$LIVResponse(LIVManager LIVManager, LIVGetUserConfigtListener listener,
            LIVUserInfo userInfo) {
        super();
        manager = LIVManager;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    /**
     * Every transport failure maps to local code 19999; the server's own code never reaches this
     * path.
     */
    public void onErrorResponse(VolleyError volleyError) {
        listener.onGetUserConfigError(new LIVError("19999", "网络请求失败"));
    }

    /**
     * Code "0" stores the reply and the visitor info for the later requests, keeps the token with
     * the user's connection (sent back on the next connect) and the file server, survey and map
     * settings in its target connection, and makes both current. Any other code is passed on with
     * the server's msg.
     */
    public void onResponse(JSONObject response) {
        String code = response.optString("code", "");
        String msg = response.optString("msg", "");
        if (!code.equals("0")) {
            listener.onGetUserConfigError(new LIVError(code, msg));
            return;
        }

        // Gson parses the JSON text again rather than the JSONObject. A parse failure leaves
        // connectResponse null and is handled just below.
        LIVConnectResponse connectResponse = null;
        try {
            connectResponse = new Gson().fromJson(response.toString(), LIVConnectResponse.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // A reply without content is treated like malformed JSON (code 19998), because the later
        // steps read the token and settings from it.
        if (connectResponse == null || connectResponse.getContent() == null) {
            listener.onGetUserConfigError(new LIVError("19998", "json解析出错"));
            return;
        }

        Context context = LIVChaterData.getInstance().getContext();
        LIVChaterData.getInstance().setLIVConnectResponse(connectResponse);
        LIVChaterData.getInstance().setInfo(userInfo);

        // The connection bean is updated first because the target connection is built from it.
        LIVConnectionBean connectionBean = LIVDataManager.updateConnect(context,
                LIVDataForDB.getInstance().getUserInfoBean(), connectResponse.getContent().getToken());
        LIVDataForDB.getInstance().setConnectionBean(connectionBean);

        LIVTargetConnectionBean targetConnectionBean = LIVDataManager.upDateTargetConnection(
                context, connectionBean, connectResponse.getContent());
        LIVDataForDB.getInstance().setTargetConnectionBean(targetConnectionBean);

        // Success is reported last, so listeners such as LIVManager$3 can read the new target
        // connection from LIVDataForDB.
        listener.onGetUserConfigSuccess(connectResponse);
    }

}

/*
 * Volley error listener for a connect request: any network failure clears the connect flag and
 * reports local code 19999 to the connect listener.
 */
package ralredor.live800sdk.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVConnecttListener;

class LIVManager$11 implements Response.ErrorListener {
    final LIVManager manager;
    final LIVConnecttListener listenter;

    LIVManager$11(LIVManager LIVManager, LIVConnecttListener listenter) {
        super();
        manager = LIVManager;
        this.listenter = listenter;
    }

    public void onErrorResponse(VolleyError volleyError) {
        // Clearing the flag lets a later connect run again.
        manager.isConnect = false;
        listenter.onConnectError(new LIVError("19999", "网络请求失败"));
    }

}

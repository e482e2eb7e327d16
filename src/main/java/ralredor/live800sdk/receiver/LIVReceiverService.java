/*
 * Polls the chat server for new messages while a bound client has switched polling on.
 * ServiceBinder's start call sets isOpenRun and schedules a one-shot TimerTask. When the task
 * fires it posts to the Handler, which sends an HTTP GET carrying the session token and the last
 * stored message time. Every response or error schedules the next one-shot task, so polling runs
 * as a chain until stopTimerTask or onDestroy clears isOpenRun and cancels the timer. Messages in
 * a successful reply are routed by type to MsgHandler instances from MessageQueue.
 */
package ralredor.live800sdk.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Timer;
import java.util.TimerTask;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVConnectionBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.listener.LIVReceiverServiceListener;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;
import ralredor.live800sdk.msghandler.MessageQueue;
import ralredor.live800sdk.msghandler.MsgHandler;
import ralredor.live800sdk.network.LIVHttpDeal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LIVReceiverService extends Service implements Response.ErrorListener, Response.Listener<String> {


    /**
     * Milliseconds between a reply, or a failed request, and the next request.
     */
    Long DELAY = 2000L;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * startTimer schedules nothing while this is false, so a reply that arrives after stopping
     * does not restart the chain.
     */
    Boolean isOpenRun = false;

    /**
     * Cancels any pending task before scheduling a new single-shot one, so at most one poll is
     * waiting at a time. The Timer is reused until stopTimer discards it.
     */
    final void startTimer(Long DELAY) {
        this.DELAY = DELAY;
        if (isOpenRun) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts a message; the request itself is built on the
                    // thread whose looper the Handler was bound to when the service was created.
                    Handler.sendMessage(Handler.obtainMessage());
                }
            };
            if (mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, DELAY);
            }
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is set to null and the next startTimer
     * creates a fresh one.
     */
    final void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    @Override
    public IBinder onBind(Intent arg0) {
        // Each bind returns a new binder, but every binder controls this same service instance.
        return new ServiceBinder(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOpenRun = false;
        stopTimer();
    }

    Handler Handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            String token = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
            LIVConnectionBean connectionBean = LIVDataForDB.getInstance().getConnectionBean();
            // "0" is sent as lastMsgTime when no connection bean is stored.
            String time = "0";
            if (connectionBean != null) {
                time = connectionBean.getLastAccessTime().toString();
            }
            String url = LIVConstant.getLivGetmsgToChatUrl() + "?token=" + token + "&lastMsgTime=" + time;
            LIVHttpDeal.getInstance().httpGet(url, LIVReceiverService.this, LIVReceiverService.this);
        }
    };

    @Override
    public void onErrorResponse(VolleyError error) {
        //请求失败处理
        startTimer(DELAY);
    }

    @Override
    public void onResponse(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                //长链接返回错误码 空
                startTimer(DELAY);
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code", "");
                String mag = jsonObject.optString("msg", "");

                if (code.equals("0")) {
                    JSONArray contentArray = jsonObject.getJSONArray("content");
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject object = (JSONObject) contentArray.get(i);
                        String messageType = object.optString("msgType", "");
                        // Event entries are routed by their eventType, so each handler is looked
                        // up by a single type string.
                        if (messageType.equals("event")) {
                            messageType = object.optString("eventType", "");
                        }
                        String msgTime = object.optString("msgTime", "");
                        //保存最后消息时间
                        try {
                            // The time is saved for each message before it is dispatched, so the
                            // next poll asks only for messages after the latest one seen.
                            LIVDataManager.SetLastMessageTime(LIVChaterData.getInstance().getContext(), Long.parseLong(msgTime));
                        } catch (NumberFormatException e) {
                            // No numeric message time: the stored last message time is kept.
                        }
                        // Types with no registered handler are skipped silently.
                        MsgHandler messageHandler = MessageQueue.getMsgChatHandler(messageType);
                        if (messageHandler != null) {
                            messageHandler.createMessage(object);
                        }
                    }
                } else if (code.equals("20043")) {
                    LIVChatEndMessage message = new LIVChatEndMessage();
                    LIVMessage endLivMessage = new LIVMessage(LIVChaterData.getInstance().getTime(), false, message, "LIVChatEndMessage");
                    LIVManager.getInstance().setMessage(endLivMessage);
                    LIVDataManager.updataConversationBeanForEnd(LIVChaterData.getInstance().getContext());
                }
                startTimer(DELAY);
            }

        } catch (JSONException e) {
            // A reply that is not the expected JSON counts as an error: polling goes on.
            startTimer(DELAY);
        }
    }

    public static class ServiceBinder extends Binder implements LIVReceiverServiceListener {


        final LIVReceiverService service;

        public ServiceBinder(LIVReceiverService service) {
            this.service = service;
        }

        @Override
        public void statrtTimerTask(Long durationTime) {
            // The flag must be set before startTimer, which does nothing while it is false.
            service.isOpenRun = true;
            service.startTimer(service.DELAY);
        }

        @Override
        public void stopTimerTask() {
            // Clearing the flag first means a request already in flight cannot schedule another
            // poll when its reply comes back.
            service.isOpenRun = false;
            service.stopTimer();
        }
    }

}

/*
 * Keeps chat state for the whole process behind one shared instance from getInstance. It tracks
 * the activities opened during a chat, the received messages, and the operator and skill group
 * ids. It also holds the user info, a lazily cached screen width, and flags for evaluation
 * screens, audio and video recording, and delayed push.
 */
package ralredor.ui.data;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.ui.activity.EvaluateActivity;
import ralredor.ui.activity.EvaluateWebActivity;

/**
 *         业务数据类
 */
public class ChatData {

    /**
     * Package-private, so code outside this package gets the object through getInstance;
     * ChatDataLive800Instance creates the single copy.
     */
    ChatData() {

    }

    public static ChatData getInstance() {
        return ChatDataLive800Instance.INSTANCE;
    }

    private LIVUserInfo LIVuserInfo = null;

    public static final String LIVCHATACTIVITY_BROADCASTRECEIVER_NAME = " com.dorvedor.demo.avtivity.LIVChatActivity";

    // 广播模式
    // 用于获取开始评价开始评价
    public static final String EVALUATE_CHAT = "evaluate_chat";
    // 用于获取信息类型
    public static final String SHOW_MESSAGE = "show_message";
    // 用于关闭聊天的广播
    public static final String CLOSE_CHAT = "close_chat";

    private String operatorId = "";
    private String skillId = "";//技能组 Id

    /**
     * Activities registered with addActivity, so they can all be finished by cleanActivityList, or
     * only the evaluation screens by cleanchatTopActivity.
     */
    private ArrayList<Activity> activityList = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
        this.activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        this.activityList.remove(activity);
    }

    // 清空 activity 里面的数据
    public void cleanActivityList() {
        // Every registered activity is finished, then the list is emptied, so later calls start
        // from no activities.
        for (int i = 0; i < activityList.size(); i++) {
            Activity ac = activityList.get(i);
            ac.finish();
        }
        activityList.clear();
    }

    private int widthPixels = 0; //屏幕宽度
    public int getWidthPixels(){
        // A width of zero or less means it has not been read yet. The first call reads it through
        // the context held by LIVChaterData, and later calls return the stored value without
        // reading the display again.
        if(widthPixels <= 0){
            WindowManager wm = (WindowManager) LIVChaterData.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();   //构造了一个DisplayMetrics对象；

            wm.getDefaultDisplay().getMetrics(metric);
            widthPixels = metric.widthPixels;
        }
        return widthPixels;
    }
    

    /**
     * 关闭并移除评价相关的Activity
     */
    public void cleanchatTopActivity() {
        // Matching activities are gathered first and removed with removeAll afterwards, so the
        // list is not changed while the loop walks it by index.
        ArrayList<Activity> list_temp = new ArrayList<Activity>();
        for (int i = 0; i < activityList.size(); i++) {
            Activity ac = activityList.get(i);
            if (ac instanceof EvaluateActivity
                    || ac instanceof EvaluateWebActivity) {
                list_temp.add(ac);
            }
        }
        for (int i = 0; i < list_temp.size(); i++) {
            list_temp.get(i).finish();
        }
        activityList.removeAll(list_temp);
    }

    // 用来标记已经有评论界面
    private boolean isShowEvaluateActivity = false;

    public boolean isShowEvaluateActivity() {
        return isShowEvaluateActivity;
    }

    public void setShowEvaluateActivity(boolean isShowEvaluateActivity) {
        this.isShowEvaluateActivity = isShowEvaluateActivity;
    }

    // 用来标记已经有显示网页评论界面
    private boolean isShowWebEvaluateActivity = false;

    public boolean isShowWebEvaluateActivity() {
        return isShowWebEvaluateActivity;
    }

    public void setShowWebEvaluateActivity(boolean isShowWebEvaluateActivity) {
        this.isShowWebEvaluateActivity = isShowWebEvaluateActivity;
    }

    // 记录正在录音的状态
    private boolean isRecordingAudio = false;

    public boolean isRecordingAudio() {
        return isRecordingAudio;
    }

    public void setRecordingAudio(boolean isRecordingAudio) {
        this.isRecordingAudio = isRecordingAudio;
    }

    // 记录正在拍摄的状态
    private boolean isRecordingVideo = false;

    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    public void setRecordingVideo(boolean isRecordingVideo) {
        this.isRecordingVideo = isRecordingVideo;
    }

    /**
     * Holds messages in the order they were added. getChatDataList returns this same list, so
     * changes made by callers show up here.
     */
    private ArrayList<LIVMessage> chatDataList = new ArrayList<LIVMessage>();

    public ArrayList<LIVMessage> getChatDataList() {
        return chatDataList;
    }

    public void addLIVMessage(LIVMessage msg) {
        this.chatDataList.add(msg);
    }

    public void cleanChatDataList() {
        this.chatDataList.clear();
    }

    /**
     * 获得当前时间
     */
    public String getTime() {
        // Returns milliseconds since the epoch as decimal digits, not a formatted date.
        return Long.toString(System.currentTimeMillis());
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    /**
     * 用于标识消息模板验证 type
     **/
    private String prplType = "";

    public String getPrplType() {
        return prplType;
    }

    public void setPrplType(String prpltype) {
        this.prplType = prpltype;

    }

    /**
     * 是否应该延迟推送
     */
    private boolean shouldDelayPush = false;

    public boolean isShouldDelayPush() {
        return shouldDelayPush;
    }

    public void setShouldDelayPush(boolean shouldDelayPush) {
        this.shouldDelayPush = shouldDelayPush;
    }

    public LIVUserInfo getLIVuserInfo() {
        return LIVuserInfo;
    }

    public void setLIVuserInfo(LIVUserInfo iNFO) {
        this.LIVuserInfo = iNFO;
    }
}

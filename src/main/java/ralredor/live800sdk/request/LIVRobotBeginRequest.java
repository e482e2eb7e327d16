/*
 * Describes the event that starts a robot session, fixed at msgType "event" and eventType "begin".
 * User info is copied from the LIVChaterData singleton at construction, and there are no setters.
 */
package ralredor.live800sdk.request;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * 开始机器人接待请求
 *
 */

public class LIVRobotBeginRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "begin";
    private LIVUserInfo info = LIVChaterData.getInstance().getInfo();

    public String getEventType() {
        return eventType;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public String getMsgType() {
        return msgType;
    }
}

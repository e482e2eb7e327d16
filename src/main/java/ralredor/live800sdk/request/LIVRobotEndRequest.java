/*
 * Describes the event that ends a robot session. Unlike the begin request, it carries the unique
 * key read from LIVChaterData when it is built, and nothing can be changed afterward.
 */
package ralredor.live800sdk.request;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * 结束机器人接待请求
 *
 */

public class LIVRobotEndRequest extends LIVRequest {
    private String uniquekey = LIVChaterData.getInstance().getUniqueKey();
    private String msgType = "event";
    private String eventType = "end";

    public String getEventType() {
        return eventType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getUniquekey() {
        return uniquekey;
    }
}

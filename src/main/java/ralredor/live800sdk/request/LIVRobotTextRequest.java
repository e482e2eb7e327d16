/*
 * Sends a line of user text to the robot as a "text" message tagged with the session's unique key.
 */
package ralredor.live800sdk.request;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * 给机器人发送文本请求
 *
 */

public class LIVRobotTextRequest extends LIVRequest {
    private String content = "";
    /**
     * The key is copied from LIVChaterData at construction, so a later change in the singleton is
     * not picked up; setUniquekey overrides it.
     */
    private String uniquekey = LIVChaterData.getInstance().getUniqueKey();
    private String msgType = "text";

    public LIVRobotTextRequest(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }
}

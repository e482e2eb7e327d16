/*
 * Describes the event that opens an operator chat. msgType "event" and eventType "begin" are
 * preset. The user info and nickname are copied from the LIVChaterData singleton when the object
 * is built, and a blank RoutingInfo is attached for optional operator or skill targeting. Callers
 * adjust any field through the setters before passing the request on.
 */
package ralredor.live800sdk.request;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * 开始在线客服接待请求
 *
 */

public class LIVChatBeginRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "begin";
    private String prplType = "";
    private RoutingInfo routingInfo;
    /**
     * Field initializers run in declaration order, so info is assigned before nickname reads it.
     * The singleton must already hold user info, or building this request throws
     * NullPointerException.
     */
    private LIVUserInfo info = LIVChaterData.getInstance().getInfo();
    private String nickname = info.getName();

    public LIVChatBeginRequest() {
        this.routingInfo = new RoutingInfo();
    }

    public String getEventType() {
        return eventType;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrplType() {
        return prplType;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setInfo(LIVUserInfo info) {
        this.info = info;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * nickname is a copy taken at construction, and setInfo does not refresh it, so set both when
     * replacing the user.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrplType(String prplType) {
        this.prplType = prplType;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

    /**
     * Empty strings in operatorId and skillId mean no target was chosen.
     */
    public static class RoutingInfo {
        private String operatorId = "";
        private String skillId = "";

        public String getOperatorId() {
            return operatorId;
        }

        public String getSkillId() {
            return skillId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }
    }
}

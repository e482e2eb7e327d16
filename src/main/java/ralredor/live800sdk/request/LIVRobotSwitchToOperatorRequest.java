/*
 * Asks to hand a robot session to a human operator as an event of type "switchToOperator". It
 * carries the session's unique key and the user's nickname and info, all read from the
 * LIVChaterData singleton at construction, plus optional routing.
 */
package ralredor.live800sdk.request;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * 机器人转人工请求
 *
 */

public class LIVRobotSwitchToOperatorRequest extends LIVRequest {
    private String uniquekey = LIVChaterData.getInstance().getUniqueKey();
    private String msgType = "event";
    private String eventType = "switchToOperator";
    /**
     * Calls getInfo() directly, so the singleton must hold user info before construction, or this
     * line throws NullPointerException.
     */
    private String nickname = LIVChaterData.getInstance().getInfo().getName();
    /**
     * No RoutingInfo is created here, so it stays null until setRoutingInfo is called; this nested
     * type is distinct from LIVChatBeginRequest.RoutingInfo.
     */
    private RoutingInfo routingInfo;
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

    public String getNickname() {
        return nickname;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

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

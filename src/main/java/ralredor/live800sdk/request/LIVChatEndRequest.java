/*
 * Describes the event that ends an operator chat, carrying only msgType "event" and eventType
 * "end"; it reads no shared state, so it can be built at any time.
 */
package ralredor.live800sdk.request;

/**
 * 结束在线客服接待请求
 *
 */

public class LIVChatEndRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "end";

    public String getEventType() {
        return eventType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}

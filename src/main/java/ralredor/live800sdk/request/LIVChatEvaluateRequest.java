/*
 * Carries a rating for an operator chat as an "evaluate" message built from a message id, a rating
 * value and free-text content.
 */
package ralredor.live800sdk.request;

/**
 * 在线客服评价请求
 *
 */

public class LIVChatEvaluateRequest extends LIVRequest {

    private String msgType = "evaluate";
    private String msgId = "";
    private String value = "";
    private String content = "";

    /**
     * The empty-string defaults are always replaced by the arguments as given, so a null argument
     * stays null.
     */
    public LIVChatEvaluateRequest(String msgId, String value, String content) {
        this.msgId = msgId;
        this.value = value;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getValue() {
        return value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

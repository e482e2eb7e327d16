/*
 * Text chat request: the type is fixed at "text" and the content comes from the constructor.
 */
package ralredor.live800sdk.request;

/**
 * 在线客服文本消息请求
 *
 */

public class LIVChatTextRequest extends LIVRequest {
    private String msgType = "text";
    private String content = "";

    public LIVChatTextRequest(String content) {
        this.content = content;
    }
}

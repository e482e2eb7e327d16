package ralredor.live800sdk.request;

/**
 * 在线客服图片消息请求
 *
 */

public class LIVChatImageRequest extends LIVRequest {
    private String msgType = "image";
    /** Id the file server gave the uploaded image. */
    private String mediaId = "";

    public LIVChatImageRequest(String mediaId) {
        this.mediaId = mediaId;
    }
}

package ralredor.live800sdk.request;

/**
 * 在线客服文件消息请求
 *
 */

public class LIVChatFileRequest extends LIVRequest {
    private String msgType = "file";
    /** Id the file server gave the uploaded file. */
    private String mediaId = "";
    /** The file's own name, shown to the operator. */
    private String name = "";

    public LIVChatFileRequest(String mediaId, String name) {
        this.mediaId = mediaId;
        this.name = name;
    }
}

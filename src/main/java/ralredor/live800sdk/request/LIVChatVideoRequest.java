/*
 * Video chat request of fixed type "video"; the media id, thumbnail id and duration are set
 * afterwards and stay empty strings until their setter runs.
 */
package ralredor.live800sdk.request;

/**
 * 在线客服视频消息请求
 *
 */

public class LIVChatVideoRequest extends LIVRequest {
    private String msgType = "video";
    private String mediaId = "";
    /** Id of the uploaded thumbnail. */
    private String thumbMediaId = "";
    /**
     * Duration is kept as text here, while the voice request holds an int.
     */
    private String duration = "";

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        this.thumbMediaId = thumbMediaId;
    }
}

/*
 * Voice chat request of fixed type "voice": the media id and length come with the constructor, and
 * the format stays empty until setFormat is called.
 */
package ralredor.live800sdk.request;

/**
 * 在线客服语音消息请求
 *
 */

public class LIVChatVoiceRequest extends LIVRequest {
    private String msgType = "voice";
    private String mediaId = "";
    /** Length in seconds. */
    private int duration = 0;
    private String format = "";

    public LIVChatVoiceRequest(String mediaId, int duration) {
        this.mediaId = mediaId;
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

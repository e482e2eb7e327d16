package ralredor.mode.media;

/**
 * 类： IMediaRecorder
 * 描述：录制
 */
public interface IMediaRecorder {
    /**
     * 开始录制
     * @return
     */
    MediaObject startRecord();

    /**
     * 停止录制
     */
    void stopRecord();
}

/*
 * Carries the settings of one recording, namely a state string, the output path, a duration and a
 * bit rate, all private and assigned only in the constructor.
 */
package ralredor.mode.media;

/**
 * 类： MediaObject
 * 描述：一次录制的输出设置
 */
public class MediaObject {
    private String state;
    private String outputPath;
    private int duration;
    private int bitRate;

    public MediaObject(String state, String outputPath, int duration, int bitRate) {
        this.state = state;
        this.outputPath = outputPath;
        this.duration = duration;
        this.bitRate = bitRate;
    }
}

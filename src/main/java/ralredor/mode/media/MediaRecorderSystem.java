/*
 * Recorder subclass that prepares a MediaObject for an output path on top of the camera preview
 * from MediaRecorderBase. startRecord lazily creates the object through setOutputDirectory and
 * then returns null; the created object stays in the field, and stopRecord and onError do nothing.
 */
package ralredor.mode.media;

import android.graphics.Camera;
import android.media.MediaRecorder;
import android.text.TextUtils;

import java.io.File;

/**
 * 类： MediaRecorderSystem
 * 描述：利用系统自带的API 进行录制
 */
public class MediaRecorderSystem extends MediaRecorderBase implements
        MediaRecorder.OnErrorListener {
    private MediaRecorder mMediaRecorder;
    private Camera camera;
    private MediaObject mMediaObject;

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    /**
     * Deletes whatever file sits at outputPath, then creates the path as a folder; the object is
     * created only when mkdirs succeeds, otherwise the previous field value, possibly null, is
     * returned.
     */
    public MediaObject setOutputDirectory(String state, String outputPath, int duration, int bitRate) {

        if (!TextUtils.isEmpty(outputPath)) {
            File outputFile = new File(outputPath);
            if (outputFile != null) {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                if (outputFile.mkdirs()) {
                    mMediaObject = new MediaObject(state, outputPath, duration, bitRate);
                }
            }
        }
        return mMediaObject;
    }

    @Override
    public MediaObject startRecord() {
        if (mMediaObject == null) {
            // The result is kept in the field, which also stops this call from repeating once an
            // object exists.
            mMediaObject = setOutputDirectory("缓存文件夹路径", "文件路径", 6000, 10);
        }
        return null;

    }

    @Override
    public void stopRecord() {

    }

}

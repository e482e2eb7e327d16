/*
 * Runs a camera preview bound to a SurfaceView's lifecycle as the base of a recorder. Once
 * setSurfaceHolder registers this object as the surface callback, surfaceCreated stores the holder
 * and starts the preview, which opens the camera, attaches the surface, adjusts parameters,
 * installs preview buffers and starts. Each preview frame's buffer is handed straight back to the
 * camera, and surfaceDestroyed releases the camera and clears the holder and flag so a new surface
 * can start again. The abstract class leaves startRecord and stopRecord to subclasses.
 */
package ralredor.mode.media;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public abstract class MediaRecorderBase implements Camera.PreviewCallback, SurfaceHolder.Callback,
        IMediaRecorder {
    /**
     * True from the moment a start is attempted until release, guarding against opening the camera
     * twice.
     */
    private boolean mStartPreview = false;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Zero selects Camera.open() with no id; any other value opens that camera index.
     */
    private int mCameraId = 0;
    private Camera camera = null;

    /**
     * 配置相机参数
     * 
     * @param parameters
     */
    private void prepareCameraParaments(Camera.Parameters parameters) {
        // The supported FPS ranges are only logged. The preview uses 20 fps and 320x240 when the
        // device supports them, otherwise the camera defaults.
        List<int[]> fps = parameters.getSupportedPreviewFpsRange();
        for (int i = 0; i < fps.size(); i++) {
            int[] temp = fps.get(i);
            for (int j = 0; j < temp.length; j++) {
                Log.d("TAG", "第" + (i + 1) + "组" + "FPS" + "的值为" + temp[j]);
            }
        }
        List<Integer> rates = parameters.getSupportedPreviewFrameRates();
        if (rates != null && rates.contains(20)) {
            parameters.setPreviewFrameRate(20);
        }

        /*------ 设置分辨率 ------*/
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        int mVideoWidth = 320;
        int mVideoHeight = 240;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (s.width == mVideoWidth && s.height == mVideoHeight) {
                    parameters.setPreviewSize(mVideoWidth, mVideoHeight);
                    break;
                }
            }
        }
        // Rotates the preview display by 90 degrees, for portrait screens.
        camera.setDisplayOrientation(90);
    }

    /**
     * Stops the preview and removes the callback before releasing, so no frame arrives for a
     * released camera.
     */
    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        mSurfaceHolder = null;
        mStartPreview = false;
    }

    /**
     * 配置预览回调
     * 
     * @param parameters
     */
    private void setPreviewCallback(Camera.Parameters parameters) {
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(parameters.getPreviewFormat(),
                    pixelFormat);
            // Buffer size is one frame: for 320x240 in NV21 at 12 bits per pixel, 320 * 240 * 12 /
            // 8 = 115200 bytes.
            int bufSize = size.width * size.height * pixelFormat.bitsPerPixel
                    / 8;
            try {
                // Three buffers let the camera fill one while others are still queued; without
                // buffers in the queue no frames are delivered.
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.setPreviewCallbackWithBuffer(this);
            } catch (java.lang.OutOfMemoryError e) {
                Log.e(" ", "startPreview...setPreviewCallback...", e);
            }
        } else {
            // Without a known preview size the unbuffered callback is used, where the camera
            // allocates each frame itself.
            camera.setPreviewCallback(this);
        }
    }

    // 开始预览相机内容
    private void startPreview() {
        // The flag is set before opening, so a failed start is not retried until release resets
        // it.
        if (mStartPreview || mSurfaceHolder == null) {
            return;
        } else {
            mStartPreview = true;
        }
        try {
            if (mCameraId == 0) {
                camera = Camera.open();
            } else {
                camera = Camera.open(mCameraId);
            }
            try {
                camera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                Log.d("TAG", "发生异常");
            }

            // Changes made by the two helpers take effect only when setParameters is called
            // afterwards.
            Camera.Parameters parameters = camera.getParameters();
            //相机参数配置
            prepareCameraParaments(parameters);
            //配置预览回调
            setPreviewCallback(parameters);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "startPreview: 进入了异常。");
            Log.e(" ", "startPreview fail :" + e.getMessage());
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Returns the buffer to the camera queue; dropping this would drain the three buffers and
        // stop frame callbacks.
        camera.addCallbackBuffer(data);
    }

    @SuppressWarnings("deprecation")
    public void setSurfaceHolder(SurfaceHolder mSurfaceHolder) {
        // The parameter shadows the field; the field is only filled later by surfaceCreated or
        // surfaceChanged.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is skipped on API level 11 only.
            if (Build.VERSION.SDK_INT != 11) {
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (!mStartPreview) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        release();
    }

}

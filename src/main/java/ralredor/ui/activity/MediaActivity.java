/*
 * Records a short video with the legacy Camera and MediaRecorder APIs, plays it back on the same
 * surface and returns it to the caller. Surface callbacks open and close the camera, and taps on
 * the recording button walk type from READY to RECORDING to END. Two Timers tick every second on
 * background threads and post to handlers that redraw the time label or end the take at the length
 * limit. In END the camera is released so MediaPlayer can draw on the holder; cancel deletes the
 * file and restarts preview, while success writes a PNG thumbnail and finishes with the paths and
 * duration. startPreView must run before startRecord, which unlocks the opened camera.
 */
package ralredor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ralredor.R;
import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.util.FileUtils;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.mediaprogressbar.MediaProgressbar;

/**
 * Acts as the callback for the preview surface and as every MediaPlayer listener registered in
 * startPlayer, so the surface's lifetime drives camera setup and teardown.
 */
public class MediaActivity extends BaseActivity implements
        SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "MediaActivity";

    /**
     * Message codes for mHandler: 1 redraws the recording time from taskTime, 2 redraws the
     * playback time from playTime.
     */
    private static final int refreshtimeuicode = 1;
    private static final int playtimeuicode = 2;


    /**
     * Absolute path of the current take's MP4, set in startRecord; cancel, stopRecordUnSave and
     * the success handler delete or hand out this file.
     */
    String filePath;
    /**
     * Playback resume point in milliseconds, taken from player.getCurrentPosition when a tap
     * pauses playback; -1 means start from the beginning, and back, cancel, success, completion
     * and surfaceCreated all reset it to -1.
     */
    int position = -1;

    /**
     * Fixed at 320x240 in initView and used both as the holder's buffer size and for the frame's
     * aspect ratio.
     */
    private int videoHeight, videoWidth;
    private SurfaceView mSurfaceView;
    private Camera mCamera;
    SurfaceHolder mSurfaceHolder;
    MediaRecorder mMediaRecorder;
    MediaPlayer player;
    TextView timeTv;
    ImageView playIv;
    ImageView cancel = null, success = null;
    MediaProgressbar recordingBtn;
    private ImageView back = null;

    private Toast mToast;
    private FrameLayout fl;

    GestureDetector mDetector;
    boolean isZoomIn = false;

    /**
     * Screen width and the derived frame height in pixels; startPreView passes them swapped when
     * picking a preview size.
     */
    private int width, height;

    /**
     * *************当前拍摄的状态********************
     */
    public final int READY = 0;
    public final int RECORDING = 1;
    public final int END = 2;
    /**
     * Written on the UI thread only. The timer's last tick posts TASK_OVER, and the handler moves
     * the state to END.
     */
    public int type = READY;

    /* 刷新页面的时间*/
    long refreshUITime = 1000;
    /**
     * Elapsed recording time in ms, advanced in 1000 ms steps by the recording TimerTask on the
     * Timer thread and capped at timeAnimationMillisecond; it also caps playback time and becomes
     * the duration sent back on success.
     */
    long taskTime;

    /* 总共能录取的时间*/
    long timeAnimationMillisecond = 8100;
    /* 总共能录取的最小时间*/
    long timeAnimationMinMillisecond = 1000;

    /**
     * Recording timer, created for each take and cancelled by resetTimer; playTimer does the same
     * for playback progress and is cancelled by restPlayTimer.
     */
    Timer timer;
    Timer playTimer;
    /**
     * Playback progress in ms shown in the time label; isPlay tracks whether a player was started,
     * and isPlayed is a 500 ms tap lock in the END state.
     */
    int playTime;
    boolean isPlay = false;
    boolean isPlayed = false;
    private final int TASK_OVER = 0;

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case refreshtimeuicode:
                    // Shows whole seconds as one digit after "00:0"; taskTime never passes 8100,
                    // so 8100/1000 = 8 gives "00:08".
                    String strTime = "00:0" + taskTime / 1000;
                    timeTv.setText(strTime);
                    break;
                case playtimeuicode:
                    // The playback task caps playTime at taskTime, so this also stays one digit.
                    String strTime2 = "00:0" + playTime / 1000;
                    timeTv.setText(strTime2);
                    break;
            }
        }
    };

    /**
     * Receives TASK_OVER from the recording timer when the length limit is hit. Unless a click has
     * already ended the take, it stops the recording and shows the end-state controls on the UI
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /*刷新结束*/
            if (msg.what == TASK_OVER) {
                if (type != RECORDING) {
                    return;
                }
                type = END;
                stopRecordSave();
                stopPreView();
                //刷新UI
                playIv.setVisibility(View.VISIBLE);
                playIv.setBackgroundResource(R.drawable.btn_startplayer);
                cancel.setVisibility(View.VISIBLE);
                success.setVisibility(View.VISIBLE);
                recordingBtn.show(2);

            }
        }
    };

    /**
     * Keeps the supported preview size with the largest area that fits within both bounds; sizes
     * exceeding either bound are skipped, so with bounds 1440x1080 a 1920x1080 size is passed over
     * for 1280x720. Returns null when no size fits.
     */
    private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if ((size.width <= width) && (size.height <= height)) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;
                    if (newArea > resultArea) {
                        result = size;
                    }
                }
            }
        }
        return result;
    }

    /**
     * ********************视频获取部分************************
     */

    private DisplayMetrics getDisplayMetrics(Context context) {
        // Reads the default display's metrics; initView uses only widthPixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Binds the views and listeners, sizes the preview frame and registers this activity as the
     * holder callback; the camera itself is opened later, in surfaceCreated.
     */
    private void initView() {
        videoWidth = 320;
        videoHeight = 240;

        fl = (FrameLayout) findViewById(R.id.fl);
        timeTv = (TextView) findViewById(R.id.time);
        playIv = (ImageView) findViewById(R.id.play_iv);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface);
        recordingBtn = (MediaProgressbar) findViewById(R.id.recording_button);

        recordingBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Log.d("TAG", "捕捉到了点击事件");
                TimerTask task;
                // type decides what the single recording button does: READY starts a take,
                // RECORDING ends it, END toggles playback.
                switch (type) {
                    case READY:
                        type = RECORDING;
                        cancel.setVisibility(View.GONE);
                        success.setVisibility(View.GONE);
                        Log.d("TAG", "开始录制并更新动画");
                        taskTime = 0;
                        // Runs on the Timer thread once a second. Trace: ticks one to eight raise
                        // taskTime to 8000; on the ninth, 8000 + 1000 >= 8100, so taskTime is
                        // pinned to 8100, TASK_OVER is posted and the timer cancels itself, ending
                        // the take about nine seconds after the tap.
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if ((taskTime + refreshUITime) >= timeAnimationMillisecond) {
                                    taskTime = timeAnimationMillisecond;
                                    handler.sendMessage(handler.obtainMessage(TASK_OVER));
                                    resetTimer();
                                    Log.d("TAG", "时间合适，进入end可播放状态");
                                    Log.d("TAG", "taskTime达到最大值" + taskTime);

                                } else {
                                    taskTime = taskTime + refreshUITime;
                                    Log.d("TAG", "taskTime的实时变化" + taskTime);
                                }
                                refreshTimeUI();
                            }
                        };

                        // startRecord swallows its own exceptions, so success is read back from
                        // isRecording; on failure the state returns to READY before any timer is
                        // created.
                        startRecord();
                        if (!isRecording) {
                            type = READY;
                            showToast("录制失败");
                            return;
                        }

                        recordingBtn.show(0);

                        timer = new Timer();
                        // The first tick comes after one full interval, so taskTime is still 0 if
                        // the button is tapped again within the first second.
                        timer.schedule(task, refreshUITime, refreshUITime);
                        break;

                    case RECORDING:
                        // The timer is cancelled before taskTime is read, so no tick changes it
                        // while the branch below is chosen.
                        resetTimer();
                        Log.d("TAG", "taskTime" + taskTime + "timeAnimationMinMillisecond" + timeAnimationMinMillisecond);
                        // Under 1000 ms means no tick has run yet; the partial file is deleted and
                        // preview restarts so the camera stays ready for another try.
                        if (taskTime < timeAnimationMinMillisecond) {
                            showToast("时间过短");
                            type = READY;
                            timeTv.setText("00:00");
                            cancel.setVisibility(View.GONE);
                            success.setVisibility(View.GONE);
                            playIv.setBackgroundResource(R.drawable.btn_startplayer);
                            playIv.setVisibility(View.GONE);
                            recordingBtn.show(1);
                            stopRecordUnSave();
                            Log.d("TAG", "时间过短，删除文件不保存");
                            startPreView(mSurfaceHolder);
                        } else {
                            type = END;
                            playIv.setVisibility(View.VISIBLE);
                            playIv.setBackgroundResource(R.drawable.btn_startplayer);
                            cancel.setVisibility(View.VISIBLE);
                            success.setVisibility(View.VISIBLE);
                            recordingBtn.show(2);
                            // Saved take: the recorder is stopped and released, then the camera is
                            // released so the surface is free for MediaPlayer output in the END
                            // state.
                            stopRecordSave();
                            stopPreView();
                            Log.d("TAG", "时间合适，进入end可播放状态");
                        }
                        break;
                    case END:
                        //播放动画
                        /**
                         * 上锁
                         */
                        if (!isPlayed) {
                            isPlayed = true;
                            /**
                             * 开始解锁
                             */
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    isPlayed = false;
                                }
                            }, 500);

                            Log.d("TAG", "是否正在播放" + isPlay);
                            if (!isPlay) {
                                // If the file cannot be played, the cancel handler runs to delete
                                // it and return to READY with preview.
                                if (!startPlayer(filePath)) {
                                    showToast("文件异常");
                                    cancel.callOnClick();
                                    return;
                                }
                                isPlay = true;
                                playIv.setVisibility(View.VISIBLE);
                                playIv.setBackgroundResource(R.drawable.btn_startplayer_file);
                                Log.d("TAG", "正在播放视频");
                                // When resuming after a pause, the shown time jumps forward to the
                                // saved position if it is behind it and otherwise keeps its value;
                                // a fresh start counts from 0.
                                if (position != -1) {
                                    if (playTime <= position) {
                                        playTime = position;
                                    }
                                } else {
                                    playTime = 0;
                                }

                                mHandler.sendMessage(mHandler.obtainMessage(playtimeuicode));
                                // Playback clock on the Timer thread: adds 1000 ms per tick but
                                // never beyond taskTime, so playTime 7500 with taskTime 8100
                                // becomes 8100 rather than 8500; ticks do nothing unless type is
                                // END.
                                task = new TimerTask() {

                                    @Override
                                    public void run() {
                                        if (type == END) {
                                            if ((playTime + refreshUITime) > taskTime) {
                                                playTime = (int) taskTime;
                                                Log.d("TAG", "播放进度超过最大值，直接设置为默认值");
                                            } else {
                                                playTime = (int) (playTime + refreshUITime);
                                                Log.d("TAG", "现在的播放进度" + playTime);
                                            }
                                            mHandler.sendMessage(mHandler.obtainMessage(playtimeuicode));
                                        }
                                    }
                                };
                                Log.d("MediaActivity", "onClick: ");
                                playTimer = new Timer();
                                playTimer.schedule(task, refreshUITime, refreshUITime);
                            } else {
                                // A pause stops and releases the player after saving its position;
                                // the next tap builds a new player that seeks back to that
                                // position.
                                restPlayTimer();
                                if (player != null) {
                                    position = player.getCurrentPosition();
                                }
                                Log.d("TAG", "当前位置" + position);
                                stopPlayer();
                                Log.d("TAG", "暂停播放视频");
                                playIv.setVisibility(View.VISIBLE);
                                playIv.setBackgroundResource(R.drawable.btn_startplayer);
                            }
                        }


                        break;
                }
            }
        });

        back = (ImageView) findViewById(R.id.back);
        // Clears the resume point and closes without setting a result; a file already recorded
        // stays on disk.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                position = -1;
                finish();
            }
        });


        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {

            // Returns to READY from END or after a failed playback: stops the player, reopens
            // camera preview (which also recreates the recorder released on save), resets the play
            // timer and controls, then deletes the recorded file.
            public void onClick(View arg0) {
                position = -1;
                Log.d("TAG", "取消播放");
                type = READY;
                stopPlayer();
                startPreView(mSurfaceHolder);
                restPlayTimer();//重置定时器
                timeTv.setText("00:00");
                playIv.setBackgroundResource(R.drawable.btn_startplayer);
                playIv.setVisibility(View.GONE);
                recordingBtn.show(1);
                cancel.setVisibility(View.GONE);
                success.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(filePath)) { //在取消的时候删除
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        });
        success = (ImageView) findViewById(R.id.success);
        // Finishes with result code 2, carrying the video path, the PNG thumbnail path and the
        // duration in whole seconds as a string; if no thumbnail can be decoded, the take is
        // treated as broken and cancelled instead.
        success.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                position = -1;
                //确定停止播放
                if (player != null) {
                    if (player.isPlaying()) {
                        stopPlayer();
                    }
                }
                //预览图片
                Intent intent = new Intent();
                Bitmap bitmap = getVideoThumbnail(filePath);
                if (bitmap == null) {
                    showToast("文件异常");
                    cancel.callOnClick();
                    return;
                }
                // saveFile sets thumbnailPhotoPath, so it must run before that field is put into
                // the intent below.
                saveFile(bitmap);//路径存入全局变量

                intent.putExtra("SendVideoManager", filePath);
                intent.putExtra("SendVideoManagerThumbnail", thumbnailPhotoPath);

                // The duration is truncated to whole seconds and clamped to at least 1, so 8100 ms
                // gives 8 and 0 ms gives 1.
                int s = (int) (taskTime / 1000);
                int ss = 1;
                if (s < ss) {//小于运行时间的时候默认为最小的动画时间
                    s = ss;
                }
                intent.putExtra("SendVideoManagerTime", s + "");
                setResult(2, intent);

                finish();
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                fl.getLayoutParams();
        width = getDisplayMetrics(this).widthPixels;
        params.width = width;
        // The frame height is the width times 320/240, so a 1080-pixel-wide screen gets a
        // 1440-pixel-high frame in a 3:4 portrait shape.
        height = (int) (((double) (params.width) * videoWidth) / videoHeight);

        params.height = height;
        fl.setLayoutParams(params);

        mDetector = new GestureDetector(this, new ZoomGestureListener(this));
        // Every touch is fed to the detector and consumed; only double taps trigger an action.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setFixedSize(videoWidth, videoHeight);
        // Push-buffer type is what camera preview needed on older Android releases; newer releases
        // set it on their own.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
        // Created up front; stopRecordSave and stopRecordUnSave release and null it, and
        // startPreView recreates it.
        mMediaRecorder = new MediaRecorder();
    }

    /**
     * A double tap toggles camera zoom between level 0 and level 20, clamped by setZoom; it acts
     * only while a recorder exists, so not between a saved take and the next preview start.
     */
    class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
        final MediaActivity activity;

        ZoomGestureListener(MediaActivity activity) {
            this.activity = activity;

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            super.onDoubleTap(e);
            // 双击了屏幕
            Log.d("MediaActivity", "onDoubleTap: 双击事件");
            if (mMediaRecorder != null) {
                // 如果之前放大过，再次双击就缩小至正常大小
                if (!activity.isZoomIn) { // 放大一下
                    activity.setZoom(20);
                    activity.isZoomIn = true;
                } else { // 缩小至正常大小
                    activity.setZoom(0);
                    activity.isZoomIn = false;
                }

            }
            return true;
        }
    }

    /**
     * Pauses without releasing, so the player keeps its position, unlike stopPlayer.
     */
    private void pausePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                isPlay = false;
            }
        }
    }

    /**
     * Called from the Timer thread; posting to mHandler moves the label update onto the UI thread.
     */
    final void refreshTimeUI() {
        mHandler.sendMessage(mHandler.obtainMessage(refreshtimeuicode));
    }

    final void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    final void restPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    /**
     * Replaces any existing player with a new one for path and returns true only if prepare did
     * not throw. MediaPlayer.create returns an already prepared player, or null for an unreadable
     * file, hence the null check; the player is then stopped, prepared again synchronously, seeked
     * to position unless it is -1, and started.
     */
    final boolean startPlayer(String path) {
        boolean playsign = false;
        File file = new File(path);
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        player = MediaPlayer.create(MediaActivity.this, Uri.fromFile(file));
        if (player != null) {
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnPreparedListener(this);
            player.setOnSeekCompleteListener(this);
            if (player != null) {
                // Playback draws onto the same holder the camera preview used, which is why the
                // camera is released before the END state.
                if (mSurfaceHolder != null) {
                    player.setDisplay(mSurfaceHolder);
                }
            }
            if (player != null) {
                player.stop();

            }
            try {
                player.prepare();
                if (!player.isPlaying()) {//没有正在播放的
                    if (position != -1) {//当位置不等于默认值，设置现在的播放位置
                        player.seekTo(position);
                        Log.d("TAG", "设置当前位置" + position);
                    }
                    player.start();
                    Log.d("TAG", "start后进入的错误状态1");
                    isPlay = true;
                    Log.d("TAG", "start后进入的错误状态2");
                }

                playsign = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return playsign;
    }

    /****************************视频控制部分**********************/

    final void startPreView(SurfaceHolder holder) {
        Log.d("MediaActivity", "startPreView: ");
        if (mCamera == null) {
            mCamera = Camera.open(0);
        }
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        if (mCamera != null) {
            mCamera.setDisplayOrientation(90);
            try {
                mCamera.setPreviewDisplay(holder);
                Camera.Parameters parameters = mCamera.getParameters();

                // The bounds are passed as height then width, matching the 90-degree display
                // rotation set above.
                Camera.Size bestPreviewSize = getBestPreviewSize(height, width, parameters);
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
                mCamera.setParameters(parameters);

                List<String> FocusModes = parameters.getSupportedFocusModes();

                // Continuous-video focus is chosen when the camera lists it; otherwise the default
                // focus mode stays.
                if (FocusModes != null) {
                    for (String mode : FocusModes) {
                        if (mode.contains("continuous-video")) {
                            parameters.setFocusMode("continuous-video");
                        }
                    }
                }
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a camera opened by startPreView, since it unlocks mCamera for the recorder.
     * isRecording is set only after start returns, so any exception or unmounted external storage
     * leaves it false for the caller to check.
     */
    final void startRecord() {
        if (mMediaRecorder != null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                try {
                    mCamera.unlock();
                    mMediaRecorder.setCamera(mCamera);
                    // MediaRecorder needs sources before the output format, the format before the
                    // encoders, and the output file and preview before prepare; in another order
                    // these calls throw IllegalStateException.
                    mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
                    mMediaRecorder.setVideoEncodingBitRate(10 * 1024 * 1024);//设置编码率
                    // Tags the file with a 90-degree rotation so players turn it to match the
                    // portrait preview.
                    mMediaRecorder.setOrientationHint(90);


                    String filedir = LIVConstant.getCachePath(LIVChaterData.getInstance().getContext());

                    if (!FileUtils.isFileExist(filedir)) {
                        FileUtils.creatSDDir(filedir);
                    }
                    // The name carries the current time in milliseconds; any existing file with
                    // that name is deleted before a fresh one is created.
                    filePath = filedir + "liv_" + System.currentTimeMillis() + ".mp4";
                    if (FileUtils.isFileExist(filePath)) {
                        new File(filePath).delete();
                    }
                    filePath = FileUtils.creatSDFile(filePath).getAbsolutePath();
                    Log.d("TAG", "视频存储的路径" + filePath);
                    mMediaRecorder.setOutputFile(filePath);
                    mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    isRecording = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the player if it is playing, then resets and releases it; isPlay is cleared only when
     * a player existed.
     */
    final void stopPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                Log.d("TAG", "已经暂停播放了");
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
            isPlay = false;
        }
    }

    /**
     * Releases the camera completely; startPreView reopens it.
     */
    final void stopPreView() {
        if (mCamera != null) {
            Log.d("MediaActivity", "surfaceDestroyed: ");
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * True between a successful startRecord and either stop method; both stop methods do nothing
     * while it is false.
     */
    private boolean isRecording = false;

    /**
     * Keeps the file. stop throws a RuntimeException when too little data was captured; that is
     * logged, and the finally block still resets, releases and nulls the recorder.
     */
    final void stopRecordSave() {
        if (isRecording) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                //  如果当前java状态和jni里面的状态不一致
                Log.d("TAG", "stop异常IllegalStateException");
            } catch (RuntimeException e) {
                Log.d("TAG", "stop异常RuntimeException");
            } catch (Exception e) {
                Log.d("TAG", "stop异常Exception");
            } finally {
                mMediaRecorder.reset();//重置
                mMediaRecorder.release();
                mMediaRecorder = null;
                isRecording = false;

            }
        }
    }

    /**
     * Same teardown as stopRecordSave with all stop errors ignored, followed by deletion of the
     * file at filePath.
     */
    final void stopRecordUnSave() {
        if (isRecording) {
            if (mMediaRecorder != null) {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                try {
                    //当stop时候，是没有停留到存储视频数据，也就是说视频没有被写入到文件里边
                    mMediaRecorder.stop();
                } catch (IllegalStateException e) {
                    //  如果当前java状态和jni里面的状态不一致
                } catch (RuntimeException e) {
                } catch (Exception e) {
                } finally {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
            }
            isRecording = false;
            if (!TextUtils.isEmpty(filePath)) { //在取消的时候删除
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns null when no frame can be decoded, which the success handler treats as a broken
     * file.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        return bitmap;
    }

    /****************************************生命周期管理****************************************/
    @Override
    public void onCompletion(MediaPlayer mp)//interface  播放完后
    {
        // At the end of playback the next tap starts from the beginning; playTime is zeroed only
        // when a play timer was running.
        Log.d("TAG", "视频播放完成了,切换成完成待播放状态");
        position = -1;
        isPlay = false;
        if (playTimer != null) {
            playTime = 0;
            playTimer.cancel();
            playTimer = null;
        }

        Log.d("TAG", "视频播放完了取消更新UI");
        playIv.setVisibility(View.VISIBLE);
        playIv.setBackgroundResource(R.drawable.btn_startplayer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed so the 90-degree preview rotation and orientation hint stay correct.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activty_video);
        initView();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Global flag set to true in onResume and cleared here.
        ChatData.getInstance().setRecordingVideo(false);
    }


    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        // Resets the failing player and builds a new one from filePath through startPlayer.
        // Returning false tells MediaPlayer to also call the completion listener.
        Log.d("TAG", "进入了错误状态" + arg2);
        try {
            if (player != null) {
                player.reset();
            }
            startPlayer(filePath);
        } catch (IllegalStateException e) {
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // startPlayer already starts the player after its own prepare; the isPlaying check keeps
        // this callback from starting it a second time.
        if (!player.isPlaying()) {//没有正在播放的
            if (position != -1) {//当位置不等于默认值，设置现在的播放位置
                player.seekTo(position);
                Log.d("TAG", "设置当前位置" + position);
            }
            player.start();
            Log.d("TAG", "start后进入的错误状态1");
            isPlay = true;
            Log.d("TAG", "start后进入的错误状态2");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set while the activity is in the foreground; onDestroy clears it.
        ChatData.getInstance().setRecordingVideo(true);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.v("TAG", "seek操作触发");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("MediaActivity", "onStart: ");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v("TAG", "video大小发生了改变");

    }

    String thumbnailPhotoPath;

    public void saveFile(Bitmap bm) {


        // The thumbnail path joins the SD root from FileUtils.getSDPATH, the cache directory and a
        // time-stamped .png name; it is kept in thumbnailPhotoPath for the success handler.
        String filedir = LIVConstant.getCachePath(this);

        if (!FileUtils.isFileExist(filedir)) {
            FileUtils.creatSDDir(filedir);
        }

        thumbnailPhotoPath = FileUtils.getSDPATH() + filedir + "liv_" + System.currentTimeMillis() + ".png";
        File myCaptureFile = new File(thumbnailPhotoPath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            if (bos == null) {
                cancel.callOnClick();
            } else {
                // PNG is lossless, so the quality value 100 has no effect; on a write failure the
                // exception is only printed and thumbnailPhotoPath still names the file.
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("TAG", "surfaceChanged");
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface always returns to READY with cleared controls and starts preview; the
        // state of any take from before the surface was lost is not restored.
        position = -1;
        Log.d("TAG", "surfaceCreated");
        timeTv.setText("00:00");
        playIv.setBackgroundResource(R.drawable.btn_startplayer);
        playIv.setVisibility(View.GONE);
        recordingBtn.show(1);
        type = READY;
        cancel.setVisibility(View.GONE);
        success.setVisibility(View.GONE);

        mSurfaceHolder = holder;
        startPreView(holder);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("TAG", "surfaceDestroyed");
        // Losing the surface ends everything: the camera is released, an unfinished take is
        // discarded with its file, and the player and both timers are stopped.
        taskTime = 0;
        if (mCamera != null) {
            Log.d("MediaActivity", "surfaceDestroyed: ");
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        stopRecordUnSave();
        if (player != null) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
            player.release();
            player = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        isPlay = false;
    }

    /**
     * Clamps value to the camera's maximum, so a request of 20 on a camera with a maximum of 10
     * sets 10; cameras without zoom or reporting a maximum of 0 are left unchanged.
     */
    public void setZoom(int value) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.isZoomSupported()) { // 判断是否支持
                int maxZoom = parameters.getMaxZoom();
                if (maxZoom == 0) { // 如果属性不可用，返回的是0
                    return;
                }
                if (value > maxZoom) {
                    value = maxZoom;
                }

                parameters.setZoom(value);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Reuses one Toast, so a new message replaces the one on screen instead of queuing behind it.
     */
    public void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

}

/*
 * Plays one video file, whose path arrives as the "path" intent extra, in a full-width SurfaceView
 * and loops it until the user touches the video, which closes the screen. Playback follows the
 * surface's lifetime. surfaceCreated builds the MediaPlayer through startPlayer, and onPrepared
 * starts it. onCompletion rebuilds it from the same file to loop, and surfaceDestroyed stops and
 * releases it. The player and mSurfaceHolder fields carry state between these callbacks.
 */
package ralredor.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

import ralredor.ui.view.actionbar.ActionbarView;

public class ShowVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        View.OnClickListener {
    String path;
    private SurfaceView surView;
    private ActionbarView actionbarView = null;
    /**
     * Fixed 240 by 320 frame size, used both for the view's aspect ratio in onCreate and for the
     * holder's fixed buffer size; nothing in this class updates them from the video.
     */
    private int videoWidth = 240;
    private int videoHeight = 320;
    private boolean isPlay = false;
    private LinearLayout ll;
    private MediaPlayer player;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Reads the default display's current metrics; onCreate uses only widthPixels from the result
     * to size the surface.
     */
    private DisplayMetrics getDisplayMetrics(final Context mContext) {
        // 得到窗口管理器对象
        // 通过WindowManager获得 DisplayMetrics
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Returns false when MediaPlayer.create cannot open the file, leaving player null; otherwise
     * returns true while preparation is still pending, so playback begins later in onPrepared.
     */
    private boolean startPlayer(String path2) {
        File file = new File(path2);
        // An earlier player, such as the one that just finished in onCompletion, is stopped and
        // released first so that a single native player is held.
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        player = MediaPlayer.create(ShowVideoActivity.this, Uri.fromFile(file));
        if (null == player) {
            return false;
        }
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        // mSurfaceHolder is set in onCreate and refreshed by the surface callbacks, so the picture
        // is sent to the current surface.
        if (null != player && null != mSurfaceHolder) {
            player.setDisplay(mSurfaceHolder);
        }
        // create returns an already prepared player, and stop moves it to the Stopped state, from
        // which prepareAsync is allowed, so onPrepared fires again after the listeners above are
        // registered.
        if (null != player) {
            player.stop();
        }
        /*
         * 通过异步的方式装载媒体资源
		 */
        player.prepareAsync();
        return true;
    }

    /*
     * 停止播放并释放MediaPlayer
     */
    private void stopPlayer() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
            player.release();
            player = null;
            isPlay = false;
        }
    }

    @Override
    public void onClick(final View v) {
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Loops playback: each finished run discards the player and builds a fresh one from the
        // same path, which starts again from the beginning.
        startPlayer(path);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file to play, read again by every startPlayer call, including each loop.
        path = getIntent().getStringExtra("path");
        setContentView(2130903135);
        /*----------------------------actionbar---------------------------*/
        actionbarView = new ActionbarView(this);
        actionbarView.titleTv.setText("小视频");
        actionbarView.userBtn.setVisibility(View.GONE);
        ll = (LinearLayout) findViewById(2131493175);
        ll.addView(actionbarView, 0);
        surView = (SurfaceView) findViewById(2131493214);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surView.getLayoutParams();
        DisplayMetrics m = this.getDisplayMetrics(this);
        params.width = m.widthPixels;
        // Keeps the 240:320 ratio at full screen width; for example 1080 px wide gives 1080 * 320
        // / 240 = 1440 px high, and the 1.0 factor makes the division floating point before the
        // cast.
        params.height = (int) (params.width * 1.0 * videoHeight / videoWidth);
        surView.setLayoutParams(params);
        surView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Any touch on the video closes the screen, and returning true consumes the event.
                finish();
                return true;
            }
        });

        /*
         * 设置显示的分辨率
		 */
        mSurfaceHolder = surView.getHolder();
        mSurfaceHolder.setFixedSize(videoWidth, videoHeight);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // startPlayer is not called from onCreate, so registering this callback is what lets the
        // surface lifecycle drive playback.
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        Log.d("TAG", "进入了错误状态" + extra);
        if (mp != null) {
            try {
                mp.reset();
            } catch (IllegalStateException e) {
                Log.w("TAG", "stopRecord", e);
            } catch (Exception e) {
                Log.w("TAG", "stopRecord", e);
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion and
        // the player is not rebuilt from the file.
        return true;
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        return false;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Playback begins here, once asynchronous preparation has finished.
        this.player.start();
        isPlay = true;
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        Log.v("TAG", "seek操作触发");
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        Log.v("TAG", "video大小发生了改变");
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        this.mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The holder is saved before startPlayer runs so that setDisplay uses this surface.
        this.mSurfaceHolder = holder;
        this.startPlayer(path);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        Log.d("TAG", "surfaceDestroyed");
        // Frees the player whenever the surface goes away, for example when the activity leaves
        // the screen; a later surfaceCreated rebuilds it and plays from the start.
        if (null != player) {
            if (player.isPlaying()) {
                player.stop();
            }
            // reset and release run even when the player is not playing, so a player that is only
            // prepared or stopped is freed too.
            player.reset();
            player.release();
            player = null;
        }
    }
}

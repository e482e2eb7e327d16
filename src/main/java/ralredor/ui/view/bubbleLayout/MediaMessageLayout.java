/*
 * A chat bubble for image or video messages. Its thumbnail comes from a local file through the
 * shared ImageLoader, and it has a frame whose size is set in dp and a percentage label for
 * download progress. Callers are expected to size the frame with setThumbnSize, load the thumbnail
 * with setBitmap, and move between showProgress and stopProgress while a transfer runs. A tap
 * opens ShowVideoActivity only after the thumbnail has loaded and only when a non-empty path was
 * given.
 */
package ralredor.ui.view.bubbleLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ralredor.R;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.activity.ShowVideoActivity;
import ralredor.ui.view.RoundPhotomageView.RoundViewdoPhotomageView;

/**
 * 样式类（媒体消息）
 */
public class MediaMessageLayout extends MessageLayout {

    public ImageView liv_type_iv=null;
    public RoundViewdoPhotomageView imageView = null;//图片容器
    private TextView progressTv = null;//下载进度
    public FrameLayout fl = null;

    public MediaMessageLayout(Context context) {
        super(context);
        initView();
    }

    @Override
    public void initView() {
        // Inflating with attachToRoot true puts the layout's views inside this RelativeLayout, so
        // every findViewById below searches this view's own children.
        View v = LayoutInflater.from(this.context).inflate(R.layout.liv_media_message_layout, this, true);
        this.imageView = (RoundViewdoPhotomageView)v.findViewById(R.id.chating_bybble_iv);
        this.progressTv = (TextView)v.findViewById(R.id.chating_bybble_progress);
        this.fl =(FrameLayout) v.findViewById(R.id.chating_bybble_senging);
        this.liv_type_iv=(ImageView) v.findViewById(R.id.liv_type_iv);
    }

    public void setBitmap(final String url, final String path) {
        ImageLoader.getInstance().displayImage("file://"+url, this.imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            // Turns the loader's failure type into a short Chinese message and shows it as a
            // toast.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                switch(failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                }

                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            // The click listener is attached only here, so the thumbnail cannot be tapped while it
            // is loading or after a failed load.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// With an empty or null path the tap does nothing, which lets plain image
                    	// messages reuse this bubble without opening the video screen.
                    	if(!TextUtils.isEmpty(path)){
	                        Intent intent = new Intent(context,ShowVideoActivity.class);
	                        intent.putExtra("path",path);
	                        context.startActivity(intent);
                    	}
                    }
                });
            }
        });
    }

    /**
     * 设置图片大小（dp）
     */
    public void setThumbnSize(int width, int height) {
        int w = DensityUtil.dip2px(this.context, width);
        int h = DensityUtil.dip2px(this.context, height);
        // The cast requires the frame's parent in the inflated layout to be a RelativeLayout.
        // Width and height are converted from dp to px before they are assigned.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)this.fl.getLayoutParams();
        p.width = w;
        p.height = h;
        this.fl.setLayoutParams(p);
    }

    /**
     * Makes the label visible on every call, so it can be called again and again while progress
     * rises; progress 42 shows "42%".
     */
    public void showProgress(int progress) {
        this.progressTv.setVisibility(View.VISIBLE);
        this.progressTv.setText(progress + "%");
    }

    /**
     * Clears the text and uses GONE rather than INVISIBLE, so the label no longer takes up space
     * in the bubble.
     */
    public void stopProgress() {
        this.progressTv.setText("");
        this.progressTv.setVisibility(View.GONE);
    }
}

/*
 * Shows a single image from the "imageUrl" extra, full size with zoom and pan gestures. onCreate
 * builds the action bar, attaches a PhotoViewAttacher to the image view and then starts an
 * asynchronous ImageLoader load through setBitmap. A failed load shows a toast chosen by the
 * failure type, and a finished load calls update on the attacher so the gestures match the new
 * image.
 */
package ralredor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ralredor.R;
import ralredor.ui.view.actionbar.ActionbarView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示大图片的界面
 */

public class ImageViewActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private ImageView mImageView;
    private LinearLayout ll = null;
    private ActionbarView actionbarView = null;
    private String imageUrl = null;
    /**
     * Created in onCreate before setBitmap runs, because the load-complete callback calls update
     * on it.
     */
    PhotoViewAttacher mAttacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_bitmap_activity);
        Intent intent = getIntent();
        // Whatever this extra holds is passed unchanged to setBitmap.
        imageUrl = intent.getStringExtra("imageUrl");
        ll = (LinearLayout) findViewById(R.id.root_ll);
        actionbarView = new ActionbarView(this);
        actionbarView.titleTv.setText("图片详情");
        actionbarView.userBtn.setVisibility(View.GONE);
        ll.addView(actionbarView, 0);
        mImageView = (ImageView) findViewById(R.id.imageview);
        mAttacher = new PhotoViewAttacher(mImageView);
        // Taps on the photo are accepted but do nothing.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
            }

        });
        setBitmap(imageUrl);
    }

    /**
     * Returns at once; ImageLoader reports back through the listener below.
     */
    public void setBitmap(String url) {
        ImageLoader.getInstance().displayImage(url, mImageView, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Each of the five listed failure types sets its own message; any other type would
                // leave message null.
                String message = null;
                switch (failReason.getType()) {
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
                        break;
                }
                Toast.makeText(ImageViewActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The attacher refreshes its view of the drawable now that the loaded bitmap has
                // replaced it, so zoom bounds match the real image size.
                mAttacher.update();
            }

        });
    }

}

/*
 * Shows a shared location: a map image loaded from the "imageUrl" extra, the point-of-interest
 * name and a country, province and city line. onCreate adds the action bar, starts the
 * asynchronous image load through setBitmap, then fills the two text views from the remaining
 * extras. A failed load shows a toast describing the failure type; a finished load needs no
 * further step.
 */
package ralredor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ralredor.R;
import ralredor.ui.view.actionbar.ActionbarView;

public class LocationActivity extends BaseActivity {
	private LinearLayout ll = null;//界面的基本布局
    private String imageUrl = null;//位置图片的url
	private ActionbarView actionbarView = null;//抬头栏
	private TextView tv1 = null,tv2 = null;
	private ImageView mImageView;//位置图的显示框
	/**
	 * The empty defaults are overwritten in onCreate by getStringExtra, which yields null for a
	 * missing extra.
	 */
	private String country = "",province = "",city = "",poi = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_activity);
		ll = (LinearLayout) findViewById(R.id.root_ll);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		actionbarView = new ActionbarView(this);
		actionbarView.titleTv.setText("位置信息");
		actionbarView.userBtn.setVisibility(View.GONE);
		mImageView = (ImageView) findViewById(R.id.imageview);
		ll.addView(actionbarView, 0);
		Intent intent = getIntent();
	    imageUrl = intent.getStringExtra("imageUrl");
        // The load is asynchronous, so starting it before the text extras are read does not delay
        // the text views.
        setBitmap(imageUrl);
        country = intent.getStringExtra("country");
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		poi = intent.getStringExtra("poi");
		tv1.setText(poi);
		// Extras "A", "B" and "C" give "A · B · C"; a missing extra is concatenated as the text
		// "null".
		tv2.setText(country + " · " + province + " · " + city);
	}

	/*******设置传过来的位置图片到显示界面***************/
	public void setBitmap(String url){
		ImageLoader.getInstance().displayImage(url, mImageView, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// The same failure-type to message mapping as the full-size image view; an
				// unlisted type leaves message null.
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
				Toast.makeText(LocationActivity.this, message, Toast.LENGTH_SHORT).show();
			}
			
			// Nothing to do on success, because the plain ImageView needs no refresh.
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
			
		});
	}
	

}

/*
 * Renders a chat bubble for a location message as a rounded image read from a local file, with the
 * same sizing frame and percentage overlay as the image bubble. setBitmap loads the image with
 * Universal Image Loader; once it loads, tapping it opens LocationActivity with the image URI plus
 * the country, province, city and label from the location content. Load failures are shown as a
 * Toast.
 */
package ralredor.ui.view.bubbleLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ralredor.R;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.ui.activity.LocationActivity;
import ralredor.ui.view.RoundPhotomageView.RoundPhotomageView;

public class LocoptionMessageLayout extends MessageLayout {

	/**
	 * Package-private, unlike the other two views.
	 */
	RoundPhotomageView imageView = null;//图片
	private TextView progressTv =null;
	private FrameLayout fl = null;

	public LocoptionMessageLayout(Context context) {
		super(context);
		initView();
	}

	@Override
	public void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.liv_include_locoption_message, this, true);
		imageView = (RoundPhotomageView) view.findViewById(R.id.Liv_FileView_image);
		progressTv = (TextView) view.findViewById(R.id.liv_progressTv);
		fl = (FrameLayout) view.findViewById(R.id.liv_progress_fl);
	}

	/**
	 * 设置缩略图Bitmap
	 * @param filePath
	 * @param messageContent
	 */
	public void  setBitmap(final String  filePath, final LIVChatLocationMessage messageContent){
		ImageLoader.getInstance().displayImage("file://"+filePath, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Attached only after a successful load; a failed load leaves the view without a
				// listener from this call.
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(filePath)){

							Intent intent = new Intent(context, LocationActivity.class);

							// LocationActivity reads these extras by key; the location's label
							// travels under the key poi.
							intent.putExtra("imageUrl", "file://"+filePath);
							intent.putExtra("country",messageContent.getCountry());
							intent.putExtra("province",messageContent.getProvince());
							intent.putExtra("city",messageContent.getCity());
							intent.putExtra("poi",messageContent.getLabel());

							context.startActivity(intent);
						}

					}
				});


			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				String message = null;
				// Maps each failure type to a message: download error, image cannot be shown,
				// network problem, image too large, unknown error.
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
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();


			}
		});

	}



	/**
	 * 设置图片尺寸大小
	 * @param w
	 * @param h
	 */
	public void  setThumbnSize(int  w,int h){
		// The cast requires fl's parent to be a RelativeLayout; setLayoutParams is needed so the
		// new width and height trigger a relayout.
		RelativeLayout.LayoutParams params =	(RelativeLayout.LayoutParams) fl.getLayoutParams();
		params.width=w;
		params.height=h;
		fl.setLayoutParams(params);
	}

	/**
	 * 显示带Progress图片
	 * @param progress
	 */
	public void  showProgress(int  progress){
		progressTv.setVisibility(View.VISIBLE);
		// Progress 7 shows "7%"; the value is not clamped.
		progressTv.setText(progress+"%");
	}

	/**停止显示progress**/
	public void  stopProgress(){
		progressTv.setText("");
		// GONE, so the overlay frees its space until showProgress makes it visible again.
		progressTv.setVisibility(View.GONE);
	}
}

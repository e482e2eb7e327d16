/*
 * Shows an incoming image message: a left-side image layout is inflated, the given MessageLayout
 * goes into its image container, and callers can resize the frame, load the sender avatar and
 * toggle a time row. setLayout relies on the image container that initView finds, so the
 * constructor keeps that order.
 */
package ralredor.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ralredor.R;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.view.bubbleLayout.MessageLayout;
import ralredor.ui.view.roundrectimageview.RoundRectImageView;

public class AcceptImageBubbleView extends BubbleView {
	private RelativeLayout reLativelayout = null; // 显示图片的布局
	private ImageView imageView = null; // 信息框的图片显示
	private RelativeLayout showRl = null; // 根布局
	private RelativeLayout imageRl = null; // 显示图片的布局
	private TextView system_time = null; // 系统时间
	private RelativeLayout system_time_rl = null; // 系统时间整个布局
	private RoundRectImageView imagePhotoView = null; // 用户信息框图片
	public AcceptImageBubbleView(Context context, MessageLayout layout) {
		super(context, layout);
		initView(context);// 初始化界面
		setLayout(layout);
	}
	/**
	 * 初始化界面
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.liv_chat_left_image, this, true);
		reLativelayout = (RelativeLayout) view.findViewById(R.id.liv_layout_message);
		imageView = (ImageView) view.findViewById(R.id.message_image);
		showRl = (RelativeLayout) view.findViewById(R.id.liv_info_view);
		imageRl = (RelativeLayout) view.findViewById(R.id.liv_image);
		system_time = (TextView) findViewById(R.id.tv_system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.rl_system_time);
		imagePhotoView = (RoundRectImageView) findViewById(R.id.iv_photo_message_list_photo);
	}
	
	/**
	 * 设置图片容器用于显示图片
	 */
	private void setLayout(MessageLayout layout) {
		imageRl.addView(layout);
	}
	
	public void setBubbleLayoutParams(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reLativelayout.getLayoutParams();
		// Width and height take the content size plus 2 dp of padding per side, and width gains a
		// further 28 px; if dip2px gives 4 for 2 dp, 300 x 200 becomes 336 x 208.
		layoutParams.width = width + DensityUtil.dip2px(context, 2)*2 + 28;
		layoutParams.height = height + DensityUtil.dip2px(context, 2)*2;
		reLativelayout.setLayoutParams(layoutParams);
	}

	// 设置头像的访问
	public void setPhotoBitmap(String url) {
		// Same avatar options as the text bubble: two-byte RGB_565 pixels, the default left icon
		// for an empty or failed URL, and caching in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.liv_chat_left_icon).showImageOnFail(R.drawable.liv_chat_left_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(url, imagePhotoView, options); // 使用ImageLoader显示图片
	}

	/**
	 * 设置时间的访问
	 */
	public void setTime(String time) {
		// Null hides the time text and its row; a non-null string, even an empty one, shows both.
		if (time == null) {
			system_time.setVisibility(View.GONE);
			system_time_rl.setVisibility(View.GONE);
		} else {
			system_time_rl.setVisibility(View.VISIBLE);
			system_time.setVisibility(View.VISIBLE);
			system_time.setText(time);
		}

	}
}

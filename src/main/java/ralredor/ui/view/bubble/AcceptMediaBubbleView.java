/*
 * Shows an incoming media message in a left-side layout, hosting the given MessageLayout in its
 * media container and keeping the chat adapter passed to the constructor. Callers size the frame
 * in dp, set the message, load a picture into the round image view and toggle the time row.
 * initView runs before setLayout because setLayout needs the container that initView finds.
 */
package ralredor.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ralredor.R;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.adapter.ChatAdapter;
import ralredor.ui.view.bubbleLayout.MessageLayout;
import ralredor.ui.view.roundrectimageview.RoundRectImageView;

public class AcceptMediaBubbleView extends BubbleView {
	private boolean isSendType = false; // 消息的发送类型
	private RelativeLayout reLativelayout = null; // 显示图片布局
	private RelativeLayout showRl = null; // 根布局
	private RelativeLayout imageRl = null; // 用于显示图片的容器
	private TextView system_time = null; // 系统时间
	private LIVMessage message = null; // 信息
	private ChatAdapter adapter = null; // 聊天界面的适配器
	private RelativeLayout system_time_rl = null; // 系统时间整个布局
	private RoundRectImageView userPhotoView = null; // 用户信息框图片
public AcceptMediaBubbleView(Context context, MessageLayout layout,ChatAdapter adapter) {
	super(context, layout);
	initView(context);// 初始化界面
	this.adapter = adapter;
	setLayout(layout);
}

	/**
	 * 初始化界面
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.liv_chat_left_media, this, true);
		userPhotoView = (RoundRectImageView) view.findViewById(R.id.iv_photo_message_list_photo);
		reLativelayout = (RelativeLayout) view.findViewById(R.id.liv_layout_message);
		showRl = (RelativeLayout) view.findViewById(R.id.liv_info_view);
		imageRl = (RelativeLayout) view.findViewById(R.id.liv_image);
		system_time = (TextView) findViewById(R.id.tv_system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.rl_system_time);
	}
	
	/**
	 * 设置图片容器用于显示图片
	 */
	private void setLayout(MessageLayout layout) {
		imageRl.addView(layout);
	}

	public void setBubbleLayoutParams(int width, int height) {
	    // Unlike the other bubbles, the sizes arrive in dp and are converted to pixels first, so
	    // callers must not pass pixel values.
	    width = DensityUtil.dip2px(context,width);
		height = DensityUtil.dip2px(context,height);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reLativelayout.getLayoutParams();
		// After conversion the frame adds 2 dp of padding per side and 28 px more to the width; if
		// dip2px gives 4 for 2 dp and 240 for 120 dp, a 120 x 120 dp request becomes 276 x 248 px.
		layoutParams.width = width + DensityUtil.dip2px(context, 2)*2 + 28;
		layoutParams.height = height + DensityUtil.dip2px(context, 2)*2;
		reLativelayout.setLayoutParams(layoutParams);
	}

	public void setMessage(LIVMessage message) {
		this.message = message;
	}

	/**
	 * 设置头像的访问
	 */
	public void setPhotoBitmap(String url) {
		// The round view falls back to the default audio drawable for an empty or failed URL, uses
		// two-byte RGB_565 pixels and caches in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.liv_chat_audio_default).showImageOnFail(R.drawable.liv_chat_audio_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(url, userPhotoView, options); // 使用ImageLoader显示图片
	}

	/**
	 * 设置时间的访问
	 */
	public void setTime(String time) {
		// Null hides the row and its text; any non-null string shows both with that text.
		if (time == null) {
			system_time_rl.setVisibility(View.GONE);
			system_time.setVisibility(View.GONE);
		} else {
			system_time_rl.setVisibility(View.VISIBLE);
			system_time.setVisibility(View.VISIBLE);
			system_time.setText(time);
		}
		
	}
}

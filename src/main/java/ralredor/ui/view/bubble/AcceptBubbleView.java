/*
 * Shows an incoming chat bubble by inflating a left-side layout and placing the given
 * MessageLayout inside it; callers then size the bubble, load the avatar and show or hide a time
 * row. initView must run before setLayout, since setLayout adds the message to a container found
 * during inflation.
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
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.view.bubbleLayout.MessageLayout;
import ralredor.ui.view.roundrectimageview.RoundRectImageView;

public class AcceptBubbleView extends BubbleView {
	private RoundRectImageView imageView = null; // 用户信息框图片
	private RelativeLayout relativeLayout = null; // 用户信息框的布局
	private TextView timeTv = null; // 时间show
	private TextView system_time = null; // 系统时间
	private RelativeLayout system_time_rl = null; // 系统时间整个布局
	private RelativeLayout size_rl = null; // 设置大小的位置
	private RelativeLayout tv_rl = null; // 根布局
	public AcceptBubbleView(Context context, MessageLayout layout) {
		super(context, layout);
		initView(context);// 初始化界面
		setLayout(layout);
	}
	
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.liv_chat_left, this, true);
		relativeLayout=(RelativeLayout) view.findViewById(R.id.liv_kefu_information);
		timeTv = (TextView) findViewById(R.id.tv_message_text_data);
		system_time = (TextView) findViewById(R.id.tv_system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.rl_system_time);
		imageView = (RoundRectImageView) findViewById(R.id.iv_photo_message_list_photo);
		size_rl = (RelativeLayout) findViewById(R.id.liv_layout_message);
		tv_rl = (RelativeLayout) findViewById(R.id.liv_info_view);
	}
	
	private void setLayout(MessageLayout layout) {
		tv_rl.addView(layout);
	}
	
	//设置bubbleLayout的大小  长 高
	public void setBubbleLayoutParams(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) size_rl.getLayoutParams();
		// Pads the content width on both sides and adds a fixed 27 px; if dip2px gives 32 for 16
		// dp, a width of 200 becomes 200 + 64 + 27 = 291.
		layoutParams.width = width + DensityUtil.dip2px(context, 16)*2 + 27;
		// Height gets only vertical padding: if dip2px gives 16 for 8 dp, a height of 100 becomes
		// 132.
		layoutParams.height = height + DensityUtil.dip2px(context, 8)*2;
		size_rl.setLayoutParams(layoutParams);
	}
	
	/**
	 * 设置头像的访问
	 */
	public void setPhotoBitmap(String url) {
		// RGB_565 uses two bytes per pixel and no alpha; an empty URL or a failed load shows the
		// default left icon, and images are cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.liv_chat_left_icon).showImageOnFail(R.drawable.liv_chat_left_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options); // 使用ImageLoader显示图片
	}
	/**
	 * 设置时间的访问
	 */
	public void setTime(String time) {
		// A null time hides both the text and its row; any other string, even an empty one, shows
		// the row with that text.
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

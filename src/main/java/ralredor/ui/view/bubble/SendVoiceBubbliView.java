/*
 * Shows an outgoing voice or text message with the sender's avatar, an optional timestamp header,
 * a duration label and a control that retries the send. The constructor stores the adapter,
 * inflates the layout and puts the given MessageLayout inside tv_rl; setMessage must be called
 * before the control is clicked. A click removes the message from the shared ChatData list and
 * adds it back. It then sends text content through sendMessage and voice content through
 * sendMediaMessage. Each callback posts to the handler, which refreshes the adapter and clears
 * isSendType on what 1. This bubble runs no spinner and never changes the control's visibility
 * itself.
 */
package ralredor.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ralredor.R;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVSendMediaMessageListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.adapter.ChatAdapter;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.bubbleLayout.MessageLayout;
import ralredor.ui.view.color.LIVColor;
import ralredor.ui.view.roundrectimageview.RoundRectImageView;

/**
 * 发送语音viewgroup
 * 
 */
public class SendVoiceBubbliView extends BubbleView {
	/**
	 * Blocks another send until a callback posting what 1 clears it. A separately posted runnable
	 * raises it after the click runnable has finished.
	 */
	boolean isSendType = false;
	private RelativeLayout reLativelayout = null;
	private ImageView imageView = null;
	private TextView timeTv = null;
	private TextView system_time = null;
	private RelativeLayout system_time_rl = null;
	LIVMessage message = null;
	ChatAdapter adapter = null;
	private RelativeLayout tv_rl = null;
	private RelativeLayout size_rl = null;
	private RoundRectImageView userPhotoView=null;

	/**
	 * @param context
	 *            上下文
	 * @param messageLayout
	 *            messagelayout
	 */
	public SendVoiceBubbliView(Context context, MessageLayout messageLayout,
			ChatAdapter adapter) {
		super(context, messageLayout);
		// The adapter is set before initView here, but only handler and click callbacks read it,
		// so the order does not matter.
		this.adapter = adapter;
		initView(context);
		setLayout(messageLayout);
	}

	/**
	 * 初始化布局
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// attachToRoot is true, so the later findViewById calls on this find the inflated
		// children.
		View v = mInflater.inflate(R.layout.send_voice_buble_layout, this, true);
		userPhotoView=(RoundRectImageView) v.findViewById(R.id.userPhoto_bubble_iv);
		// This view only carries the bubble background. size_rl is the view that
		// setBubbleLayoutParams resizes.
		reLativelayout = (RelativeLayout) v.findViewById(R.id.bubble);
		reLativelayout.setBackgroundResource(LIVColor.getBubble(context));
		imageView = (ImageView) v.findViewById(2131493262);
		timeTv = (TextView) findViewById(R.id.voice_bubble_tv);
		system_time = (TextView) findViewById(R.id.system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.system_time_rl);
		tv_rl = (RelativeLayout) findViewById(2131493259);
		size_rl = (RelativeLayout) findViewById(R.id.bubble_send_ll);

		this.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						if (!isSendType) {
							new Handler().post(new Runnable() {

								@Override
								public void run() {
									isSendType = true;
								}
							});

							// 先移除数据，再添加，再做发送处理
							ChatData.getInstance().getChatDataList()
									.remove(message);
							ChatData.getInstance().addLIVMessage(message);
							// what 0 refreshes the adapter through the handler and leaves the flag
							// raised.
							handler.sendMessage(handler.obtainMessage());
							// Content that is neither text nor voice is not sent, and the flag,
							// once raised, is never cleared for this view.
							if (SendVoiceBubbliView.this.message
									.getMessageContent() instanceof LIVChatTextMessage) {
								LIVManager.getInstance().sendMessage(
										SendVoiceBubbliView.this.message,
										new LIVSendMessageListener() {

											@Override
											public void onSendMessageSucces(
													LIVMessage message) {
												// Success and error both post what 1, so the flag
												// drops either way and the control accepts another
												// click.
												handler.sendMessage(handler.obtainMessage(1));
											}

											@Override
											public void onSendMessageError(
													LIVMessage message,
													LIVError error) {
												handler.sendMessage(handler.obtainMessage(1));

											}
										});

							} else if (SendVoiceBubbliView.this.message
									.getMessageContent() instanceof LIVChatVoiceMessage) {
								LIVManager.getInstance().sendMediaMessage(
										SendVoiceBubbliView.this.message,
										new LIVSendMediaMessageListener() {

											@Override
											public void onSendMessageSucces(
													LIVMessage message) {
												handler.sendMessage(handler.obtainMessage(1));
											}

											@Override
											public void onSendMessageProgress(
													LIVMessage message,
													int progress) {
												// Progress reports post what 0, which only refreshes
												// the list.
												handler.sendMessage(handler.obtainMessage());
											}

											@Override
											public void onSendMessageError(
													LIVMessage message,
													LIVError error) {
												handler.sendMessage(handler.obtainMessage(1));
											}
										});

							}

						}
					}
				});

			}
		});
	}

	/**
	 * 加载自定义布局
	 * 
	 * @param messageLayout
	 *            messagelayout
	 */
	private void setLayout(MessageLayout messageLayout) {
		// The caller's MessageLayout becomes the content of tv_rl.
		tv_rl.addView(messageLayout);
	}

	/**
	 * 设置LayoutParams
	 * 
	 * @param wieth宽度
	 */
	public void setBubbleLayoutParams(int wieth) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) size_rl
				.getLayoutParams();
		// wieth is added as pixels without conversion, plus 16dp on each side and 27 raw pixels.
		// For example, if dip2px(16) gives 32, then wieth 100 yields 100 + 64 + 27 = 191.
		param.width = wieth + (DensityUtil.dip2px(context, 16) * 2) + 27;
		size_rl.setLayoutParams(param);
	}

	public void setMessage(LIVMessage message) {
		this.message = message;
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler refreshes before it checks the code, so every post, including what 0,
			// redraws the list.
			adapter.notifyDataSetChanged();
			if(msg.what==1){
				isSendType = false;
			}
		};
	};
	
	public void setVoiceTime(String time) {
		// Always makes the label visible; nothing in this class hides it again.
		timeTv.setVisibility(View.VISIBLE);
		timeTv.setText(time);
	}

	public void setPhotoBitmap(String url) {
		// RGB_565 halves the memory per pixel compared with ARGB_8888. Empty or failed URLs fall
		// back to default_avator, and the image is cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_avator)
				.showImageOnFail(R.drawable.default_avator).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageLoader.getInstance().displayImage(url, userPhotoView, options);
	}
	
	/**
	 * 设置是否显示发送状态
	 * @param visibility
	 */
	public void setSendType(int visibility){
		// Expects a View visibility constant.
		imageView.setVisibility(visibility);
	}
	
	public void setTime(String time) {
		// Only null hides the header. Any other string, even an empty one, shows it with that
		// text.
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

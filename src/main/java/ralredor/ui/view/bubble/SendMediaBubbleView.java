/*
 * Shows an outgoing image, video or location message with the sender's avatar, an optional
 * timestamp header and a control that retries the send. The constructor inflates the layout, wires
 * the control's click listener and puts the given MessageLayout inside the image container. The
 * owner must call setMessage before any click, because the retry path reads the message field. A
 * click removes the message from the shared ChatData list, adds it back through addLIVMessage and
 * hands it to LIVManager. Every send callback posts to the view's handler, which updates the
 * spinner, the control's visibility and the isSendType flag, then refreshes the adapter.
 */
package ralredor.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.adapter.ChatAdapter;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.bubbleLayout.MessageLayout;
import ralredor.ui.view.color.LIVColor;
import ralredor.ui.view.roundrectimageview.RoundRectImageView;

/**
 * 发送多媒体消息viewgroup
 * 
 */
public class SendMediaBubbleView extends BubbleView {
	/**
	 * Blocks a second send while one is running. A posted runnable raises it, and the handler or a
	 * posted runnable in the callbacks lowers it.
	 */
	boolean isSendType = false;
	private RelativeLayout reLativelayout = null;
	/**
	 * The retry control is also the spinner: the rotate animation runs on this view, and
	 * setSendType sets its visibility.
	 */
	ImageView imageView = null;
	private RelativeLayout showRl = null;
	private RelativeLayout imageRl = null;
	private TextView system_time = null;
	LIVMessage message = null;
	ChatAdapter adapter = null;
	private RelativeLayout system_time_rl = null;
	private RoundRectImageView userPhotoView = null;

	/**
	 * @param context
	 *            上下文
	 * @param messageLayout
	 *            messagelayout
	 */
	public SendMediaBubbleView(Context context, MessageLayout messageLayout,
			ChatAdapter adapter) {
		// initView must run before setLayout, because setLayout adds to imageRl, which initView
		// looks up. The adapter is read only later, in click and handler callbacks.
		super(context, messageLayout);
		this.initView(context);
		this.adapter = adapter;
		setLayout(messageLayout);
	}

	/**
	 * 初始化布局
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated views become children of this bubble. The later
		// findViewById calls made on this rely on that.
		View v = mInflater.inflate(R.layout.send_media_buble_layout, this, true);
		userPhotoView = (RoundRectImageView) v.findViewById(R.id.userPhoto_bubble_iv);
		reLativelayout = (RelativeLayout) v.findViewById(R.id.bubble_send_ll);
		imageView = (ImageView) v.findViewById(2131493262);
		showRl = (RelativeLayout) v.findViewById(R.id.bubble);
		showRl.setBackgroundResource(LIVColor.getBubble(context));
		imageRl = (RelativeLayout) v.findViewById(2131493261);
		system_time = (TextView) findViewById(R.id.system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.system_time_rl);

		this.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The click work is posted to a Handler on the current thread's looper, so it runs
				// after the click has been dispatched.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						if (!isSendType) {
							// The flag is raised in a separately posted runnable, so it turns true
							// only after this runnable has finished.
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
							// Refreshes the list right away so the re-added message shows before
							// any send callback arrives.
							adapter.notifyDataSetChanged();
							// Location content goes through sendMessage, which reports no
							// progress. Image and video content goes through sendMediaMessage. For
							// any other content type nothing is sent, yet the list has already
							// been changed and isSendType still turns true with nothing to clear
							// it.
							if (SendMediaBubbleView.this.message
									.getMessageContent() instanceof LIVChatLocationMessage) {
								LIVManager.getInstance().sendMessage(
										SendMediaBubbleView.this.message,
										new LIVSendMessageListener() {

											@Override
											public void onSendMessageSucces(
													LIVMessage message) {
												// obtainMessage() with no argument carries what 0,
												// which the handler treats as a plain refresh. The
												// flag is lowered by its own posted runnable
												// instead. A location send never starts the spinner
												// and never changes the control's visibility.
												handler.sendMessage(handler
														.obtainMessage());
												new Handler().post(new Runnable() {

													@Override
													public void run() {
														isSendType = false;
													}
												});
											}

											@Override
											public void onSendMessageError(
													LIVMessage message,
													LIVError error) {
												handler.sendMessage(handler
														.obtainMessage());
												new Handler().post(new Runnable() {

													@Override
													public void run() {
														isSendType = false;
													}
												});
											}
										});

							} else if (SendMediaBubbleView.this.message
									.getMessageContent() instanceof LIVChatImageMessage
									|| SendMediaBubbleView.this.message
									.getMessageContent() instanceof LIVChatVideoMessage) {
								// Image and video messages start the spinner at once. Success (what 2) hides
								// the button, failure (what 3) shows it again, and progress only
								// refreshes.
								showRotateAnimation();
								LIVManager.getInstance().sendMediaMessage(
										SendMediaBubbleView.this.message,
										new LIVSendMediaMessageListener() {

											@Override
											public void onSendMessageSucces(
													LIVMessage message) {
												handler.sendMessage(handler
														.obtainMessage(2));
											}

											@Override
											public void onSendMessageProgress(
													LIVMessage message,
													int progress) {
												// The progress value is not used; each progress
												// report only triggers an adapter refresh.
												handler.sendMessage(handler
														.obtainMessage());
											}

											@Override
											public void onSendMessageError(
													LIVMessage message,
													LIVError error) {
												handler.sendMessage(handler
														.obtainMessage(3));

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
		// The caller's MessageLayout becomes the content of the image container.
		imageRl.addView(messageLayout);
	}

	/**
	 * 设置LayoutParams
	 * 
	 * @param wieth宽度
	 * @param height高度
	 */
	public void setBubbleLayoutParams(int wieth, int height) {

		// Both sizes arrive in dp and are converted. The width then gets 2dp on each side plus 28
		// raw pixels, and the height gets 2dp on each side. For example, if dip2px gives 200 for
		// the width and 4 for 2dp, the width becomes 200 + 8 + 28 = 236.
		int partW = DensityUtil.dip2px(context, wieth);
		int partH = DensityUtil.dip2px(context, height);

		// The cast holds only while reLativelayout's parent is a RelativeLayout; otherwise it
		// throws ClassCastException.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) reLativelayout
				.getLayoutParams();
		param.width = partW + DensityUtil.dip2px(context, 2) * 2 + 28;
		param.height = partH + DensityUtil.dip2px(context, 2) * 2;
		reLativelayout.setLayoutParams(param);
	}

	public void setMessage(LIVMessage message) {
		this.message = message;
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view. Send callbacks
	 * from any thread therefore have their view changes run there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 starts the spinner. Codes other than 1, 2 and 3 change nothing here except
			// the refresh below.
			if (msg.what == 1) {
				showRotateAnimation();
			} else if (msg.what == 2) {
				stopRotateAnimation();
				isSendType = false;
				imageView.setVisibility(View.GONE);

			} else if (msg.what == 3) {
				stopRotateAnimation();
				isSendType = false;
				imageView.setVisibility(View.VISIBLE);
			}
			// Every message, whatever its what code, ends in a full adapter refresh.
			adapter.notifyDataSetChanged();
		};
	};

	/**
	 * 显示旋转动画
	 */

	public void showRotateAnimation() {
		Animation mAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_anim);
		// A linear interpolator makes the rotation run at constant speed instead of easing at each
		// turn.
		mAnim.setInterpolator(new LinearInterpolator());
		if (mAnim != null) {
			imageView.startAnimation(mAnim);
		}
	}

	public void stopRotateAnimation() {
		imageView.clearAnimation();
	}

	public void setPhotoBitmap(String url) {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. Empty or failed URLs show
		// default_avator, and the image is cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_avator)
				.showImageOnFail(R.drawable.default_avator).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageLoader.getInstance().displayImage(url, userPhotoView, options);
	}

	/**
	 * 设置是否显示发送失败按钮
	 * 
	 * @param visibility
	 */
	public void setSendType(int visibility) {
		// Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
		this.imageView.setVisibility(visibility);
	}

	public void setTime(String time) {
		// Only null hides the header row and its text. Any other string, even an empty one, shows
		// both with that text.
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

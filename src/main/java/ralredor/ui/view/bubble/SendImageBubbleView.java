/*
 * Shows an outgoing image or location message as a chat bubble whose status icon works as both a
 * resend button and a spinner. Construction inflates and tints the bubble and places the
 * MessageLayout inside image_rl; setMessage binds the message a tap will resend. A tap moves the
 * message to the end of ChatData and resends it, locations through sendMessage and images through
 * sendMediaMessage while the icon spins.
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
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.adapter.ChatAdapter;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.bubbleLayout.MessageLayout;
import ralredor.ui.view.color.LIVColor;
import ralredor.ui.view.roundrectimageview.RoundRectImageView;

public class SendImageBubbleView extends BubbleView {
	/**
	 * Blocks a second resend while one is in flight; it is cleared after a location send reports
	 * back, or when the handler gets what 2 or 3.
	 */
	boolean isSendType = false;
	private RelativeLayout reLativelayout = null;
	ImageView imageView = null;
	private RelativeLayout showRl = null;
	private RelativeLayout imageRl = null;
	private TextView system_time = null;
	LIVMessage message = null;
	ChatAdapter adapter = null;
	private RelativeLayout system_time_rl = null;
	private RoundRectImageView userPhotoView = null;

	public SendImageBubbleView(Context context, MessageLayout layout,
			ChatAdapter adapter) {
		super(context, layout);
		initView(context);
		this.adapter = adapter;
		setLayout(layout);
	};

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.live_bubble_send_image_layout,
				this, true);
		userPhotoView = (RoundRectImageView) view
				.findViewById(R.id.user_head_iv);
		// reLativelayout holds the size_rl box that setBubbleLayoutParams resizes, while showRl
		// holds rl, which carries the bubble background.
		reLativelayout = (RelativeLayout) view.findViewById(R.id.size_rl);
		imageView = (ImageView) view.findViewById(R.id.voice_iv);
		showRl = (RelativeLayout) view.findViewById(R.id.rl);
		showRl.setBackgroundResource(LIVColor.getBubble(context));
		imageRl = (RelativeLayout) view.findViewById(R.id.image_rl);
		system_time = (TextView) findViewById(R.id.system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.system_time_rl);
		// Tapping the status icon moves the message to the end of the list and sends it again
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler1 = new Handler();
				handler1.post(new Runnable() {
					@Override
					public void run() {
						if (isSendType == false) {
							// Raised by a posted runnable, so the flag turns true only after this
							// run has re-queued the message and started sending it.
							Handler postHandler = new Handler();
							postHandler.post(new Runnable() {
								@Override
								public void run() {
									isSendType = true;
								}
							});
							// Removing then re-adding moves the message to the end of the shared
							// list; setMessage must have run first, since message is dereferenced
							// below.
							ChatData.getInstance().getChatDataList()
									.remove(message);
							ChatData.getInstance().addLIVMessage(message);
							adapter.notifyDataSetChanged();
							if (message.getMessageContent() instanceof LIVChatLocationMessage) {
								LIVManager.getInstance().sendMessage(message,
										new LIVSendMessageListener() {

											@Override
											public void onSendMessageError(
													LIVMessage msg,
													LIVError error) {
												// A message with what 0 only refreshes the adapter;
												// the flag is reset separately below.
												handler.sendMessage(handler
														.obtainMessage());
												// new Handler() here binds to the looper of the
												// thread that delivers the callback, which must have
												// one; the reset runs on that thread, not through
												// the handler field.
												Handler resetHandler = new Handler();
												resetHandler.post(new Runnable() {
													@Override
													public void run() {
														isSendType = false;
													}

												});
											}

											@Override
											public void onSendMessageSucces(
													LIVMessage msg) {
												handler.sendMessage(handler
														.obtainMessage());
												Handler resetHandler = new Handler();
												resetHandler.post(new Runnable() {
													@Override
													public void run() {
														isSendType = false;
													}

												});

											}
										});
							} else if (message.getMessageContent() instanceof LIVChatImageMessage) {
								// The spinner starts before the upload so the icon turns while the
								// image is sent; handleMessage stops it on what 2 or 3.
								showRotateAnimation();
								LIVManager.getInstance().sendMediaMessage(
										message, new LIVSendMediaMessageListener() {

											@Override
											public void onSendMessageError(
													LIVMessage msg,
													LIVError error) {
												handler.sendMessage(handler
														.obtainMessage(3));
											}

											@Override
											public void onSendMessageSucces(
													LIVMessage msg) {
												handler.sendMessage(handler
														.obtainMessage(2));

											}

											@Override
											public void onSendMessageProgress(
													LIVMessage msg,
													int progress) {
												handler.sendMessage(handler
														.obtainMessage());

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
	 * Runs on the looper of the thread that built the view, so send callbacks from any thread
	 * update views there. what 2 marks success by hiding the icon, what 3 marks failure by leaving
	 * it visible, and any other value, such as the 0 from progress and location callbacks, only
	 * refreshes the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
			adapter.notifyDataSetChanged();
		}
	};

	private void setLayout(MessageLayout layout) {
		imageRl.addView(layout);

	}

	public void setBubbleLayoutParams(int width, int height) {
		RelativeLayout.LayoutParams lp = (LayoutParams) reLativelayout
				.getLayoutParams();
		// Adds 2 dp per side plus 28 px to the width and 2 dp above and below to the height; if
		// dip2px gives 4 for 2 dp, a 300 x 200 image yields 336 x 208 px.
		lp.width = width
				+ 2 * DensityUtil.dip2px(context, (float) 2) + 28;
		lp.height = 2 * DensityUtil.dip2px(context, 2) + height;
		reLativelayout.setLayoutParams(lp);

	}

	public void setMessage(LIVMessage message) {

		this.message = message;

	}

	public void setPhotoBitmap(String photoUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.development_default_photo_180)
				.showImageOnFail(R.drawable.development_default_photo_180)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(photoUrl, userPhotoView, options);

	}

	public void setSendType(int visibility) {
		imageView.setVisibility(visibility);
	}

	public void setTime(String date) {
		if (date == null) {
			system_time_rl.setVisibility(View.GONE);
			system_time.setVisibility(View.GONE);
		} else {
			system_time_rl.setVisibility(View.VISIBLE);
			system_time.setVisibility(View.VISIBLE);
			system_time.setText(date);
		}
	}

	public void showRotateAnimation() {
		Animation rotateAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the rotation at a constant speed instead of easing in and
		// out.
		rotateAnim.setInterpolator(lin);
		if (null != rotateAnim) {
			imageView.startAnimation(rotateAnim);
		}
	}

	public void stopRotateAnimation() {
		imageView.clearAnimation();
	}

}

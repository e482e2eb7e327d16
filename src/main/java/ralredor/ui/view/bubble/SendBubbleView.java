/*
 * Shows an outgoing text or voice message as a chat bubble and lets the user resend it. The
 * constructor inflates and tints the bubble and places the MessageLayout in tv_rl, and setMessage
 * binds the message a tap will resend. Send callbacks go through the handler field, which clears
 * the isSendType guard and refreshes the adapter.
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

public class SendBubbleView extends BubbleView {
	/**
	 * Blocks a second resend: the click path only proceeds while this is false, and handleMessage
	 * resets it when what is 1.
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
	private RoundRectImageView PhotoImageView = null;

	public SendBubbleView(Context context, MessageLayout layout,
			ChatAdapter adapter) {
		super(context, layout);
		this.adapter = adapter;
		initView(context);
		setLayout(layout);

	}
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.live_bubble_send_layout, this, true);
		PhotoImageView = (RoundRectImageView) v.findViewById(R.id.user_head_iv);
		reLativelayout = (RelativeLayout) v.findViewById(R.id.rl);
		reLativelayout.setBackgroundResource(LIVColor.getBubble(context));
		imageView = (ImageView) v.findViewById(R.id.voice_iv);
		timeTv = (TextView) findViewById(R.id.voice_time);
		system_time = (TextView) findViewById(R.id.system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.system_time_rl);
		tv_rl = (RelativeLayout) findViewById(R.id.tv_rl);
		size_rl = (RelativeLayout) findViewById(R.id.size_rl);
		// Tapping the status icon moves the message to the end of the list and sends it again
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// new Handler() binds to the looper of the thread running the click, so the resend
				// below runs on that thread after the current event finishes.
				Handler handler1 = new Handler();
				handler1.post(new Runnable() {
					@Override
					public void run() {
						if (isSendType == false) {
							// The flag is raised by a separately posted runnable, so it becomes
							// true only after this run has re-queued the message and started
							// sending it.
							Handler postHandler = new Handler();
							postHandler.post(new Runnable() {
								@Override
								public void run() {
									isSendType = true;
								}

							});
							// Removing before re-adding moves an existing entry to the end instead
							// of listing it twice; setMessage must have been called first, since
							// message is dereferenced below.
							ChatData.getInstance().getChatDataList()
									.remove(message);
							ChatData.getInstance().addLIVMessage(message);
							adapter.notifyDataSetChanged();
							// Text goes through sendMessage and voice through sendMediaMessage;
							// any other content type is moved in the list but not sent.
							if (message.getMessageContent() instanceof LIVChatTextMessage) {
								LIVManager.getInstance().sendMessage(message,
										new LIVSendMessageListener() {

											@Override
											public void onSendMessageError(
													LIVMessage msg,
													LIVError error) {
												handler.sendMessage(handler
														.obtainMessage(1));

											}

											@Override
											public void onSendMessageSucces(
													LIVMessage msg) {
												handler.sendMessage(handler
														.obtainMessage(1));
											}
										});
							} else if (message.getMessageContent() instanceof LIVChatVoiceMessage) {
								LIVManager.getInstance().sendMediaMessage(
										message, new LIVSendMediaMessageListener() {

													@Override
													public void onSendMessageError(
															LIVMessage msg,
															LIVError error) {
														handler.sendMessage(handler
								   								.obtainMessage(1));

													}

													@Override
													public void onSendMessageSucces(
															LIVMessage msg) {
														handler.sendMessage(handler
								   								.obtainMessage(1));
														
													}

													@Override
													public void onSendMessageProgress(
															LIVMessage msg,
															int progress) {
														// obtainMessage() carries what 0, which
														// handleMessage treats as a refresh only, leaving
														// isSendType unchanged.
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
	 * Created during field initialization, before the constructor body, on the thread building the
	 * view; messages from the listeners are handled on that thread's looper, whichever thread
	 * calls the listeners.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				isSendType = false;
				break;
			}
			// The adapter is refreshed for every message, progress updates included.
			adapter.notifyDataSetChanged();
		}
	};

	private void setLayout(MessageLayout layout) {

		tv_rl.addView(layout);
	}

	public void setBubbleLayoutParams(int width, int height) {
		RelativeLayout.LayoutParams lp = (LayoutParams) size_rl
				.getLayoutParams();
		// Height adds 8 dp above and below; for example, if dip2px gives 16 for 8 dp and height is
		// 40, lp.height is 32 + 40 = 72 px.
		lp.width = DensityUtil.dip2px(context, 16) * 2 + width + 27;
		lp.height = DensityUtil.dip2px(context, 8) * 2 + height;
		size_rl.setLayoutParams(lp);

	}

	public void setMessage(LIVMessage message) {

		this.message = message;

	}

	public void setPhotoBitmap(String userPhotoUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.development_default_photo_180)
				.showImageOnFail(R.drawable.development_default_photo_180)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(userPhotoUrl, PhotoImageView,
				options);
	}

	public void setSendType(int visibility) {
		imageView.setVisibility(visibility);
	}

	public void setTime(String date) {
		if (date == null) {
			system_time.setVisibility(View.GONE);
			system_time_rl.setVisibility(View.GONE);
		} else {
			system_time_rl.setVisibility(View.VISIBLE);
			system_time.setVisibility(View.VISIBLE);
			system_time.setText(date);
		}
	}

	public void setVoiceTime(String voiceTime) {
		timeTv.setVisibility(View.VISIBLE);
		timeTv.setText(voiceTime);
	}

}

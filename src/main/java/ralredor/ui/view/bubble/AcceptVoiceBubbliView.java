/*
 * Shows a received voice message as a chat bubble. The constructor inflates the bubble layout into
 * this view, caches its children and places the given MessageLayout in the text area. A caller
 * then uses the setters to fill in the sender photo, unread marker, voice icon, optional time
 * header and duration, and to widen the bubble.
 */
package ralredor.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ralredor.R;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.view.bubbleLayout.MessageLayout;
import ralredor.ui.view.roundrectimageview.RoundRectImageView;

public class AcceptVoiceBubbliView extends BubbleView {
	private boolean isSendType = false;
	private RelativeLayout reLativelayout = null;
	private RoundRectImageView imagePhotoView = null;
	private ImageView imageView = null;
	private TextView timeTv = null;
	private TextView system_time = null;
	private RelativeLayout system_time_rl = null;
	private RelativeLayout tv_rl = null;
	private RelativeLayout size_rl = null;
	private Button is_read = null;

	public AcceptVoiceBubbliView(Context context, MessageLayout layout) {
		super(context, layout);
		// initView must run before setLayout, because setLayout adds to tv_rl, which is only
		// assigned in initView.
		initView(context);
		setLayout(layout);

	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the inflated views become children of this view and inflate
		// returns this view, so v.findViewById and findViewById find the same children.
		View v = inflater
				.inflate(R.layout.live_bubble_voice_accept_layout, this, true);
		is_read = (Button) v.findViewById(R.id.is_read_tv);
		reLativelayout = (RelativeLayout) v.findViewById(R.id.rl);
		imageView = (ImageView) v.findViewById(R.id.voice_iv);
		imagePhotoView = (RoundRectImageView) v.findViewById(R.id.user_head_iv);
		timeTv = (TextView) findViewById(R.id.voice_time);
		system_time = (TextView) findViewById(R.id.system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.system_time_rl);
		tv_rl = (RelativeLayout) findViewById(R.id.tv_rl);
		size_rl = (RelativeLayout) findViewById(R.id.size_rl);
	}

	private void setLayout(MessageLayout layout) {
		// The MessageLayout must not already have a parent, because ViewGroup.addView throws in
		// that case.
		tv_rl.addView(layout);
	}

	public void setBubbleLayoutParams(int width) {
		RelativeLayout.LayoutParams lp = (LayoutParams) size_rl
				.getLayoutParams();
		// Adds 16 dp on each side plus 27 px to the content width; for example, if dip2px gives 32
		// for 16 dp and width is 200, the box is 64 + 200 + 27 = 291 px wide.
		lp.width = DensityUtil.dip2px(context, 16) * 2 + width + 27;
		size_rl.setLayoutParams(lp);
	}

	public void setPhotoBitmap(String imageUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.development_generic_photo_180)
				.showImageOnFail(R.drawable.development_generic_photo_180)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(imageUrl, imagePhotoView,
				options);
	}

	public void setRead(LIVMessage message){
		// The cast requires the content to be a voice message; any other content type throws
		// ClassCastException here.
		LIVChatVoiceMessage mess = (LIVChatVoiceMessage) message
				.getMessageContent();
		 	boolean isread = mess.isRead();
		 if(isread){
			 is_read.setVisibility(View.GONE);
		 }else{
			 is_read.setVisibility(View.VISIBLE);
		 }
		 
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

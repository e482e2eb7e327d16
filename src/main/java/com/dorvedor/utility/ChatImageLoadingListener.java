/*
 * Receives ImageLoader callbacks for one photo message. When loading starts it reads only the
 * file's dimensions and sizes the target TextView to the scaled image plus padding. When loading
 * completes it shows the bitmap as an ImageSpan over the whole photo tag text. Cancel and failure
 * are only logged, leaving the view with its current size and text.
 */
package com.dorvedor.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ChatImageLoadingListener implements ImageLoadingListener {
	final ChatAdapter2 adapter;

	final String imagePath;
	final TextView contentTextView;
	/**
	 * A copy of the adapter's currentImageTag taken at construction, so later getView calls that
	 * change the field do not affect this listener.
	 */
	final CharSequence imageTag;

	ChatImageLoadingListener(ChatAdapter2 adapter, String imagePath, TextView contentTextView) {
		this.adapter = adapter;
		this.imageTag = adapter.currentImageTag;
		this.imagePath = imagePath;
		this.contentTextView = contentTextView;
	}

	@Override
	public void onLoadingCancelled(String cancelUrl, View arg1) {
		Log.d("Calling", "onLoadingCancelled");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadingComplete(String imageUri, View arg1, Bitmap bitmap) {
		Log.d("Calling", "onLoadingComplete");
		if (bitmap != null) {
			SpannableString builder = new SpannableString(imageTag);
			Drawable d = new BitmapDrawable(bitmap);
			// The drawable keeps the decoded bitmap's own pixel size rather than the emoticon size
			// or the view's size.
			d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());// 设置宽高
			ImageSpan span = new ImageSpan(d);
			// The span covers the entire tag text, so on screen the marker and path characters are
			// replaced by the image alone.
			builder.setSpan(span, 0, imageTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentTextView.setText(builder);
		} else {
			Log.d("Calling", "onLoadingComplete为空!");
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason reason) {
		Log.d("Calling", "onLoadingFailed" + reason.getType());
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight, so no pixels are loaded here.
		Bitmap btDef = BitmapFactory.decodeFile(imagePath, options);// 只读取图片尺寸
		// An image within the limit keeps its size; a larger one is scaled down by its exact ratio.
		double sample = Math.max(1, adapter.calculateSampleSize(options, adapter.imageWidth, adapter.imageHeight));

		// The cast requires the text view's parent to be a RelativeLayout, as in the customer chat
		// layout.
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) contentTextView.getLayoutParams();
		// Example: a 480x720 photo gives a ratio of 2.0, so on a density-2.0 screen the view
		// becomes 240+20 by 360+20, which is 260x380 px.
		lps.width = (int) (options.outWidth / sample + adapter.dpToPx(adapter.activity, 10));
		lps.height = (int) (options.outHeight / sample + adapter.dpToPx(adapter.activity, 10));
		contentTextView.setLayoutParams(lps);// 按缩放后的图片尺寸设置显示大小
	}
}

/*
 * Shows a notice with a title, a message, an optional learn-more link and a close button, sized
 * from the screen width. onCreate inflates the layout, looks up the views and wires the close
 * button. The setters write straight into those views, so they need onCreate to have run. A tap on
 * close is only forwarded to the ClickCallback, while a tap on the link goes through
 * LinkClickListener to openUrl.
 */
package com.dorvedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvedor.R;
import com.dorvedor.ui.WebViewActivity;
import com.dorvedor.util.ScreenMetrics;

public class NoticeDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView titleView = null;
	private TextView messageView = null;
	private TextView linkView = null;
	private Button closeButton = null;
	private ClickCallback listener = null;
	private Context context = null;
	/**
	 * Package-private so LinkClickListener can read it; stays null until showLink is called.
	 */
	String url = null;
	private LinearLayout container = null;

	public NoticeDialog(Context context) {
		this(context, R.style.Translucent_NoTitle);
	}

	public NoticeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.notice_title);
		messageView = (TextView) findViewById(R.id.message);

		linkView = (TextView) findViewById(R.id.link);
		linkView.setText(Html.fromHtml("<a href='#'>"
				+ context.getString(R.string.learn_more) + "</a>"));
		// Taps are handled by LinkClickListener rather than by the anchor's '#' target.
		linkView.setOnClickListener(new LinkClickListener(this));
		closeButton = (Button) findViewById(R.id.close_button);

		container = (LinearLayout) findViewById(R.id.notice_container);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container
				.getLayoutParams();
		params.width = ScreenMetrics.of(context).width * 5 / 6;
		// Height keeps a 554 to 390 aspect: a 1080-pixel screen gives width 900 and height
		// 900*390/554 = 633.
		params.height = params.width * 390 / 554;
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
	}

	final void openUrl(String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public void setListener(ClickCallback callback) {
		listener = callback;
	}

	public void showLink(String url) {
		linkView.setVisibility(View.VISIBLE);
		this.url = url;
	}

	public void setMessageText(String text) {
		messageView.setText(text);
	}

	public void setTitleText(String titleText) {
		titleView.setText(titleText);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.close_button:
			// Close does not dismiss by itself; with no callback set the tap does nothing.
			if (listener != null) {
				listener.onActionClick(v);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		initViews();
		bindListeners();
	}

}

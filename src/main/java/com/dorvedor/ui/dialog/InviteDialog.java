/*
 * Shows a screen-sized dialog with a hint, a message field and two buttons that each post an
 * OperatorServer cmd=312 request for one visitorId and operatorId pair. sendRequest hands the URL
 * and a msgContent parameter to SendRequestTask on a new thread, and that task's finishing message
 * makes DismissHandler close the dialog. BackKeyListener sends the same request as the cancel
 * button but closes the dialog at once.
 */
package com.dorvedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvedor.LiveApplication;
import com.dorvedor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InviteDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button sendButton = null;
	private Button acceptButton = null;
	LiveApplication app = null;
	private LinearLayout container = null;
	private Context context = null;
	EditText messageInput = null;
	String visitorId = null;
	String operatorId = null;
	private String visitorName = null;
	private TextView hintView = null;
	private TextView titleView = null;
	String imType = "";
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that builds the
	 * dialog, so dismiss() runs there even though requests finish on background threads.
	 */
	Handler handler = new DismissHandler(this);

	public InviteDialog(Context context, int theme, String visitorId,
			String operatorId, String visitorName, String imType) {
		super(context, theme);
		this.context = context;
		this.visitorId = visitorId;
		this.operatorId = operatorId;
		this.visitorName = visitorName;
		this.imType = imType;
		// LiveApplication supplies the login URL and is passed on to NetworkUtils.httpPost.
		app = (LiveApplication) context.getApplicationContext();
	}

	private int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	// Scales the sp size by the (integer) ratio of the current to the standard
	// screen width and by the density relative to the standard density.
	public float computeTextSize(int defaultSize, int screenStandardWidth,
			float mutStandardPixelsDensity) {
		float dpToPx = spToPx(context, defaultSize);
		int screenCurrentWidth = getScreenWidth(context);
		float density = getDensity(context);
		// Example: 12 at scaledDensity 3 gives 36.5 from spToPx; with screenStandardWidth equal to
		// the current width, as onCreate passes, the ratio is 1, and density 3 over 3 is 1, so the
		// result is 36.5.
		return dpToPx * ((screenCurrentWidth / screenStandardWidth)
				* (density / mutStandardPixelsDensity));
	}

	public float getDensity(Context context) {
		float density = 0f;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		density = context.getResources().getDisplayMetrics().density;
		return density;
	}

	public float spToPx(Context context, float dp) {
		float density = 0;
		density = context.getResources().getDisplayMetrics().scaledDensity;
		// The 0.5 stays in the float result rather than rounding it: 12 at scaledDensity 2 gives
		// 24.5.
		float ret = dp * density + 0.5f;
		return ret;
	}

	public void sendRequest(String url, LiveApplication app,
			List<NameValuePair> params) {
		// Each call starts its own thread and returns at once.
		Thread thread = new Thread(new SendRequestTask(this, url, params, app));
		thread.start();
	}

	@Override
	public void onClick(View v) {
		String timeStamp = Long.toString(System.currentTimeMillis());
		String url = null;
		List<NameValuePair> postParams = null;
		switch (v.getId()) {
		case R.id.cancel_button:
			// Cancel sends the typed text with accept=0 and view=0 and leaves the dialog open
			// until DismissHandler receives the task's message.
			String text = messageInput.getText().toString();
			// TextUtils.isEmpty tests for both null and empty, so imType is appended only when it
			// has a value.
			if (TextUtils.isEmpty(imType)) {
				url = app.getLoginUrl() + "/OperatorServer?cmd=312&tm="
						+ timeStamp + "&visitorID=" + visitorId + "&operatorID="
						+ operatorId + "&accept=0&view=0";
			} else {
				url = app.getLoginUrl() + "/OperatorServer?cmd=312&tm="
						+ timeStamp + "&visitorID=" + visitorId + "&operatorID="
						+ operatorId + "&accept=0&view=0&imType=" + imType;
			}

			postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("msgContent", text));
			sendRequest(url, app, postParams);
			break;
		case R.id.confirm_button:
			// Confirm always sends an empty msgContent with accept=1 and view=1, ignoring the
			// input field.
			postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("msgContent", ""));
			if (TextUtils.isEmpty(imType)) {
				url = app.getLoginUrl() + "/OperatorServer?cmd=312&tm="
						+ timeStamp + "&visitorID=" + visitorId + "&operatorID="
						+ operatorId + "&accept=1&view=1";
			} else {
				url = app.getLoginUrl() + "/OperatorServer?cmd=312&tm="
						+ timeStamp + "&visitorID=" + visitorId + "&operatorID="
						+ operatorId + "&accept=1&view=1&imType=" + imType;
			}
			sendRequest(url, app, postParams);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invite_dialog);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		container = (LinearLayout) findViewById(R.id.container);
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		// Integer math multiplies before dividing: a 1080 by 1920 screen gives an 864 by 960
		// container.
		layoutParams.width = width * 4 / 5;
		layoutParams.height = height * 3 / 6;
		container.setLayoutParams(layoutParams);
		hintView = (TextView) findViewById(R.id.hint);
		sendButton = (Button) findViewById(R.id.cancel_button);
		acceptButton = (Button) findViewById(R.id.confirm_button);
		messageInput = (EditText) findViewById(R.id.input);
		sendButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				computeTextSize(12, getScreenWidth(context), 3f));
		// Without a visitorName the hint keeps the layout's text.
		if (!TextUtils.isEmpty(visitorName)) {

			hintView.setText(context.getResources().getString(R.string.invite)
					+ visitorName);
		}
		// Set after messageInput is assigned, since BackKeyListener reads it on each Back press.
		setOnKeyListener(new BackKeyListener(this));
	}
}

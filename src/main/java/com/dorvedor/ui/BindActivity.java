package com.dorvedor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorvedor.LiveApplication;
import com.dorvedor.R;
import com.dorvedor.ui.dialog.NoticeDialog;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Binds this device, under the serial number the serial screen stored, to an operator account.
 * The bind request runs on BindThread; BindResultHandler opens UnBindActivity on success or
 * shows what the server asked for: the token-code popup, the captcha popup or its refusal.
 */
public class BindActivity extends BaseActivity implements View.OnClickListener {
	LiveApplication app;
	Handler handler = new BindResultHandler(this);
	Window window;

	View progressBar;
	View companyIdInput;
	private EditText companyInput, operatorInput, passwordInput;
	private String companyId, operatorId, password;

	/** What the popups took; each goes with the next bind request only. */
	String hint = "", verifyCode = "";
	String captchaUrl;
	Bitmap captchaBitmap;

	// What the last bind request came back with; BindResultHandler reads them in this order.
	boolean pending, busy, requestInFlight, captchaRequired;
	String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		app = (LiveApplication) getApplication();
		window = getWindow();
		captchaUrl = app.getLoginUrl() + "/verifyImage";

		companyInput = (EditText) findViewById(R.id.company_id);
		operatorInput = (EditText) findViewById(R.id.operator_id);
		passwordInput = (EditText) findViewById(R.id.password);
		companyIdInput = companyInput;
		progressBar = findViewById(R.id.pbarLoginWaiting);
		findViewById(R.id.comfirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startBindThread();
	}

	final void startBindThread() {
		companyId = companyInput.getText().toString().trim();
		operatorId = operatorInput.getText().toString().trim();
		password = passwordInput.getText().toString();
		progressBar.setVisibility(View.VISIBLE);
		new BindThread(this).start();
	}

	/**
	 * Runs on BindThread: asks the server to bind the stored serial number to the account typed
	 * here ({L}/TokenServer?cmd=bind; reply "1" bound, "3" captcha needed, "4" token code needed,
	 * anything else refused). Only a bind the server confirms is stored.
	 */
	final boolean doBind() {
		busy = requestInFlight = captchaRequired = false;
		errorMessage = null;
		String url = app.getLoginUrl() + "/TokenServer?cmd=bind&serierNo="
				+ encode(TokenPreferences.getSerierNo(this)) + "&companyId=" + encode(companyId)
				+ "&operatorId=" + encode(operatorId) + "&epass="
				+ NetworkUtils.md5Hex(password) + "&token=" + encode(hint)
				+ "&verifyCode=" + encode(verifyCode);
		hint = "";
		verifyCode = "";
		String reply = NetworkUtils.httpGet(url, app).trim();
		if (reply.equals("1")) {
			TokenPreferences.setBind(this, true);
			TokenPreferences.setCompanyId(this, companyId);
			TokenPreferences.setOperatorId(this, operatorId);
			// the session is not connected just now: the handler says so after the bind
			busy = app.busy;
			return true;
		}
		if (reply.equals("3")) {
			captchaRequired = true;
		} else if (reply.equals("4")) {
			requestInFlight = true;
		} else {
			errorMessage = getString(R.string.bind_failed);
		}
		return false;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** The token-code popup. */
	final void showVerifyPopup(View anchor) {
		View view = getLayoutInflater().inflate(R.layout.logintokeninput, null);
		PopupWindow popup = popup(view);
		view.findViewById(R.id.inputTokentipview).setVisibility(View.GONE);
		EditText input = (EditText) view.findViewById(R.id.loginputtoken);
		view.findViewById(R.id.logintokenokbtn).setOnClickListener(
				new HintConfirmListener(this, input, popup));
		view.findViewById(R.id.logintokencancelbtn).setOnClickListener(new HintCancelListener(this, popup));
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/** The captcha popup: a fresh image from the server; a tap on it loads another. */
	final void showCaptchaPopup() {
		View view = getLayoutInflater().inflate(R.layout.loginvcodeinput, null);
		PopupWindow popup = popup(view);
		ImageView image = (ImageView) view.findViewById(R.id.vcodeImageView);
		Handler imageHandler = new CaptchaImageHandler(this, image);
		image.setOnClickListener(new CaptchaRefreshListener(this, imageHandler));
		EditText input = (EditText) view.findViewById(R.id.loginputvcode);
		view.findViewById(R.id.loginvcodeokbtn).setOnClickListener(
				new VerifyCodeConfirmListener(this, input, popup));
		view.findViewById(R.id.loginvcodecancelbtn).setOnClickListener(new VerifyCodeCancelListener(this, popup));
		popup.showAtLocation(companyIdInput, Gravity.CENTER, 0, 0);
		new Thread(new CaptchaLoadTask(this, imageHandler)).start();
	}

	private PopupWindow popup(View view) {
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setSoftInputMode(20);
		return popup;
	}

	final void showErrorDialog(String message) {
		NoticeDialog dialog = new NoticeDialog(this);
		dialog.setListener(new BindDialogDismissCallback(this, dialog));
		dialog.show();
		dialog.setTitleText(getString(R.string.attention));
		dialog.setMessageText(message);
	}
}

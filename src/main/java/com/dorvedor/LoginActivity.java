package com.dorvedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.LoginResult;
import com.dorvedor.utility.MessageParser;
import com.dorvedor.utility.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The operator login screen, opened from the home screen's login tab. The login (cmd=301) runs on
 * LoginCheckThread; LoginResultHandler opens the main screen or shows what the server asked
 * for: the token popup, the captcha popup or its refusal.
 */
public class LoginActivity extends Activity {
	LiveApplication app;
	Handler handler = new LoginResultHandler(this);
	Window window;

	EditText companyInput, operatorInput, passwordInput;
	View progressBar;
	View statusButton;
	TextView loginButton;
	CompoundButton rememberCheck, autoLoginCheck;

	String companyId, operatorId, password;
	/** 1 online, 2 busy, 3 away, 4 hidden: the status the login asks for. */
	int status = 1;
	/** What the popups took; each goes with the next login only. */
	String token = "", verifyCode = "";
	String verifyImageUrl;
	Bitmap verifyBitmap;

	final int[] statusIcons = { R.drawable.ic_title_b_v3, R.drawable.ic_title_l_v3,
			R.drawable.ic_title_o_v3, R.drawable.ic_title_off_v3 };
	final int[] statusNames = { R.string.live800_status_name_one, R.string.live800_status_name_two,
			R.string.live800_status_name_three, R.string.live800_status_name_four };
	final int[] statusChecked = new int[4];

	// What the last login came back with; LoginResultHandler reads them in this order.
	boolean loginOk, hideStatus, loginDenied, needsNotice, needsVerifyImage, needsToken;
	String errorMessage;
	private String tokenTip;
	/** The token-check login variant's company check (ui.LoginTokenCheckHandler); no login path starts it. */
	public com.dorvedor.model.UserInfo loginInfo;
	public Handler worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		app = (LiveApplication) getApplication();
		window = getWindow();
		verifyImageUrl = app.getLoginUrl() + "/verifyImage";

		companyInput = (EditText) findViewById(R.id.inpLoginCompanyID);
		operatorInput = (EditText) findViewById(R.id.inpLoginLoginID);
		passwordInput = (EditText) findViewById(R.id.inpLoginPassword);
		rememberCheck = (CompoundButton) findViewById(R.id.inpLoginSave);
		autoLoginCheck = (CompoundButton) findViewById(R.id.inpLoginAutoLogin);
		statusButton = findViewById(R.id.btnSelectLoginStatus);
		progressBar = findViewById(R.id.pbarLoginWaiting);
		loginButton = (TextView) findViewById(R.id.login);

		// Ticking auto-login ticks remember; unticking remember unticks auto-login.
		autoLoginCheck.setOnCheckedChangeListener(new RememberPasswordCheckListener(this));
		rememberCheck.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
		statusButton.setOnClickListener(new LoginButtonClickListener(this));
		findViewById(R.id.btnStartLogin).setOnClickListener(new LoginSubmitClickListener(this));
		loginButton.setOnClickListener(new ServerSwitchClickListener(this));

		// The last account used fills the form.
		app.selectAccount(null, null);
		if (app.accounts != null) {
			companyInput.setText(app.companyId);
			operatorInput.setText(app.loginId);
			passwordInput.setText(app.passWord);
			rememberCheck.setChecked(app.passWord.length() > 0);
			autoLoginCheck.setChecked(app.isAutoLogin());
			status = app.loginStatus;
		}
		updateStatusIcon(status);
		if (savedInstanceState == null && autoLoginCheck.isChecked()) {
			saveInputs();
			startLogin();
		}
	}

	final void saveInputs() {
		companyId = companyInput.getText().toString().trim();
		operatorId = operatorInput.getText().toString().trim();
		password = passwordInput.getText().toString();
	}

	final void startLogin() {
		progressBar.setVisibility(View.VISIBLE);
		new LoginCheckThread(this).start();
	}

	/**
	 * Runs on LoginCheckThread: logs in with the form's values and what the popups took, and
	 * sets the flags LoginResultHandler reads. Only a success returns true.
	 */
	final boolean doLogin() {
		hideStatus = loginDenied = needsNotice = needsVerifyImage = needsToken = false;
		errorMessage = null;
		String sentToken = token;
		String sentCode = verifyCode;
		token = "";
		verifyCode = "";
		LoginResult result = login(app, companyId, operatorId, password, status, sentToken, sentCode);
		if (result == null) {
			errorMessage = getString(R.string.login_toast_phonenotconnecting);
			return false;
		}
		if ("1".equals(result.resultType)) {
			app.saveAccount(companyId, operatorId, rememberCheck.isChecked() ? password : "", status);
			app.setAutoLogin(autoLoginCheck.isChecked());
			// The session's password, for logging in again when the session is lost.
			app.passWord = password;
			hideStatus = "1".equals(result.old);
			return true;
		}
		if ("3".equals(result.resultType)) {
			needsVerifyImage = true;
		} else if ("4".equals(result.resultType)) {
			tokenTip = result.content;
			// token="2": this account logs in only from a bound device.
			if ("2".equals(result.token) && !TokenPreferences.isBind(this)) {
				needsToken = true;
			} else if (sentToken.length() > 0) {
				needsNotice = true;
			} else {
				loginDenied = true;
			}
		} else {
			errorMessage = result.content;
		}
		return false;
	}

	/**
	 * The login request, cmd=301 with companyId, operatorId, status, token and verifyCode;
	 * NetworkUtils.login adds the MD5 of the password as epass. On success the application
	 * takes the account for the session. Returns null when no reply could be read.
	 */
	static LoginResult login(LiveApplication app, String companyId, String operatorId,
			String password, int status, String token, String verifyCode) {
		String url = app.getLoginUrl() + "/OperatorServer?cmd=301&companyId=" + encode(companyId)
				+ "&operatorId=" + encode(operatorId) + "&status=" + status + "&token="
				+ encode(token) + "&verifyCode=" + encode(verifyCode);
		String body = NetworkUtils.login(url, NetworkUtils.md5Hex(password), app);
		MessageParser parser = TextUtils.isEmpty(body) ? null : NetworkUtils.parseXmlHandler(body);
		LoginResult result = parser == null ? null : parser.getSessionResponse();
		if (result != null && "1".equals(result.resultType)) {
			app.companyId = companyId;
			app.loginId = operatorId;
			app.passWord = password;
			app.loginStatus = status;
			app.tabInfo = result;
			// the operator's own id, which the chat and visitor screens compare with
			LiveApplication.pendingText = result.operatorId;
		}
		return result;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	final void showStatusPicker() {
		for (int i = 0; i < statusChecked.length; i++) {
			statusChecked[i] = i == status - 1 ? R.drawable.ic_selected : 0;
		}
		new AlertDialog.Builder(this).setAdapter(new LoginServerListAdapter(this),
				new ServerChoiceDialogListener(this)).show();
	}

	final void updateStatusIcon(int status) {
		if (status < 1 || status > statusIcons.length) {
			this.status = status = 1;
		}
		((ImageButton) statusButton).setImageResource(statusIcons[status - 1]);
	}

	/** The token popup; with notice its tip shows why the last code was refused. */
	final void showTokenPopup(View anchor, boolean notice) {
		View view = getLayoutInflater().inflate(R.layout.logintokeninput, null);
		PopupWindow popup = popup(view);
		TextView tip = (TextView) view.findViewById(R.id.inputTokentipview);
		tip.setText(tokenTip);
		tip.setVisibility(notice ? View.VISIBLE : View.GONE);
		EditText input = (EditText) view.findViewById(R.id.loginputtoken);
		view.findViewById(R.id.logintokenokbtn).setOnClickListener(
				new ServerInputConfirmListener(this, input, popup));
		view.findViewById(R.id.logintokencancelbtn).setOnClickListener(new PopupCancelListener(this, popup));
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/** The captcha popup: a fresh image from the server; a tap on it loads another. */
	final void showVerifyPopup() {
		View view = getLayoutInflater().inflate(R.layout.loginvcodeinput, null);
		PopupWindow popup = popup(view);
		ImageView image = (ImageView) view.findViewById(R.id.vcodeImageView);
		Handler imageHandler = new CaptchaImageHandler(this, image);
		image.setOnClickListener(new RefreshCaptchaClickListener(this, imageHandler));
		EditText input = (EditText) view.findViewById(R.id.loginputvcode);
		view.findViewById(R.id.loginvcodeokbtn).setOnClickListener(
				new SecondaryInputConfirmListener(this, input, popup));
		view.findViewById(R.id.loginvcodecancelbtn).setOnClickListener(new PopupCloseListener(this, popup));
		popup.showAtLocation(statusButton, Gravity.CENTER, 0, 0);
		new Thread(new CaptchaLoadRunnable(this, imageHandler)).start();
	}

	private PopupWindow popup(View view) {
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setSoftInputMode(20);
		return popup;
	}

	public void showErrorMessage(String message) {
		showMessageDialog(this, message);
	}

	static void showMessageDialog(LoginActivity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(R.string.log_message_logininputerrortipbutton,
						new EmptyDialogClickListener(activity)).show();
	}

	static void showToast(LoginActivity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	final boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}

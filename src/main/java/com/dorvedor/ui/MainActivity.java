/*
 * Home screen with three tabs that open a web page, the login screen, or the bind/unbind screen.
 * On creation it syncs the server clock on a background thread when a network is present, shows a
 * splash activity while a stored flag is still true, sizes the tabs from the screen width, and
 * starts a progress ticker. The ticker is a loop between ProgressTask, which advances progressBar
 * by one step, and ClockHandler, which reposts the task one second later. onDestroy removes both
 * the queued message and the task to end that loop.
 */
package com.dorvedor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvedor.AppActivityManager;
import com.dorvedor.FlashActivity;
import com.dorvedor.LiveApplication;
import com.dorvedor.R;
import com.dorvedor.util.AppState;
import com.dorvedor.util.ScreenMetrics;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.NetworkUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned in onCreate after the launcher-duplicate check, so it is null if that check
	 * finishes the activity early.
	 */
	private LiveApplication app;

	private TextView tabWeb, tabLogin, tabUnbind;
	private EditText viewText;
	private View logoLayout;

	/**
	 * Package-private so that ClockHandler and ProgressTask can reach them. The handler binds to
	 * the looper of the thread that builds the activity.
	 */
	Handler timerHandler = new ClockHandler(this);
	Runnable timerTask = new ProgressTask(this);
	/**
	 * Its maximum is set to 60 in initViews; at one step per second, a full cycle takes about a
	 * minute before it resets to 0.
	 */
	ProgressBar progressBar;

	/**
	 * Called from AutoSyncTask on a background thread because it makes an HTTP request. The
	 * trimmed body is parsed as milliseconds, and AppState.lastTime stores the server time minus
	 * the device time, for example 1000500 minus 1000000 gives 500.
	 */
	final void syncServerTime() {
		String time = NetworkUtils.httpGetString(app.getLoginUrl()
				+ "/live800time.jsp");
		// A null or empty response leaves the previous offset unchanged; a non-numeric body is
		// caught and logged.
		if (!TextUtils.isEmpty(time)) {
			try {
				Long serverTime = Long.valueOf(Long.parseLong(time.trim()));
				AppState.lastTime = serverTime
						- System.currentTimeMillis();
			} catch (NumberFormatException e) {
				LiveApplication.logWithTime("已捕获的异常:\r\n",
						LiveApplication.stackTraceToString(e));
			}
		}
	}

	/**
	 * Gives the clicked tab the selected background, icon and dark text colour, and gives the
	 * other two the normal versions; ids other than the three tabs change nothing.
	 */
	private void updateTabs(View v) {
		switch (v.getId()) {
		case R.id.tab_debug:
			tabLogin.setBackgroundResource(R.drawable.tab_normal_border);
			tabUnbind.setBackgroundResource(R.drawable.tab_normal_right_border);
			tabWeb.setBackgroundResource(R.drawable.tab_selected_left_border);

			tabLogin.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.login_unselect_img), null, null);
			tabUnbind.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.unbind_unselect_img), null, null);
			tabWeb.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.wap_selected_img), null, null);
			
			tabWeb.setTextColor(Color.parseColor("#5c341e"));
			tabUnbind.setTextColor(Color.parseColor("#ababac"));
			tabLogin.setTextColor(Color.parseColor("#ababac"));
			break;

		case R.id.tab_login:
			tabWeb.setBackgroundResource(R.drawable.tab_normal_left_border);
			tabUnbind.setBackgroundResource(R.drawable.tab_normal_right_border);
			tabLogin.setBackgroundResource(R.drawable.tab_selected_border);
		
			tabWeb.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.wap_unselect_img), null, null);
            tabUnbind.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.unbind_unselect_img), null, null);
            tabLogin.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.login_selected_img), null, null);
			
			tabWeb.setTextColor(Color.parseColor("#ababac"));
			tabUnbind.setTextColor(Color.parseColor("#ababac"));
			tabLogin.setTextColor(Color.parseColor("#5c341e"));
			break;

		case R.id.tab_unbind:
			tabWeb.setBackgroundResource(R.drawable.tab_normal_left_border);
			tabLogin.setBackgroundResource(R.drawable.tab_normal_border);
			tabUnbind.setBackgroundResource(R.drawable.tab_selected_right_border);

			tabWeb.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.wap_unselect_img), null, null);
			tabLogin.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.login_unselect_img), null, null);
			tabUnbind.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.unbind_selected_img), null, null);
			
			tabWeb.setTextColor(Color.parseColor("#ababac"));
			tabUnbind.setTextColor(Color.parseColor("#5c341e"));
			tabLogin.setTextColor(Color.parseColor("#ababac"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes every activity tracked by AppActivityManager before the default back handling,
		// not just this screen.
		AppActivityManager.getInstance().finishAll();
		super.onBackPressed();
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		// Styling runs first for any click, then navigation follows. The no-network toast is only
		// a warning, and the web or login screen opens anyway; the unbind tab skips the check.
		updateTabs(v); // 改变颜色
		// 监听点击事件
		switch (v.getId()) {
		case R.id.tab_debug: {
			if (!isNetworkAvailable(this)) {
				showToast(getResources().getString(R.string.no_network));
			}
			openWebView();
			break;
		}
		case R.id.tab_login: {
			if (!isNetworkAvailable(this)) {
				showToast(getResources().getString(R.string.no_network));
			}
			openLogin();
			break;
		}
		case R.id.tab_unbind: {
			unbindDevice(); // 点击按钮解绑
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the launcher starts this screen while the task already has activities below it,
		// this instance finishes and returns at once, so no second home screen is built.
		if (!this.isTaskRoot()) {
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				this.finish();
				return;
			}
		}

		app = (LiveApplication) getApplication();

		// The clock sync is only attempted if a connection exists at startup.
		if (isNetworkAvailable(this)) {
			new Thread(new AutoSyncTask(this)).start();
		}

		// Mode 0 is private mode. The flag defaults to true, so the first launch shows
		// FlashActivity and then stores false with a synchronous commit.
		SharedPreferences spf = getSharedPreferences(
				"liveloginmessage", 0);
		boolean falg = spf.getBoolean("login_show_flashactivity",
				true);
		if (falg) {
			startActivity(new Intent(this, FlashActivity.class));
			SharedPreferences.Editor editor = spf.edit();
			editor.putBoolean("login_show_flashactivity", false);
			editor.commit();
		}

		setContentView(R.layout.activity_main);

		initViews();
		bindListeners();

		// Starts the ticker: timerTask runs once soon on this handler, and ClockHandler keeps
		// rescheduling it after that.
		timerHandler.post(timerTask);
	}

	/**
	 * All sizes scale from width, which is half the screen width minus 48 pixels, using ratios
	 * over 293. For a 1080-pixel screen, width is 492, height is 492*424/293 = 711, tabWidth is
	 * 829 and tabHeight is 411.
	 */
	private void initViews() {
		tabWeb = (TextView) findViewById(R.id.tab_debug);
		tabLogin = (TextView) findViewById(R.id.tab_login);
		tabUnbind = (TextView) findViewById(R.id.tab_unbind);
		viewText = (EditText) findViewById(R.id.view_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(60);

		logoLayout = findViewById(R.id.login_logo);

		int width = (ScreenMetrics.of(this).width) / 2 - 48;
		int height = width * 424 / 293;
		int tabWidth = width * 494 / 293;
		int tabHeight = width * 245 / 293;

		LinearLayout.LayoutParams tabWebPara = new LinearLayout.LayoutParams(
				width, height);
		// Negative margins of width*12/293 (20 pixels in the example) on the touching sides of the
		// web and login tabs make them overlap slightly.
		tabWebPara.rightMargin = -(width * 12 / 293);
		tabWebPara.topMargin = 1;
		tabWeb.setLayoutParams(tabWebPara);
		int Dimn = (width * 324 / 586);
		tabWeb.setPadding(width * (-77) / 293, height / 3, 0, 0);

		LinearLayout.LayoutParams tabLoginPara = new LinearLayout.LayoutParams(
				width, height);
		tabLoginPara.leftMargin = -(width * 12 / 293);
		tabLogin.setLayoutParams(tabLoginPara);
		tabLogin.setPadding(width * 57 / 293, height / 3, 0, 0);

		// The cast requires tabUnbind's parent in the layout to be a RelativeLayout; otherwise a
		// ClassCastException is thrown here. The tab starts styled as selected.
		RelativeLayout.LayoutParams tabUnbindPara = (RelativeLayout.LayoutParams) tabUnbind
				.getLayoutParams();
		tabUnbindPara.width = tabWidth;
		tabUnbindPara.height = tabHeight;
		tabUnbindPara.topMargin = -(width * 108 / 293);
		tabUnbind.setLayoutParams(tabUnbindPara);
		tabUnbind.setBackgroundResource(R.drawable.tab_selected_right_border);
		tabUnbind.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.unbind_selected_img),
				null, null);
		int padding = width * 45 / 293;
		tabUnbind.setPadding(0, padding, 0, 10);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoLayout
				.getLayoutParams();
		layoutParams.width = width * 229 / 293;
		layoutParams.height = width * 229 / 293;
		logoLayout.setLayoutParams(layoutParams);

		// The tab label follows the stored bind state: the unbind title when bound, and the serial
		// number entry title otherwise.
		if (TokenPreferences.isBind(this)) {
			tabUnbind.setText(R.string.unbind_title);
		} else {
			tabUnbind.setText(R.string.input_serial_number_title);
		}
	}

	private void bindListeners() {
		tabWeb.setOnClickListener(this);
		tabLogin.setOnClickListener(this);
		tabUnbind.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AppState.ready is cleared each time this screen resumes; UnBindActivity reads that flag
		// to choose which main screen to return to.
		AppState.ready = false;
	}

	private void openWebView() {
		Intent webView = new Intent(this, WebViewActivity.class);
		webView.putExtra("url", this.getString(R.string.web_url));
		startActivity(webView);
	}

	private void openLogin() {
		startActivity(new Intent(this, com.dorvedor.LoginActivity.class));
	}

	/**
	 * Clears the selected account and the ready flag, then opens UnBindActivity if a binding is
	 * stored, or serial number input if not.
	 */
	private void unbindDevice() {
		app.selectAccount((String) null, (String) null);
		AppState.ready = false;

		if (TokenPreferences.isBind(this)) {
			startActivity(new Intent(this, UnBindActivity.class));
		} else {
			startActivity(new Intent(this, InputSerierNoActivity.class));
		}
	}

	/**
	 * Any exception from the connectivity lookup is logged and treated as no network.
	 */
	public boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			return ni != null && ni.isConnected();
		} catch (Exception e) {
			LiveApplication.logWithTime("已捕获的异常:\r\n",
					LiveApplication.stackTraceToString(e));
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing both the queued message 0 and the posted task is needed; if either one were
		// left, the ticker would keep running after the activity is destroyed.
		timerHandler.removeMessages(0);
		timerHandler.removeCallbacks(timerTask);
	}

	/**
	 * ProgressTask calls this each time the bar is full, just before the bar resets.
	 */
	final void logDebug() {
		Log.d("sky", "test");
	}
}

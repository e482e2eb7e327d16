/*
 * Shows and edits the auto-reply and auto-welcome settings while hosted in a settings activity
 * group. onCreate binds the views and registers a broadcast receiver. loadSettings then fills the
 * application-wide WelcomeInfo from a stored JSON string, or builds defaults, and puts its values
 * into the text rows. Tapping a switch writes the new flag straight into that shared object,
 * records which switch changed in pendingState, and schedules an AutoResponseTimerTask on the
 * Timer after pollDelay. Tapping a row opens an editor activity through the parent group with
 * request code 100, and onActivityResult shows the returned "msg" according to the result code.
 */
package com.dorvedor;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvedor.model.AutoReplyManager;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.util.WelcomeInfo;

import java.util.Timer;

public class AutomaticResponseActivity extends Activity implements
		View.OnClickListener, ActivityResultListener2 {

	/**
	 * One Timer per activity; every switch task runs on its single background thread, and
	 * onDestroy cancels it.
	 */
	private Timer timer = null;
	/**
	 * Holds the most recently scheduled task, so that a newer tap can cancel it before it fires.
	 */
	private AutoResponseTimerTask pollTask = null;
	private Button titleButton = null;
	private MainActivity mainActivity = null;
	private SettingActivityGroup settingGroup = null;
	private Intent intent = null;
	LiveApplication app = null;
	private AutoResponseBroadcastReceiver receiver = null;
	/**
	 * Built in onCreate; sendRequest builds a new one only when this is null.
	 */
	private AutoReplyManager requestHelper = null;

	/**
	 * All four editor launches share this code, so onActivityResult tells the editors apart by
	 * resultCode instead.
	 */
	private final int requestCode = 100;

	/**
	 * 定时任务的延迟时间(毫秒)
	 */
	private int pollDelay = 1500;

	/**
	 * 自动回复开关的标识
	 */
	int replyState = 1;
	/**
	 * 自动欢迎开关的标识
	 */
	int welcomeState = 2;

	/**
	 * Result codes the editors send back: 1 is reply content, 2 is delay, 3 is count and 4 is
	 * welcome content.
	 */
	private final int optionOne = 1;
	private final int optionTwo = 2;
	private final int optionThree = 3;
	private final int optionFour = 4;

	/**
	 * Both start true; loadSettings sets them and onCreate then sets them again from the stored
	 * flags.
	 */
	boolean replyEnabled = true;
	boolean welcomeEnabled = true;

	private LinearLayout replyOnLayout = null;
	private TextView replyOffText = null;
	private TextView welcomeOffText = null;
	private LinearLayout welcomeOnLayout = null;

	private ImageView replySwitch = null;
	private ImageView welcomeSwitch = null;

	private RelativeLayout replyRow = null;
	private RelativeLayout delayRow = null;
	private RelativeLayout numberRow = null;
	private RelativeLayout welcomeRow = null;

	private TextView replyText = null;
	private TextView delayText = null;
	private TextView numberText = null;
	private TextView welcomeText = null;

	/**
	 * Raw strings copied from the config in loadSettings; the row taps pass them to the editors as
	 * the "msg" extra.
	 */
	private String welcomeFlag = null;
	private String replyContent = null;
	private String welcomeContent = null;
	private String replyFlag = null;
	private String delayTime = null;
	private String numberValue = null;

	ImageView replyArrow = null;
	ImageView delayArrow = null;
	ImageView numberArrow = null;
	ImageView welcomeArrow = null;

	/**
	 * Fallbacks when nothing is stored or a field is empty; "1" means on, the delay is in seconds
	 * and is shown with an "s" suffix, and the count defaults to 3.
	 */
	private String defaultReplyFlag = "1";
	private String defaultWelcomeFlag = "1";
	private String defaultDelayTime = "60";
	private String defaultNumber = "3";

	/**
	 * Set to replyState (1) or welcomeState (2) on each switch tap, so only the switch tapped last
	 * is recorded.
	 */
	int pendingState = 0;

	/**
	 * Must run after the text views are bound, since it writes to them.
	 */
	private void loadSettings() {
		Gson gson = new Gson();
		String adout = TokenPreferences.getAdout(this);
		// Replacing the field on the application object makes every holder of the app see the
		// reloaded settings; Gson returns null for a null or empty string, which leads into the
		// default branch.
		app.secondaryConfigHelper = gson.fromJson(adout, WelcomeInfo.class);

		if (app.secondaryConfigHelper == null) {
			app.secondaryConfigHelper = new WelcomeInfo();
			app.secondaryConfigHelper.setEnableAutoResponse(defaultReplyFlag);
			app.secondaryConfigHelper.setEnableAutoWelcome(defaultWelcomeFlag);
			app.secondaryConfigHelper.setResponseContent(getResources()
					.getString(R.string.auto_talk_default_content));
			app.secondaryConfigHelper.setAutoResponseSlice(defaultDelayTime);
			app.secondaryConfigHelper.setAutoResponseCount(defaultNumber);
			app.secondaryConfigHelper.setWelcomeContent(getResources()
					.getString(R.string.auto_welcome_default_content));
		}
		welcomeFlag = app.secondaryConfigHelper.getEnableAutoWelcome();
		replyContent = app.secondaryConfigHelper.getResponseContent();
		welcomeContent = app.secondaryConfigHelper.getWelcomeContent();
		replyFlag = app.secondaryConfigHelper.getEnableAutoResponse();
		delayTime = app.secondaryConfigHelper.getAutoResponseSlice();
		numberValue = app.secondaryConfigHelper.getAutoResponseCount();
		// Only the exact string "0" turns a switch off; null, "", "1" or "2" all leave it on.
		if (!TextUtils.isEmpty(replyFlag) && replyFlag.equals("0")) {
			replyEnabled = false;
		} else {
			replyEnabled = true;
		}

		if (!TextUtils.isEmpty(welcomeFlag) && welcomeFlag.equals("0")) {
			welcomeEnabled = false;
		} else {
			welcomeEnabled = true;
		}
		replyText.setText((TextUtils.isEmpty(replyContent) ? (getResources()
				.getString(R.string.auto_talk_default_content)) : replyContent));
		// An empty delay shows "60s"; a stored "45" shows "45s".
		delayText
				.setText(TextUtils.isEmpty(delayTime) ? defaultDelayTime + "s"
						: delayTime + "s");
		numberText
				.setText(TextUtils.isEmpty(numberValue) ? defaultNumber
						: numberValue);
		welcomeText
				.setText((TextUtils.isEmpty(welcomeContent) ? (getResources()
						.getString(R.string.auto_welcome_default_content))
						: welcomeContent));
	}

	/**
	 * Runs on the timer's thread. The helper is made in onCreate on the UI thread, so the reply
	 * comes back there, where the callback may toast and change the switches.
	 */
	final void sendRequest(final int flag) {
		// Looper.prepare gives the calling thread a message queue before the manager is built on
		// it; Android allows this once per thread.
		if (requestHelper == null) {
			Looper.prepare();
			requestHelper = new AutoReplyManager(
					getApplicationContext());
		}
		// Each call issues a new asynchronous fetch, and the callback carries this activity and
		// the flag.
		requestHelper
				.fetchSettingAsync(new AutoResponseSaveCallback(this, flag));
	}

	/**
	 * Exactly one of the on-layout and the off-text is visible at a time, and the switch image
	 * follows the same state; updateWelcomeView does the same for the welcome row.
	 */
	final void updateReplyView(boolean isAutoReplyOpen) {
		if (isAutoReplyOpen) {
			replyOffText.setVisibility(View.GONE);
			replyOnLayout.setVisibility(View.VISIBLE);
			replySwitch.setBackgroundResource(R.drawable.btn_on);
		} else {
			replyOnLayout.setVisibility(View.GONE);
			replyOffText.setVisibility(View.VISIBLE);
			replySwitch.setBackgroundResource(R.drawable.btn_off);
		}
	}

	/**
	 * The permission argument limits delivery to senders that hold
	 * LiveApplication.BROADCAST_PERMISSION; onDestroy unregisters the receiver.
	 */
	private void registerChangeReceiver() {
		receiver = new AutoResponseBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorvedor.AutomaticResponseActivity");
		registerReceiver(receiver, filter, LiveApplication.BROADCAST_PERMISSION, null);
	}

	final void updateWelcomeView(boolean isAutoWelcomeOpen) {
		if (isAutoWelcomeOpen) {
			welcomeOffText.setVisibility(View.GONE);
			welcomeOnLayout.setVisibility(View.VISIBLE);
			welcomeSwitch.setBackgroundResource(R.drawable.btn_on);
		} else {
			welcomeOnLayout.setVisibility(View.GONE);
			welcomeOffText.setVisibility(View.VISIBLE);
			welcomeSwitch.setBackgroundResource(R.drawable.btn_off);
		}
	}

	/**
	 * The null check lets teardown proceed even if registration never happened.
	 */
	private void unregisterChangeReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 100 is handled; data and its extras are read without a check, so every handled
		// result code needs a "msg" extra.
		if (requestCode == this.requestCode) {
			switch (resultCode) {
			case optionOne:
				replyText.setText(data.getExtras().getString("msg"));
				break;
			case optionTwo:
				// Adds the same "s" suffix that loadSettings uses, so the row looks alike after an
				// edit.
				delayText.setText(data.getExtras().getString("msg") + "s");
				break;
			case optionThree:
				numberText.setText(data.getExtras().getString("msg"));
				break;
			case optionFour:
				welcomeText.setText(data.getExtras().getString("msg"));
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.reply_switch:
			// The new flag goes into the shared config at once, before the delayed task runs.
			replyEnabled = !replyEnabled;
			app.secondaryConfigHelper
					.setEnableAutoResponse(replyEnabled ? "1" : "0");
			pendingState = replyState;
			// Cancelling the older task leaves one task per burst: taps at 0 ms and 1000 ms leave
			// a single task due at 2500 ms. If reply and then welcome are tapped within that
			// window, pendingState ends at 2.
			if (pollTask != null) {
				pollTask.cancel();
			}
			pollTask = new AutoResponseTimerTask(AutomaticResponseActivity.this);
			timer.schedule(pollTask, pollDelay);
			updateReplyView(replyEnabled);
			Log.d("TAG", "点击时" + app.secondaryConfigHelper.toString());
			break;
		case R.id.reply_row:
			intent = new Intent(this, AutoTalkContentActivity.class);
			intent.putExtra("msg", replyContent);
			// Started from the parent group, so Android delivers the result to the group rather
			// than to this activity.
			getParent().startActivityForResult(intent, requestCode);
			break;
		case R.id.delay_time_row:
			intent = new Intent(this, AutoTalkDelayTimeActivity.class);
			intent.putExtra("msg", delayTime);
			getParent().startActivityForResult(intent, requestCode);
			break;
		case R.id.number_row:
			intent = new Intent(this, AutoTalkNumberActivity.class);
			intent.putExtra("msg", numberValue);
			getParent().startActivityForResult(intent, requestCode);
			break;
		case R.id.welcome_switch:
			welcomeEnabled = !welcomeEnabled;
			app.secondaryConfigHelper
					.setEnableAutoWelcome(welcomeEnabled ? "1" : "0");
			pendingState = welcomeState;
			if (pollTask != null) {
				pollTask.cancel();
			}
			pollTask = new AutoResponseTimerTask(AutomaticResponseActivity.this);
			timer.schedule(pollTask, pollDelay);
			updateWelcomeView(welcomeEnabled);
			break;
		case R.id.welcome_content_row:
			intent = new Intent(this, AutoWelcomeContentActivity.class);
			intent.putExtra("msg", welcomeContent);
			getParent().startActivityForResult(intent, requestCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Views are bound and listeners set before loadSettings, which writes into the text rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveaccount);
		// 获得Application
		app = (LiveApplication) this.getApplication();
		// 初始化定时器
		timer = new Timer();
		requestHelper = new AutoReplyManager(getApplicationContext());
		// 初始化SettingActivityGroup
		settingGroup = (SettingActivityGroup) getParent();
		// 初始化MainActivity
		mainActivity = (MainActivity) settingGroup.getParent();
		// 得到hearder上的Button
		titleButton = (Button) mainActivity.findViewById(R.id.action_btn);
		// The header button belongs to MainActivity; only its text is changed here and no listener
		// is attached.
		titleButton.setText(getResources().getString(R.string.save));

		replyOnLayout = (LinearLayout) findViewById(R.id.reply_on_layout);
		replyOffText = (TextView) findViewById(R.id.reply_off_text);
		welcomeOffText = (TextView) findViewById(R.id.welcome_off_text);
		welcomeOnLayout = (LinearLayout) findViewById(R.id.welcome_on_layout);

		replySwitch = (ImageView) findViewById(R.id.reply_switch);
		welcomeSwitch = (ImageView) findViewById(R.id.welcome_switch);

		replyRow = (RelativeLayout) findViewById(R.id.reply_row);
		delayRow = (RelativeLayout) findViewById(R.id.delay_time_row);
		numberRow = (RelativeLayout) findViewById(R.id.number_row);
		welcomeRow = (RelativeLayout) findViewById(R.id.welcome_content_row);

		replyText = (TextView) findViewById(R.id.reply_text);
		delayText = (TextView) findViewById(R.id.delay_time_text);
		numberText = (TextView) findViewById(R.id.number_text);
		welcomeText = (TextView) findViewById(R.id.welcome_content_text);

		replyArrow = (ImageView) findViewById(R.id.reply_arrow);
		delayArrow = (ImageView) findViewById(R.id.delay_time_arrow);
		numberArrow = (ImageView) findViewById(R.id.number_arrow);
		welcomeArrow = (ImageView) findViewById(R.id.welcome_content_arrow);

		welcomeRow.setOnClickListener(this);
		numberRow.setOnClickListener(this);
		delayRow.setOnClickListener(this);
		replyRow.setOnClickListener(this);
		replySwitch.setOnClickListener(this);
		welcomeSwitch.setOnClickListener(this);
		registerChangeReceiver();

		loadSettings();
		Log.d("TAG", app.secondaryConfigHelper.toString());
		// A second, stricter rule: null keeps the loadSettings value, empty means off, and any
		// other value is on only if it parses to 1, so "2" ends up off here although loadSettings
		// made it on.
		if (app.secondaryConfigHelper.getEnableAutoResponse() != null) {
			if (TextUtils.isEmpty(app.secondaryConfigHelper
					.getEnableAutoResponse())) {
				replyEnabled = false;
			} else {
				replyEnabled = Integer.parseInt(app.secondaryConfigHelper
						.getEnableAutoResponse()) == 1;
			}
		}

		if (app.secondaryConfigHelper.getEnableAutoWelcome() != null) {
			if (TextUtils.isEmpty(app.secondaryConfigHelper
					.getEnableAutoWelcome())) {
				welcomeEnabled = false;
			} else {
				welcomeEnabled = Integer.parseInt(app.secondaryConfigHelper
						.getEnableAutoWelcome()) == 1;
			}
		}
		Log.d("TAG", "初始化时：" + app.secondaryConfigHelper.toString());
		// Applies the final states to both rows.
		updateReplyView(replyEnabled);
		updateWelcomeView(welcomeEnabled);
	}

	/**
	 * Cancelling the timer drops any scheduled task that has not yet run, so a switch tapped less
	 * than 1500 ms before leaving is never sent.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterChangeReceiver();
		timer.cancel();
	}

}

/*
 * Builds the settings tab's root page inside SettingActivityGroup. Each switch is filled from its
 * saved setting before it gets its listener, and each row gets a click listener that opens another
 * screen or starts an action. The feedback row alone is handled inline, and it refuses to open
 * while the application is busy. Results of the FAQ update check come back through the
 * SendCallback methods and are handed to the handler as text.
 */
package com.dorvedor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dorvedor.callback.SendCallback;
import com.dorvedor.sender.MessageSender;
import com.dorvedor.server.url.StatusUrlRequest;
import com.dorvedor.server.url.UrlSource;
import com.dorvedor.util.TokenPreferences;

/**
 * The settings tab's root page, hosted in SettingActivityGroup: the alert and visitor switches,
 * and the rows that open the other settings screens inside the group.
 */
public class LiveSettingActivity extends Activity implements SendCallback {
	LiveApplication app = null;
	SettingActivityGroup settingGroup = null;
	StatusUrlRequest loginRequest = null;
	MessageSender apiClient = new MessageSender();
	/**
	 * Receives the FAQ check's tip text from onSendSuccess and onSendFailure, which are called
	 * from the sender's thread.
	 */
	private Handler handler = new SettingToastHandler(this);

	/**
	 * The switch shows the saved value before its listener is set, so showing it saves nothing.
	 */
	private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_setting);
		app = (LiveApplication) getApplication();
		// The hosting group, which the feedback row uses to switch pages; the cast fails if this
		// page is started outside a SettingActivityGroup.
		settingGroup = (SettingActivityGroup) getParent();

		bindSwitch(R.id.setacceptmessage, app.isMessageNotify(), new LiveSettingCheckedListener(this));
		bindSwitch(R.id.setquakealert, app.isQuakeAlert(), new VibrateOnCheckListener(this));
		bindSwitch(R.id.setsoundalert, app.isSoundAlert(), new NotificationSoundCheckListener(this));
		bindSwitch(R.id.setautologin, app.isAutoLogin(), new SettingOptionCheckListener(this));
		// Unlike the other switches, auto-reply reads its state from TokenPreferences rather than
		// from the application.
		bindSwitch(R.id.setautoreply, TokenPreferences.getAdoutReply(this), new SettingStateCheckListener(this));
		bindSwitch(R.id.setshowvisitor, app.isShowVisitor(), new SettingStatusCheckListener(this));

		findViewById(R.id.setmanageaccount).setOnClickListener(new ManageAccountClickListener(this));
		findViewById(R.id.AutomaticResponse).setOnClickListener(new AutoResponseClickListener(this));
		findViewById(R.id.change_password).setOnClickListener(new ChangePasswordClickListener(this));
		findViewById(R.id.update_faq).setOnClickListener(new SettingSendClickListener(this));
		findViewById(R.id.phoneToken).setOnClickListener(new UnbindClickListener(this));
		findViewById(R.id.setoperatehelp).setOnClickListener(new OperateHelpClickListener(this));
		findViewById(R.id.setgetsuggest).setOnClickListener(new StartServiceClickListener(this));
		findViewById(R.id.setliveabout).setOnClickListener(new AboutClickListener(this));
		// The feedback page; the group steps back through its web history first.
		findViewById(R.id.setfeedbacksuggest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While the application is busy, the row only shows the busy tip and the group
				// keeps its current page.
				if (app.busy) {
					Toast.makeText(LiveSettingActivity.this, getResources().getString(R.string.busy),
							Toast.LENGTH_SHORT).show();
					return;
				}
				settingGroup.showActivity("FeedbackSuggestActivity", FeedbackSuggestActivity.class);
				settingGroup.setHeaderState(0, getResources().getString(R.string.setting_feedback_suggest), 4);
			}
		});
	}

	/** The FAQ update check (cmd=320) was taken; called on the sender's thread. */
	@Override
	public void onSendSuccess(UrlSource message) {
		// Message 0 carries the tip string as its object, so the text is picked here and
		// SettingToastHandler handles it.
		handler.sendMessage(handler.obtainMessage(0, getResources().getString(R.string.faq_updatehavetips)));
	}

	@Override
	public void onSendFailure(UrlSource message) {
		handler.sendMessage(handler.obtainMessage(0, getResources().getString(R.string.faq_updatenotips)));
	}
}

/*
 * Edits the automatic welcome message and saves it both locally and to the server. onCreate reads
 * the stored WelcomeInfo JSON into app.configHelper, shows its welcome text, and turns the
 * header's action button into the save button. On save the text is checked and configHelper is
 * stored as JSON through setAdout. A settings URL built from configHelper, with defaults for
 * missing values, is then sent on a new thread through SaveWelcomeRunnable.
 */
package com.dorvedor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.util.WelcomeInfo;

public class SetWelcomeActivity extends Live800Activity implements
		View.OnClickListener {

	private Button saveButton = null;
	private SettingActivityGroup settingGroup = null;
	private MainActivity mainActivity = null;
	EditText welcomeEdit = null;
	private LiveApplication app = null;
	/**
	 * Longest welcome text accepted on save.
	 */
	int maxLength=30;
	private void sendWelcomeRequest(String url, LiveApplication app) 
	{
		SaveWelcomeRunnable runnable = new SaveWelcomeRunnable(this, url, app);
		new Thread(runnable).start();
	}

	/**
	 * Field initializers such as this handler and textWatcher run during construction, before
	 * onCreate, so the watcher already exists when onCreate registers it.
	 */
	Handler handler = new SetWelcomeHandler(SetWelcomeActivity.this);
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_btn:
			// The field text is written into configHelper before the checks, so the in-memory
			// config holds it even when a hint is shown and nothing is stored.
			app.configHelper.setWelcomeContent(welcomeEdit.getText().toString());
			if (TextUtils.isEmpty(welcomeEdit.getText().toString())|| welcomeEdit.getText().toString().trim().length() == 0||welcomeEdit.getText().toString().length()>maxLength) {
				Toast.makeText(
						SetWelcomeActivity.this,
						getResources().getString(R.string.hint_empty_content),
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				String json = gson.toJson(app.configHelper);
				TokenPreferences.setAdout(SetWelcomeActivity.this, json);
				String oid = LiveApplication.pendingText;
				
				// Missing settings get defaults. EnableAutoRequest and EnableAutoWelcome default
				// to 1, EnableAutoResponse to 0 but only when null, AutoResponseSlice to 60 and
				// AutoResponseCnt to 3. The two message texts fall back to string resources when
				// null.
				String EnableAutoRequest = TextUtils
						.isEmpty(app.configHelper
								.getEnableAutoRequest()) ? "1"
						: app.configHelper.getEnableAutoRequest();

				String EnableAutoWelcome = TextUtils
						.isEmpty(app.configHelper
								.getEnableAutoWelcome()) ? "1"
						: app.configHelper.getEnableAutoWelcome();
				String WelcomeContent = (app.configHelper
						.getWelcomeContent() != null && app.configHelper
						.getWelcomeContent() != "") ? app.configHelper
						.getWelcomeContent() : getResources().getString(
						R.string.hint_welcome_set);
				String EnableAutoResponse = (app.configHelper
						.getEnableAutoResponse() == null) ? "0"
						: app.configHelper.getEnableAutoResponse();
				String ResponseContent = (app.configHelper
						.getResponseContent() != null && app.configHelper
						.getResponseContent() != "") ? app.configHelper
						.getResponseContent() : getResources().getString(
						R.string.hint_request_set);
				String AutoResponseSlice = TextUtils.isEmpty(app.configHelper
						.getAutoResponseSlice()) ? "60" : app.configHelper
						.getAutoResponseSlice();
				String AutoResponseCnt = TextUtils.isEmpty(app.configHelper
						.getAutoResponseCount()) ? "3" : app.configHelper
						.getAutoResponseCount();
				// Only the two message texts go through Uri.encode; oid and the other values enter
				// the query as they are, and AcceptRequestSlice is always 60.
				String urlStr = app.getLoginUrl() + "/OperatorServer?cmd=373&oid="
						+ oid + "&EnableAutoWelcome=" + EnableAutoWelcome
						+ "&WelcomeContent=" + Uri.encode(WelcomeContent)
						+ "&EnableAutoRequest=" + EnableAutoRequest
						+ "&AcceptRequestSlice=60" + "&EnableAutoResponse="
						+ EnableAutoResponse + "&ResponseContent="
						+ Uri.encode(ResponseContent) + "&AutoResponseSlice="
						+ AutoResponseSlice + "&AutoResponseCnt="
						+ AutoResponseCnt;
				sendWelcomeRequest(urlStr, app);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_content);
		settingGroup = ((SettingActivityGroup) getParent());
		mainActivity = (MainActivity) settingGroup.getParent();

		saveButton = (Button) mainActivity.findViewById(R.id.action_btn);
		saveButton.setOnClickListener(this);
		welcomeEdit = (EditText) findViewById(R.id.text_edt);
		welcomeEdit.addTextChangedListener(textWatcher);

		app = (LiveApplication) getApplication();

		Gson gson = new Gson();
		String configInfo = TokenPreferences.getAdout(this);
		saveButton.setText(getResources().getString(R.string.save));

		// With nothing stored, app.configHelper and the field keep their current values.
		if (!TextUtils.isEmpty(configInfo)) {
			app.configHelper = gson.fromJson(configInfo, WelcomeInfo.class);
			if (!TextUtils.isEmpty(app.configHelper.getWelcomeContent())) {
				welcomeEdit.setText(app.configHelper.getWelcomeContent());
			} else {
				welcomeEdit.setText(getResources().getString(
						R.string.hint_welcome_set));
			}

		}
	}
	
	private TextWatcher textWatcher = new WelcomeTextWatcher(this);
}

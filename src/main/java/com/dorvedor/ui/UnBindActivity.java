/*
 * Screen that shows the bound serial number and server sequence, with a back control and an accept
 * button that opens serial number input. Both the title-bar back control and the system back key
 * go through goToMainPage, which picks a main screen based on AppState.ready.
 */
package com.dorvedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvedor.LiveApplication;
import com.dorvedor.R;
import com.dorvedor.util.AppState;
import com.dorvedor.util.TokenPreferences;

public class UnBindActivity extends BaseActivity implements View.OnClickListener {

	private View backBtn, acceptBtn;
	private TextView serialNumText,serverNumText;
	
	/**
	 * Set in onCreate from the boolean extra "fromSettins"; false when the extra is absent.
	 */
	private boolean fromSettings = false;
	
	private void bindListeners() {
		backBtn.setOnClickListener(this);
		acceptBtn.setOnClickListener(this);
	}

	private void initViews() {
		backBtn = (View) findViewById(R.id.back_title_bar);
		acceptBtn = (View) findViewById(R.id.btn_accept);
		serialNumText = (TextView) findViewById(R.id.label_serial_num);
		serverNumText = (TextView) findViewById(R.id.label_server_seq);
		
		LiveApplication app = (LiveApplication)getApplication();
		// Each label is filled only when the matching field on the application is non-empty, but
		// the number shown is read from TokenPreferences, not from that field.
		if(!TextUtils.isEmpty(app.companyId)){
			serialNumText.setText(getString(R.string.bound_serial_num)+"  "+TokenPreferences.getCompanyId(this));
		}
		
		if(!TextUtils.isEmpty(app.loginId)){
			serverNumText.setText(getString(R.string.bound_server_seq)+"  "+TokenPreferences.getOperatorId(this));
		}
	}

	/**
	 * Two different MainActivity classes are used: com.dorvedor.MainActivity with flag=true when
	 * AppState.ready is set, otherwise this package's MainActivity.
	 */
	private void goToMainPage() {
		if (AppState.ready) {
			Intent intent = new Intent(this, com.dorvedor.MainActivity.class);
			intent.putExtra("flag", true);
			startActivity(intent);
		} else {
			Intent mainPage = new Intent(this, MainActivity.class);
			startActivity(mainPage);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not finish this activity; it only starts a
		// main screen.
		goToMainPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_bar:
			goToMainPage();
			break;
		case R.id.btn_accept: // 跳转到输入序列号界面
			openActivity(InputSerierNoActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_unbind);

		initViews();
		bindListeners();
		
		Intent intent = getIntent();
		// getBooleanExtra returns false when the extra is missing, so only an explicit true
		// changes fromSettings.
		if(intent!=null){
			fromSettings = intent.getBooleanExtra("fromSettins", false);
		}
	}
}

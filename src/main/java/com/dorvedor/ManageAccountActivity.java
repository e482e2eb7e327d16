/*
 * Manages the saved accounts inside the settings tab group, which is itself nested in
 * MainActivity. onCreate finds both parents, and each onResume rebinds MainActivity's shared
 * action button and rebuilds the list from app.accounts. The adapter, the popup and its listeners
 * share the selection and expanded-row fields, which refreshAccountList resets after every change.
 */
package com.dorvedor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

public class ManageAccountActivity extends Live800Activity {
	LiveApplication app;
	private MainActivity mainActivity = null;
	private Button manageButton = null;
	SettingActivityGroup settingGroup;

	TableRow actionLayout = null;
	TextView actionText = null;

	/**
	 * Parallel arrays: the same index holds one account's company id and login id.
	 */
	String[] accounts = null;
	String[] loginIds = null;
	
	boolean editMode = false;
	
	String selectedAccount = "";
	String selectedLoginId = "";
	/**
	 * -1 means no row is expanded; these four fields describe the one expanded row.
	 */
	int expandedPosition = -1;
	ImageButton expandedToggle = null;
	Button expandedActionButton = null;
	ImageView expandedMarker = null;

	private void bindViews() {

		// toolbar
		manageButton = (Button) mainActivity.findViewById(R.id.action_btn);
		manageButton.setText(getResources().getString(R.string.list_cmd));
		editMode = false;
		manageButton.setOnClickListener(new ToggleEditClickListener(this));
		// end toolbar
		
		actionText = (TextView) findViewById(R.id.textAccount);
		actionLayout = (TableRow) findViewById(R.id.layoutAccount);
		actionLayout.setOnClickListener(new ClearStyleClickListener(this));
	}

	final void showActionPopup(View anchor, boolean deleteAccount) {
		// The popup warns differently when the selected account is the one currently logged in.
		// Without deleteAccount, the layout's own text stays.
		boolean isCurrentAccount = (app.companyId
				.equals(selectedAccount) && app.loginId
				.equals(selectedLoginId));

		View popupView = getLayoutInflater().inflate(
				R.layout.manage_account_popup_menu, null, false);
		// A full-screen, focusable popup, anchored at the bottom.
		final PopupWindow popup = new PopupWindow(popupView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		TextView message = (TextView) popupView
				.findViewById(R.id.manage_confirm_text);

		if (deleteAccount) {
			if (isCurrentAccount) {
				message.setText(getResources().getString(R.string.delete_current_account_text));
			} else {
				message.setText(getResources().getString(R.string.delete_account_text));
			}
		}

		Button confirmButton = (Button) popupView
				.findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new AccountActionClickListener(this,
				popup, deleteAccount, isCurrentAccount));

		Button cancelButton = (Button) popupView
				.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new ResetAndDismissClickListener(this,
				popup));

		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	final void switchAccount(final String companyId, final String loginId) {
		// Removes the given account from app and then rebuilds the list.
		app.removeAccount(companyId, loginId);
		refreshAccountList();
	}

	final void refreshAccountList() {
		selectedAccount = "";
		selectedLoginId = "";
		expandedPosition = -1;
		expandedToggle = null;
		expandedActionButton = null;
		expandedMarker = null;
		// The arrays are rebuilt only when app.accounts has entries; otherwise they keep what they
		// held.
		if (app.accounts != null && app.accounts.size() > 0) {
			this.accounts = new String[app.accounts.size()];
			this.loginIds = new String[app.accounts.size()];
			for (int i = 0; i < app.accounts.size(); i++) {
				this.accounts[i] = app.accounts.get(i).getCompanyID();
				this.loginIds[i] = app.accounts.get(i).getLoginID();
			}
		}
		ListView listview = (ListView) findViewById(R.id.list_manage_account);
		listview.setAdapter(new AccountListAdapter(this));
	}

	/**
	 * Shown while the logout request runs, on the outermost screen: an embedded screen's window
	 * can't hold a dialog.
	 */
	final void showProgressDialog() {
		Activity top = this;
		while (top.getParent() != null) {
			top = top.getParent();
		}
		ProgressDialog.show(top, null, getResources().getString(R.string.setting_logout_showtip));
	}

	final void logout() {
		// Delegates to app.swapAccountFirst.
		app.swapAccountFirst();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manage_account);
		AppActivityManager.getInstance().addActivity(this);

		app = (LiveApplication) getApplication();

		// Assumes this screen sits in a SettingActivityGroup hosted by MainActivity; otherwise the
		// casts throw.
		settingGroup = (SettingActivityGroup) getParent();
		mainActivity = (MainActivity) settingGroup.getParent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityManager.getInstance().removeActivity(this);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the shared button and the list reflect account changes made
		// elsewhere.
		bindViews();
		refreshAccountList();
		super.onResume();
	}
	
}

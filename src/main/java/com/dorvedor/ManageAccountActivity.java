package com.dorvedor;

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

/**
 * Must be started inside SettingActivityGroup, which is itself inside MainActivity. onCreate casts
 * both parents, and any other host fails the cast.
 */
public class ManageAccountActivity extends Live800Activity {
	LiveApplication application;
	private MainActivity mainActivity = null;
	private Button manageButton = null;
	SettingActivityGroup settingGroup;

	TableRow accountRow = null;
	TextView accountLabel = null;

	String[] companyIds = null;
	String[] loginIds = null;
	
	boolean editMode = false;
	
	String selectedCompanyId = "";
	String selectedLoginId = "";
	int selectedIndex = -1;
	ImageButton deleteButton = null;
	Button confirmButton = null;
	ImageView accountIcon = null;

	/**
	 * The manage button belongs to MainActivity's layout, so it is looked up there. Edit mode is
	 * reset on every resume.
	 */
	private void bindViews() {

		// toolbar
		manageButton = (Button) mainActivity.findViewById(R.id.buttonManage);
		manageButton.setText(getResources().getString(R.string.list_cmd));
		editMode = false;
		manageButton.setOnClickListener(new ToggleEditClickListener(this));
		// end toolbar
		
		accountLabel = (TextView) findViewById(R.id.textAccount);
		accountRow = (TableRow) findViewById(R.id.layoutAccount);
		accountRow.setOnClickListener(new ClearStyleClickListener(this));
	}

	/**
	 * The account is current only when both company and login ids match. The confirm text is
	 * replaced only for deletes; otherwise the layout's own text stays.
	 */
	private void showPopupMenu(View anchor, boolean deleteAccount) {
		boolean isCurrentAccount = (application.companyId
				.equals(selectedCompanyId) && application.loginId
				.equals(selectedLoginId));

		View popupView = getLayoutInflater().inflate(
				R.layout.manage_account_popup_menu, null, false);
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

	/**
	 * Removes the account, then rebuilds the list so the adapter sees the shorter arrays.
	 */
	private void switchAccount(final String companyId, final String loginId) {
		application.removeAccount(companyId, loginId);
		refreshAccountList();
	}

	/**
	 * The selection is reset before rebuilding. With null or empty accounts, the id arrays keep
	 * their previous contents.
	 */
	final void refreshAccountList() {
		selectedCompanyId = "";
		selectedLoginId = "";
		selectedIndex = -1;
		deleteButton = null;
		confirmButton = null;
		accountIcon = null;
		if (application.accounts != null && application.accounts.size() > 0) {
			this.companyIds = new String[application.accounts.size()];
			this.loginIds = new String[application.accounts.size()];
			for (int i = 0; i < application.accounts.size(); i++) {
				this.companyIds[i] = application.accounts.get(i).getCompanyID();
				this.loginIds[i] = application.accounts.get(i).getLoginID();
			}
		}
		ListView listview = (ListView) findViewById(R.id.list_manage_account);
		listview.setAdapter(new AccountListAdapter(this));
	}

	final void logout() {
		application.swapAccountFirst();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manage_account);
		AppActivityManager.getInstance().addActivity(this);

		application = (LiveApplication) getApplication();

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
		// Views are bound again before every list refresh, because the shared toolbar button in
		// MainActivity may have been rebound by another screen.
		bindViews();
		refreshAccountList();
		super.onResume();
	}
	
}

/*
 * Supplies account-list rows from the activity's parallel accounts and loginIds arrays. Each row
 * is inflated new, labeled with the account and its login id, and given two listeners: a toggle
 * that expands the row and an action button that selects the account. The action button starts
 * hidden, and the toggle is shown only in edit mode.
 */
package com.dorvedor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountListAdapter extends BaseAdapter {
  final ManageAccountActivity activity;

  public AccountListAdapter(ManageAccountActivity a) {
    activity = a;
  }

  @Override
  public int getCount() {
    // A null accounts array gives an empty list rather than an exception.
    return activity.accounts != null ? activity.accounts.length : 0;
  }

  @Override
  public Object getItem(int position) {
    return activity.accounts[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    TextView name;
    TextView tip;
    Button action;
    ImageButton toggle;
    ImageView loginSelected;
    // The passed convertView is replaced by a newly inflated row on every call, so no visibility
    // or listener state carries over from another position.
    convertView =
        ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.account_item, null);
    action = (Button) convertView.findViewById(R.id.change_or_delete_button);
    loginSelected = (ImageView) convertView.findViewById(R.id.account_item_selected);
    toggle = (ImageButton) convertView.findViewById(R.id.account_item_toggle);
    toggle.setOnClickListener(new AccountItemToggleListener(this, position, action, loginSelected));
    name = (TextView) convertView.findViewById(R.id.account_item_name);
    name.setText(activity.getResources().getString(R.string.account)
        + ":" + activity.accounts[position]);
    tip = (TextView) convertView.findViewById(R.id.change_or_delete);
    tip.setText(activity.loginIds[position]);
    // The selected-login check mark stays visible only on the row whose login id matches the app's
    // current login.
    if (!activity.app.loginId.equals(activity.loginIds[position])) {
      loginSelected.setVisibility(View.GONE);
    }
    action.setOnClickListener(new AccountItemSelectListener(this, position));
    if (!activity.editMode) {
      toggle.setVisibility(View.GONE);
    }
    // The action button always starts hidden; AccountItemToggleListener shows it when the row
    // expands.
    action.setVisibility(View.GONE);
    return convertView;
  }

}

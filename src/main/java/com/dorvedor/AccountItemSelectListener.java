/*
 * Records the clicked row's account and login id as the activity's selection, then opens the
 * action popup at the clicked view with the flag true.
 */
package com.dorvedor;

import android.view.View;

class AccountItemSelectListener implements View.OnClickListener {

  final AccountListAdapter adapter;
  final int position;

  AccountItemSelectListener(AccountListAdapter ala, int p) {
    adapter = ala;
    position = p;
  }

  @Override
  public void onClick(View view) {
    adapter.activity.selectedAccount = adapter.activity.accounts[position];
    adapter.activity.selectedLoginId = adapter.activity.loginIds[position];
    adapter.activity.showActionPopup(view, true);
  }

}

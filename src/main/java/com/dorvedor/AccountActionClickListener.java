/*
 * Handles a click in the account action popup. Depending on its flags, it either switches to the
 * selected account or shows a progress dialog and sends the cmd=302 request on a background
 * thread, then either starts a second such request or dismisses the popup.
 */
package com.dorvedor;

import android.view.View;
import android.widget.PopupWindow;

class AccountActionClickListener implements View.OnClickListener {

  final ManageAccountActivity activity;
  final PopupWindow window;
  /**
   * When true, the click switches account and starts no request in the first branch.
   */
  final boolean refreshData;
  final boolean closeWhenDone;

  AccountActionClickListener(ManageAccountActivity ma, PopupWindow pw, boolean r, boolean c) {
    activity = ma;
    window = pw;
    refreshData = r;
    closeWhenDone = c;
  }

  @Override
  public void onClick(View view) {
    // This runs in onClick on the UI thread, so the worker threads' replies are handled back on
    // that thread.
    LogoutHandler handler = new LogoutHandler(this);

    if (refreshData) {
      activity.switchAccount(activity.selectedAccount, activity.selectedLoginId);
    } else {
      activity.showProgressDialog();
      new Thread(new FetchStatusRunnable(this, handler)).start();
    }

    if (closeWhenDone) {
      new Thread(new FetchStatusTask(this, handler)).start();
    } else {
      window.dismiss();
    }
  }

}

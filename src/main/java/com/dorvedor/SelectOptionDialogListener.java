/*
 * Adds one to the chosen dialog item index to get a status, so item 0 becomes status 1. It applies
 * that status, then closes the dialog.
 */
package com.dorvedor;

import android.content.DialogInterface;

class SelectOptionDialogListener implements DialogInterface.OnClickListener {

  final VisitorActivity activity;

  SelectOptionDialogListener(VisitorActivity a) {
    activity = a;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.status = which + 1;
    activity.setStatus(activity.status);
    dialog.dismiss();
  }

}

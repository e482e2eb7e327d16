/*
 * Any click opens the activity's status dialog; the clicked view is not inspected.
 */
package com.dorvedor;

import android.view.View;

class VisitorRefreshClickListener implements View.OnClickListener {

  final VisitorActivity activity;

  VisitorRefreshClickListener(VisitorActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View view) {
    activity.showStatusDialog();
  }

}

/*
 * Switches the visitor list from mode 1 to mode 2 and refreshes it; clicks in any other mode do
 * nothing.
 */
package com.dorvedor;

import android.view.View;

class SetModeTwoClickListener implements View.OnClickListener {

  final VisitorActivity activity;

  SetModeTwoClickListener(VisitorActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View view) {
    if (activity.mode == 1) {
      activity.mode = 2;
      activity.refreshList();
    }
  }

}

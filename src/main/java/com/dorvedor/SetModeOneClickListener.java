/*
 * Switches the visitor list from mode 2 to mode 1 and refreshes it; clicks in any other mode do
 * nothing.
 */
package com.dorvedor;

import android.view.View;

class SetModeOneClickListener implements View.OnClickListener {

  final VisitorActivity activity;

  SetModeOneClickListener(VisitorActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View view) {
    if (activity.mode == 2) {
      activity.mode = 1;
      activity.refreshList();
    }
  }

}

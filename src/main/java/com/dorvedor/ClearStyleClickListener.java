/*
 * Restores the action area's default background and white text, then opens the action popup at the
 * clicked view with the flag false.
 */
package com.dorvedor;

import android.graphics.Color;
import android.view.View;

class ClearStyleClickListener implements View.OnClickListener {

  final ManageAccountActivity activity;

  ClearStyleClickListener(ManageAccountActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View view) {
    activity.actionLayout.setBackgroundResource(R.drawable.shape_bg);
    activity.actionText.setTextColor(Color.WHITE);
    activity.showActionPopup(view, false);
  }

}

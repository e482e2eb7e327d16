/*
 * Puts the action area back to its gray background and black text, then dismisses the given popup.
 * This reverses the styling ClearStyleClickListener applies before opening the popup.
 */
package com.dorvedor;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

class ResetAndDismissClickListener implements View.OnClickListener {

  final ManageAccountActivity activity;
  final PopupWindow window;

  ResetAndDismissClickListener(ManageAccountActivity ma, PopupWindow pw) {
    activity = ma;
    window = pw;
  }

  @Override
  public void onClick(View v) {
    activity.actionLayout.setBackgroundResource(R.drawable.shape_bg_gray);
    activity.actionText.setTextColor(Color.BLACK);
    window.dismiss();
  }

}

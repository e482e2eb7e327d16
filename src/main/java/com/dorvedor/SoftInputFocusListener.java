/*
 * When the watched view gains focus, sets the activity window's soft input mode to always visible
 * so the keyboard opens. Losing focus changes nothing.
 */
package com.dorvedor;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
  final AutoTalkDelayTimeActivity activity;

  SoftInputFocusListener(AutoTalkDelayTimeActivity a) {
    activity = a;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      // 自动弹出键盘
      activity.getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }
}

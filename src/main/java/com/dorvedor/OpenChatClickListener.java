/*
 * Removes the visitor detail activity from the chat group first, then switches the group to the
 * chat-with-visitor activity.
 */
package com.dorvedor;

import android.view.View;

class OpenChatClickListener implements View.OnClickListener {

  final ShowVisitorDetailActivity activity;

  OpenChatClickListener(ShowVisitorDetailActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View view) {
    activity.chatGroup.removeActivity("ShowVisitorDetailActivity");
    activity.chatGroup.switchToActivity("ChatWithVisitorActivity", ChatWithVisitorActivity.class);
  }

}

package com.dorvedor;

import android.view.View;

class NotesRefreshClickListener implements View.OnClickListener {
  final NotesActivity activity;

  NotesRefreshClickListener(NotesActivity na) {
    activity = na;
  }

  @Override
  public void onClick(View view) {
    // Reloads page 1 of the notes from the title bar's button, and only once a session cookie
    // exists. The cookie value goes into the URL as jsessionid.
    if (view.getId() == R.id.notes_back_btn
        && activity.app.cookie != null) {
      activity.webView
          .loadUrl(new StringBuilder()
              .append(activity.app.getLoginUrl())
              .append(
                  "/OperatorManagerServer?cmd=415&pageno=1&jsessionid=")
              .append(activity.app.cookie.getValue()).toString());
    }
  }
}

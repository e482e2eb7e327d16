/*
 * Expands or collapses one row of the account list. The activity stores the open row's position,
 * arrow, action button and marker. Clicking a different row first puts the stored row back, then
 * flips this row. While a row is open, its current-login marker is hidden, but only if the row is
 * the current login.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

class AccountItemToggleListener implements View.OnClickListener {

  final AccountListAdapter adapter;
  final int position;
  final Button button;
  final ImageView markerView;

  AccountItemToggleListener(AccountListAdapter ala, int p, Button b, ImageView iv) {
    adapter = ala;
    position = p;
    button = b;
    markerView = iv;
  }

  @Override
  public void onClick(View view) {
    // Another row is recorded as open, so its arrow, action button and marker are restored first;
    // -1 means no row is recorded.
    if (adapter.activity.expandedPosition >= 0
        && adapter.activity.expandedPosition != position) {
      if (adapter.activity.expandedToggle != null) {
        adapter.activity.expandedToggle
            .setImageResource(R.drawable.shape_right_arrow);
        adapter.activity.expandedToggle = null;
      }
      if (adapter.activity.expandedActionButton != null) {
        adapter.activity.expandedActionButton.setVisibility(View.GONE);
        adapter.activity.expandedActionButton = null;
      }
      if (adapter.activity.expandedMarker != null) {
        // The marker is shown again only when the restored row's login id equals the app's current
        // login.
        if (adapter.activity.app.loginId
            .equals(adapter.activity.loginIds[adapter.activity.expandedPosition])) {
          adapter.activity.expandedMarker
              .setVisibility(View.VISIBLE);
        }
      }
      adapter.activity.expandedPosition = -1;
    }
    ImageButton btn = (ImageButton) view;
    // A GONE action button means this row is collapsed, so this click expands it and records it as
    // the open row.
    if (button.getVisibility() == View.GONE) {
      btn.setImageResource(R.drawable.shape_down_arrow);
      button.setVisibility(View.VISIBLE);
      if (adapter.activity.app.loginId
          .equals(adapter.activity.loginIds[position])) {
        markerView.setVisibility(
            View.GONE);
      }
      adapter.activity.expandedPosition = position;
      adapter.activity.expandedToggle = btn;
      adapter.activity.expandedActionButton = button;
      adapter.activity.expandedMarker =
          markerView;
    } else {
      btn.setImageResource(R.drawable.shape_right_arrow);
      button.setVisibility(View.GONE);
      if (adapter.activity.app.loginId
          .equals(adapter.activity.loginIds[position])) {
        markerView.setVisibility(
            View.VISIBLE);
      }
    }
  }

}

/*
 * Flips the account list between edit and normal mode. The button label becomes the finish string
 * while editing and the edit string otherwise. The list is then rebuilt so rows show or hide their
 * expand toggles.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Button;

class ToggleEditClickListener implements View.OnClickListener {

  final ManageAccountActivity activity;

  ToggleEditClickListener(ManageAccountActivity ma) {
    activity = ma;
  }

  @Override
  public void onClick(View view) {
    Button editBtn = (Button) view;
    if (!activity.editMode) {
      editBtn.setText(activity.getResources().getString(R.string.finish));
      activity.editMode = true;
    } else {
      editBtn.setText(activity.getResources().getString(R.string.edit));
      activity.editMode = false;
    }
    activity.refreshAccountList();
  }

}

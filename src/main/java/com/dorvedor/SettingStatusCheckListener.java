/*
 * Saves the show-visitor option locally first, then converts the check state to 1 or 0 for the
 * request that follows.
 */
package com.dorvedor;

import android.widget.CompoundButton;

class SettingStatusCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    SettingStatusCheckListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.app.setShowVisitor(isChecked);
        int i;
        if(isChecked)
            i = 1;
        else
            i = 0;
        // Reports the new status to the server off the UI thread
        (new Thread(new StatusUpdateRunnable(this, i))).start();
    }

    final LiveSettingActivity activity;
}

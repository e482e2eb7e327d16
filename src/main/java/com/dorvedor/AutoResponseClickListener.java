/*
 * When clicked, opens the automatic-response screen inside the settings group and updates its
 * header, unless the application is marked busy.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Toast;

class AutoResponseClickListener
    implements android.view.View.OnClickListener
{

    AutoResponseClickListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onClick(View view)
    {
        // app.busy is set by the reconnect code; while it is true no screen is opened and only a
        // short toast appears.
        if(activity.app.busy)
        {
            Toast.makeText(activity, activity.getResources().getString(0x7f050074), Toast.LENGTH_SHORT).show();
        } else
        {
            activity.settingGroup.showActivity("AutomaticResponseActivity", AutomaticResponseActivity.class);
            activity.settingGroup.setHeaderState(0, activity.getResources().getString(0x7f050015), 8);
        }
    }

    final LiveSettingActivity activity;
}

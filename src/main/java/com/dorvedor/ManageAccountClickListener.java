/*
 * On click, opens the manage-account screen inside the settings group and sets its header title.
 * While app.busy is true it only shows a short toast and does not navigate.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Toast;

class ManageAccountClickListener
    implements android.view.View.OnClickListener
{

    ManageAccountClickListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onClick(View view)
    {
        if(activity.app.busy)
        {
            Toast.makeText(activity, activity.getResources().getString(0x7f050074), Toast.LENGTH_SHORT).show();
        } else
        {
            activity.settingGroup.showActivity("ManageAccountActivity", ManageAccountActivity.class);
            activity.settingGroup.setHeaderState(0, activity.getResources().getString(0x7f0500a2), 0);
        }
    }

    final LiveSettingActivity activity;
}

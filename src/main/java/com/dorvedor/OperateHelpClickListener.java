/*
 * On click, opens the LiveOperateHelp screen inside the settings group and updates the header. If
 * app.busy is true it only shows a short toast.
 */
package com.dorvedor;

import android.view.View;
import android.widget.Toast;

class OperateHelpClickListener
    implements android.view.View.OnClickListener
{

    OperateHelpClickListener(LiveSettingActivity livesettingactivity)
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
            activity.settingGroup.showActivity("LiveOperateHelp", LiveOperateHelp.class);
            activity.settingGroup.setHeaderState(0, activity.getResources().getString(0x7f05009b), 4);
        }
    }

    final LiveSettingActivity activity;
}

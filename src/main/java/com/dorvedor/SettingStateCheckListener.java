package com.dorvedor;

import android.widget.CompoundButton;

import com.dorvedor.util.TokenPreferences;

class SettingStateCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    SettingStateCheckListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Copies the checked state into app.flagBoolean, then persists that same value through
        // TokenPreferences.setBind.
        if(flag)
            activity.app.flagBoolean = true;
        else
            activity.app.flagBoolean = false;
        TokenPreferences.setBind(activity, activity.app.flagBoolean);
    }

    final LiveSettingActivity activity;
}

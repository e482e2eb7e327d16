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

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Copies the checked state into app.flagBoolean, then persists that same value through
        // TokenPreferences.setAdoutReply, where the chat screen reads it.
        if(isChecked)
            activity.app.flagBoolean = true;
        else
            activity.app.flagBoolean = false;
        TokenPreferences.setAdoutReply(activity, activity.app.flagBoolean);
    }

    final LiveSettingActivity activity;
}

/*
 * Passes the check box state straight to app.setAutoLogin, so checking turns the option on and
 * unchecking turns it off.
 */
package com.dorvedor;

import android.widget.CompoundButton;

class SettingOptionCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    SettingOptionCheckListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.app.setAutoLogin(isChecked);
    }

    final LiveSettingActivity activity;
}

/*
 * Handles the auto-login check box on the login screen. When the box becomes unchecked it sets
 * activity.autoLoginCheck to unchecked, and checking it does nothing here.
 */
package com.dorvedor;

import android.widget.CompoundButton;

class AutoLoginCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    AutoLoginCheckListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(!isChecked)
            activity.autoLoginCheck.setChecked(false);
    }

    final LoginActivity activity;
}

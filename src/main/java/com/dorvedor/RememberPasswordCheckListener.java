/*
 * Handles the remember-password box. When it becomes checked it sets activity.rememberCheck to
 * checked, and unchecking triggers no extra action.
 */
package com.dorvedor;

import android.widget.CompoundButton;

class RememberPasswordCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    RememberPasswordCheckListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
            activity.rememberCheck.setChecked(true);
    }

    final LoginActivity activity;
}

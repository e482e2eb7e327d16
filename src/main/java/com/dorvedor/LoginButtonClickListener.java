/*
 * On click, calls activity.showStatusPicker and uses nothing from the clicked view.
 */
package com.dorvedor;

import android.view.View;

class LoginButtonClickListener
    implements android.view.View.OnClickListener
{

    LoginButtonClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void onClick(View view)
    {
        activity.showStatusPicker();
    }

    final LoginActivity activity;
}

/*
 * Checks the login form before a login starts. After saveInputs, it checks company id, operator id
 * and password in that order, then network availability. The first failure shows its own message
 * dialog and returns.
 */
package com.dorvedor;

import android.view.View;

class LoginSubmitClickListener
    implements android.view.View.OnClickListener
{

    LoginSubmitClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void onClick(View view)
    {
        // Runs before the checks, which then read companyId, operatorId and password from the
        // activity.
        activity.saveInputs();
        if(activity.companyId == null || activity.companyId.length() <= 0)
        {
            LoginActivity.showMessageDialog(activity, activity.getResources().getString(0x7f050071));
            return;
        }
        if(activity.operatorId == null || activity.operatorId.length() <= 0)
        {
            LoginActivity.showMessageDialog(activity, activity.getResources().getString(0x7f050072));
            return;
        }
        if(activity.password == null || activity.password.length() <= 0)
        {
            LoginActivity.showMessageDialog(activity, activity.getResources().getString(0x7f050073));
            return;
        }
        // startLogin is reached only when all three fields are non-empty and the network is
        // available.
        if(!activity.isNetworkAvailable(activity))
        {
            LoginActivity.showMessageDialog(activity, activity.getResources().getString(0x7f050074));
            return;
        } else
        {
            activity.startLogin();
            return;
        }
    }

    final LoginActivity activity;
}

/*
 * Each tap saves one of two fixed login URLs, using the button's current label as the state. One
 * label saves the first URL and switches to the other label, and any other label saves the second
 * URL.
 */
package com.dorvedor;

import android.view.View;

class ServerSwitchClickListener
    implements android.view.View.OnClickListener
{

    ServerSwitchClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    // Toggles the login URL between the local and the test server
    public void onClick(View view)
    {
        // Because the label holds the state, changing the button text elsewhere changes which URL
        // the next tap saves.
        if(activity.loginButton.getText().equals("\u6D4B\u8BD5"))
        {
            activity.app.saveLoginUrl("http://203.0.113.21/service");
            activity.loginButton.setText("\u672C\u5730");
        } else
        {
            activity.app.saveLoginUrl("http://dev.service.example/service_saas");
            activity.loginButton.setText("\u6D4B\u8BD5");
        }
    }

    final LoginActivity activity;
}

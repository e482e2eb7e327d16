/*
 * Cancel-click handler for a login popup: sets the login window's soft input mode to 18, then
 * dismisses the popup without starting a login.
 */
package com.dorvedor;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener
    implements android.view.View.OnClickListener
{

    PopupCancelListener(LoginActivity loginactivity, PopupWindow popupwindow)
    {
        activity = loginactivity;
        popup = popupwindow;
    }

    public void onClick(View view)
    {
        activity.window.setSoftInputMode(18);
        popup.dismiss();
    }

    final PopupWindow popup;
    final LoginActivity activity;
}

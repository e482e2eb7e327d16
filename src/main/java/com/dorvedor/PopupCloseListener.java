/*
 * Does the same as the cancel listener: sets the login window's soft input mode to 18 and
 * dismisses the given popup, with no effect on login state.
 */
package com.dorvedor;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener
    implements android.view.View.OnClickListener
{

    PopupCloseListener(LoginActivity loginactivity, PopupWindow popupwindow)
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

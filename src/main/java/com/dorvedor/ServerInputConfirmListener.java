/*
 * Confirms a token typed into a popup and restarts the login once a token is entered.
 */
package com.dorvedor;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

class ServerInputConfirmListener
    implements android.view.View.OnClickListener
{

    ServerInputConfirmListener(LoginActivity loginactivity, EditText edittext, PopupWindow popupwindow)
    {
        activity = loginactivity;
        input = edittext;
        popup = popupwindow;
    }

    public void onClick(View view)
    {
        // An empty entry still overwrites any earlier token with the empty string but keeps the
        // popup open.
        activity.token = input.getText().toString();
        if(activity.token != null && activity.token.length() > 0)
        {
            activity.window.setSoftInputMode(18);
            popup.dismiss();
            activity.startLogin();
        }
    }

    final PopupWindow popup;
    final EditText input;
    final LoginActivity activity;
}

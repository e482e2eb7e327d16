/*
 * Confirms a verification code typed into a popup and starts a login with it.
 */
package com.dorvedor;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

class SecondaryInputConfirmListener
    implements android.view.View.OnClickListener
{

    SecondaryInputConfirmListener(LoginActivity loginactivity, EditText edittext, PopupWindow popupwindow)
    {
        activity = loginactivity;
        input = edittext;
        popup = popupwindow;
    }

    public void onClick(View view)
    {
        // An empty entry still replaces verifyCode with the empty string but leaves the popup open
        // and starts nothing.
        activity.verifyCode = input.getText().toString();
        if(activity.verifyCode != null && activity.verifyCode.length() > 0)
        {
            activity.window.setSoftInputMode(18);
            popup.dismiss();
            activity.startLogin();
        }
    }

    final PopupWindow popup;
    final LoginActivity activity;
    final EditText input;
}

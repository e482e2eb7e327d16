/*
 * Dialog button listener whose click handler does nothing, so pressing that button performs no
 * extra action.
 */
package com.dorvedor;

import android.content.DialogInterface;

class EmptyDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    EmptyDialogClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final LoginActivity activity;
}

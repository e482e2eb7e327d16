/*
 * Turns the picked dialog item into a one-based status, so item 0 gives status 1. It stores the
 * status, updates the icon, then closes the dialog.
 */
package com.dorvedor;

import android.content.DialogInterface;

class ServerChoiceDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    ServerChoiceDialogListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.status = i + 1;
        activity.updateStatusIcon(activity.status);
        dialoginterface.dismiss();
    }

    final LoginActivity activity;
}

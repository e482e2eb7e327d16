/*
 * Action handler for the notice dialog raised when a login needs a token. It dismisses the dialog,
 * finishes the login screen, then opens UnBindActivity if TokenPreferences.isBind is true,
 * otherwise InputSerierNoActivity.
 */
package com.dorvedor;

import android.content.Intent;
import android.view.View;

import com.dorvedor.ui.InputSerierNoActivity;
import com.dorvedor.ui.UnBindActivity;
import com.dorvedor.ui.dialog.ClickCallback;
import com.dorvedor.ui.dialog.NoticeDialog;
import com.dorvedor.util.TokenPreferences;

class UnbindDialogClickListener
    implements ClickCallback
{

    UnbindDialogClickListener(LoginActivity loginactivity, NoticeDialog noticedialog)
    {
        activity = loginactivity;
        dialog = noticedialog;
    }

    public void onActionClick(View view)
    {
        dialog.dismiss();
        // finish only asks for the screen to close, so the activity is still used below as the
        // Context for the check and the intent.
        activity.finish();
        if(TokenPreferences.isBind(activity))
        {
            Intent intent = new Intent(activity, UnBindActivity.class);
            activity.startActivity(intent);
        } else
        {
            Intent intent1 = new Intent(activity, InputSerierNoActivity.class);
            activity.startActivity(intent1);
        }
    }

    final NoticeDialog dialog;
    final LoginActivity activity;
}

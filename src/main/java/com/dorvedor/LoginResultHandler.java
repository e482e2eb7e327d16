/*
 * Runs on the UI thread when a login attempt ends. It hides the progress bar and picks one outcome
 * from flags the login code left on the activity. Success opens the main screen and finishes the
 * login screen. Otherwise the first set flag among loginDenied, needsNotice, needsVerifyImage and
 * needsToken is handled, and if none is set, a non-empty errorMessage is shown.
 */
package com.dorvedor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorvedor.ui.dialog.NoticeDialog;

class LoginResultHandler extends Handler
{

    LoginResultHandler(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        activity.progressBar.setVisibility(View.GONE);
        // The chain is else-if, so only one outcome runs. The flag that is handled is cleared so
        // that the next result does not repeat its popup.
        if(activity.loginOk)
        {
            if(activity.hideStatus)
                LoginActivity.showToast(activity, activity.getResources().getString(0x7f05005f));
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else
        if(activity.loginDenied)
        {
            activity.loginDenied = false;
            // loginDenied and needsNotice open the same token popup and differ only in the boolean
            // argument.
            activity.showTokenPopup(activity.statusButton, false);
        } else
        if(activity.needsNotice)
        {
            activity.needsNotice = false;
            activity.showTokenPopup(activity.statusButton, true);
        } else
        if(activity.needsVerifyImage)
        {
            activity.needsVerifyImage = false;
            activity.showVerifyPopup();
        } else
        if(activity.needsToken)
        {
            activity.needsToken = false;
            LoginActivity.showToast(activity, activity.getString(0x7f050088));
            NoticeDialog dialog = new NoticeDialog(activity);
            // The dialog's action button is routed to UnbindDialogClickListener, which closes this
            // screen and opens a binding screen.
            dialog.setListener(new UnbindDialogClickListener(activity, dialog));
            dialog.show();
            dialog.setMessageText(activity.getString(0x7f050088));
        } else
        if(activity.errorMessage != null && activity.errorMessage.length() != 0)
            activity.showErrorMessage(activity.errorMessage);
    }

    final LoginActivity activity;
}

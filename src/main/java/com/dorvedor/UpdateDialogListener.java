/*
 * Dialog button handler that opens the given url with a view intent, finishes all activities
 * tracked by AppActivityManager and then ends the process with System.exit(0).
 */
package com.dorvedor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String url;

    UpdateDialogListener( final MainActivity mainActivity, final String str ) {
        this.activity = mainActivity;
        // The url is fixed when the listener is built.
        this.url = str;
    }

    @Override
    public void onClick( final DialogInterface dialogInterface, final int whichButton ) {
        final Uri parse = Uri.parse( this.url );
        final Intent intent = new Intent( "android.intent.action.VIEW", parse );
        this.activity.startActivity( intent );
        AppActivityManager.getInstance().finishAll();
        System.exit( 0 );
    }
}

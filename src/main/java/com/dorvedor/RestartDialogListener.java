/*
 * Restarts the app from a dialog button: runs the activity's cleanUp, starts the package's launch
 * intent with an added flag, then ends the process with System.exit(0).
 */
package com.dorvedor;

import android.content.DialogInterface;
import android.content.Intent;

class RestartDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RestartDialogListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final DialogInterface dialogInterface, final int whichButton ) {
        this.activity.cleanUp();
        // The launch intent is looked up through the package manager by this app's own package
        // name.
        final Intent launchIntentForPackage = this.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage( this.activity.getBaseContext().getPackageName() );
        launchIntentForPackage.addFlags( 67108864 );
        this.activity.startActivity( launchIntentForPackage );
        System.exit( 0 );
    }
}

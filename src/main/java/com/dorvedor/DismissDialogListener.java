/*
 * Dialog button handler that closes the dialog it was clicked in, whatever the button.
 */
package com.dorvedor;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final DialogInterface dialogInterface, final int whichButton ) {
        dialogInterface.dismiss();
    }
}

/*
 * Dialog button handler whose click method does nothing, so a press triggers only what the dialog
 * itself does.
 */
package com.dorvedor;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpDialogListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final DialogInterface dialogInterface, final int whichButton ) {
    }
}

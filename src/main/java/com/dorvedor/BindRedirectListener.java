/*
 * Dialog button handler that opens the unbind screen when TokenPreferences reports the device as
 * bound, and the serial-number input screen otherwise, whichever button was pressed.
 */
package com.dorvedor;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvedor.ui.InputSerierNoActivity;
import com.dorvedor.ui.UnBindActivity;
import com.dorvedor.util.TokenPreferences;

class BindRedirectListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BindRedirectListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final DialogInterface dialogInterface, final int whichButton ) {
        // The bound state is read at click time, not when the listener is built.
        if ( TokenPreferences.isBind( this.activity ) ) {
            final Intent unBindActivity = new Intent( this.activity, UnBindActivity.class );
            this.activity.startActivity( unBindActivity );
        } else {
            final Intent inputSerierNoActivity = new Intent( this.activity, InputSerierNoActivity.class );
            this.activity.startActivity( inputSerierNoActivity );
        }
    }
}

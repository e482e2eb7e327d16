/*
 * Handles the server's answer to saving the welcome and auto-reply settings. A result of "1" makes
 * the pending app.secondaryConfigHelper the active configHelper and stores it as JSON through
 * TokenPreferences.setAdout. Any other result broadcasts to the auto-response screen and shows the
 * save-error toast.
 */
package com.dorvedor;

import android.content.Intent;

import com.google.gson.Gson;
import com.dorvedor.model.ResultCallback;
import com.dorvedor.util.TokenPreferences;

/**
 * 自动回复和欢迎语的返回值
 */
class AutoTalkResultHandler implements ResultCallback {
    final AutoTalkContentActivity activity;

    AutoTalkResultHandler( final AutoTalkContentActivity autoTalkContentActivity ) {
        this.activity = autoTalkContentActivity;
    }

    @Override
    public void onResult( final String s ) {
        if ( s.equals( "1" ) ) {
            // The helper is serialized and then made active as the same object, so the stored JSON
            // matches the configuration now in use.
            final String toJson = new Gson().toJson( this.activity.app.secondaryConfigHelper );
            this.activity.app.configHelper = this.activity.app.secondaryConfigHelper;
            TokenPreferences.setAdout( this.activity.getApplicationContext(), toJson );
            return;
        }
        final Intent intent = new Intent();
        // The "msg" extra names this activity as the sender of the failure broadcast.
        intent.setAction( "com.dorvedor.AutomaticResponseActivity" );
        intent.putExtra( "msg", "AutoTalkContentActivity" );
        this.activity.sendBroadcast( intent );
        LiveApplication.showToast( this.activity.getResources().getString( R.string.NET_MAIN_SAVE_ERROR_TAIL ), this.activity.toastDelay, this.activity.getApplicationContext() );
    }
}

/*
 * Runnable that fetches url with NetworkUtils.httpGet, adds the response text under
 * "serverresponsecontent" to the caller's message and sends it to the activity handler, so the
 * caller's what code routes the result.
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

class ServerResponseTask implements Runnable {
    final Message message;
    final MainActivity activity;
    final String url;

    ServerResponseTask( final MainActivity mainActivity, final String str, final Message message ) {
        this.activity = mainActivity;
        this.url = str;
        this.message = message;
    }

    @Override
    public void run() {
        final String httpGet = NetworkUtils.httpGet( this.url, this.activity.app );
        this.message.getData().putString( "serverresponsecontent", httpGet );
        this.activity.handler.sendMessage( this.message );
    }
}

/*
 * Runnable that posts the name-value list to url with NetworkUtils.httpPost and hands the response
 * text to the activity handler as message 10 under the key "data".
 */
package com.dorvedor;

import android.os.Message;

import com.dorvedor.utility.NetworkUtils;

import java.util.List;

class ServerRequestTask2 implements Runnable {
    final List nvList;
    final LiveApplication app;
    final MainActivity activity;
    final String url;

    ServerRequestTask2( final MainActivity mainActivity, final String str, final List list, final LiveApplication liveApplication ) {
        this.activity = mainActivity;
        this.url = str;
        this.nvList = list;
        this.app = liveApplication;
    }

    @Override
    public void run() {
        final String httpPost = NetworkUtils.httpPost( this.url, this.nvList, this.app );
        // A new Message is built here rather than one supplied by the caller.
        final Message obtainMessage = new Message();
        obtainMessage.what = 10;
        obtainMessage.getData().putString( "data", httpPost );
        this.activity.handler.sendMessage( obtainMessage );
    }
}

/*
 * Reacts to save-failure broadcasts by showing one of four arrow views on the automatic-response
 * screen. The msg extra picks the arrow. Each value compared here is the one a save callback puts
 * in its failure broadcast, and any other value changes nothing.
 */
package com.dorvedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class AutoResponseBroadcastReceiver extends BroadcastReceiver {
	
	final AutomaticResponseActivity activity;
	
	AutoResponseBroadcastReceiver(AutomaticResponseActivity activity) {
		super();
		this.activity = activity;
	}
	

    @Override
    public void onReceive(Context context, Intent intent) {
    	String msg = intent.getStringExtra("msg");
    	if (msg.equals("AutoTalkContentActivity")){
    		activity.replyArrow.setVisibility(View.VISIBLE);
    	}else if(msg.equals("AutoTalkDelayTimeActivity")){
    		activity.delayArrow.setVisibility(View.VISIBLE);
    	}else if(msg.equals("AutoTalkNumberActivity")){
    		activity.numberArrow.setVisibility(View.VISIBLE);
    	}else if(msg.equals("AutoWelcomeContentActivity")){
    		activity.welcomeArrow.setVisibility(View.VISIBLE);
    	}
    }
}

/*
 * Handles message what 1 for AutoActivity by showing a short toast. The "data" string in the
 * message bundle picks the success text when it equals "1" and the failure text for any other
 * value.
 */
package com.dorvedor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AutoActivityHandler extends Handler{
	final AutoActivity activity;
	
	
	
	AutoActivityHandler(AutoActivity activity) {
		super();
		this.activity = activity;
	}



	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle data=msg.getData();
			String previous=data.getString("data");

			if(previous.equals("1")){
				Toast.makeText(activity, activity.getResources().getString(R.string.live800_promp_set_success),
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, activity.getResources().getString(R.string.live800_promp_set_failure),
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	
}

/*
 * Stores the application context in a static field during onCreate, so getContext returns it from
 * anywhere afterwards, and initialises LIVManager with that context.
 */
package ralredor.ui.Application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ralredor.live800sdk.manager.LIVManager;
import ralredor.ui.service.ChatService;

public class LIVApplication extends Application{
	/**
	 * Null until onCreate runs.
	 */
	private static Context context = null;

	public static Context getContext(){
		return context;
	}

	private void startService(Context context){
		Intent mIntent = new Intent();
		mIntent.setClass(context, ChatService.class);
		context.startService(mIntent);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
        LIVManager.getInstance().init(context);
	}
}

/*
 * Shows the splash layout without a title bar, then runs FlashFinishTask on the main thread after
 * 2000 ms.
 */
package com.dorvedor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * 应用初始界面
 *
 */
public class FlashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flash);
		Handler  handler = new Handler();
		handler.postDelayed(new FlashFinishTask(this), 2000L);
	}

}

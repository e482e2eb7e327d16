/*
 * Registers every activity built on this class in ChatData's activity list when it is created and
 * removes it when it is destroyed.
 */
package ralredor.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import ralredor.ui.data.ChatData;

/**
 * baseactivity
 * 
 */
public class BaseActivity extends Activity {
	/**
	 * 添加到活动栈中
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChatData.getInstance().addActivity(this);
	}

	/**
	 * 移除活动栈
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatData.getInstance().removeActivity(this);
	}
}

package com.dorvedor.ui;

import android.content.Intent;

import com.dorvedor.Live800Activity;

/**
 * Base of the home and bind screens: a finishable activity that can open another screen.
 */
public class BaseActivity extends Live800Activity {

	protected void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}

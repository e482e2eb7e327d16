package com.dorvedor;

import android.os.Bundle;

/**
 * The operating help, a page of the settings tab.
 */
public class LiveOperateHelp extends Live800Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_operate_help);
	}
}

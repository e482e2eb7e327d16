package com.dorvedor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows test_layout only, with no state or listeners.
 */
public class TestActivity extends Activity {

    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
    }
}

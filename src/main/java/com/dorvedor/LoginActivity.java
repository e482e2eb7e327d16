package com.dorvedor;

import android.app.Activity;

/**
 * The operator login screen, opened from the home screen's login tab.
 */
public class LoginActivity extends Activity {
}

package com.dorvedor;

import android.app.Activity;

/**
 * The settings tab's root page, hosted in SettingActivityGroup.
 */
public class LiveSettingActivity extends Activity {
}

package com.dorvedor.ui;

/**
 * The serial-number entry screen, opened from the home screen's serial tab when the device is not
 * bound.
 */
public class InputSerierNoActivity extends BaseActivity {
}

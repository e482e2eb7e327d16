/*
 * Saves the vibration alert setting. When it is turned on, it also vibrates the device for 1000 ms
 * as a preview.
 */
package com.dorvedor;

import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;

class VibrateOnCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    VibrateOnCheckListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000L);
        }
        // Runs in both states, after any preview vibration.
        activity.app.setQuakeAlert(isChecked);
    }

    final LiveSettingActivity activity;
}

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

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Vibrates for 1000 ms only when switched on. The quake-alert setting is saved in both
        // states.
        if(flag)
        {
            Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000L);
        }
        activity.app.setQuakeAlert(flag);
    }

    final LiveSettingActivity activity;
}

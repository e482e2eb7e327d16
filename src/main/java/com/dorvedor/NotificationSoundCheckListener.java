/*
 * Saves the notification-sound setting. When the setting is turned on, it also plays the system
 * notification sound once as a preview.
 */
package com.dorvedor;

import android.media.MediaPlayer;
import android.provider.Settings;
import android.widget.CompoundButton;

class NotificationSoundCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    NotificationSoundCheckListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            // The sound is taken as a string from the system settings key notification_sound.
            String soundUri = Settings.System.getString(activity.getContentResolver(), "notification_sound");
            final MediaPlayer mediaplayer = new MediaPlayer();
            try
            {
                mediaplayer.setDataSource(soundUri);
                mediaplayer.prepare();
                // Releasing the player when playback completes means each preview player is freed
                // either here or in the catch.
                mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp)
                    {
                        mp.release();
                    }
                });
                mediaplayer.start();
            }
            catch(Exception exception) { mediaplayer.release(); }
        }
        // Runs in both states, whether or not the preview played.
        activity.app.setSoundAlert(isChecked);
    }

    final LiveSettingActivity activity;
}

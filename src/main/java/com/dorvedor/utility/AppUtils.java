/*
 * Static UI helpers: reading the installed version name, showing a one-button message dialog, and
 * showing an exit confirmation whose positive button hands off to ExitListener. A further helper
 * plays a short sound from assets or falls back to the default notification tone. Dialog texts and
 * button labels come from fixed string resource ids.
 */
package com.dorvedor.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.dorvedor.LiveApplication;

public class AppUtils
{
	
	static public String getVersionName(LiveApplication app)
	{
		PackageManager pm = app.getPackageManager();
		String packageName = null;
		PackageInfo pinfo = null;
		String versionName = null;
		try
		{
			// Looks up a fixed package name; if it is not installed, NameNotFoundException is
			// swallowed and null is returned.
			packageName = "com.dorvedor";
			pinfo = pm.getPackageInfo(packageName, 0);
			versionName = pinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e1)
		{
		}
		
		return versionName;
	}
	
	public static void showMessageDialog(int resourceId, Context context)
	{
		new AlertDialog.Builder(context)
				.setMessage(context.getResources().getString(resourceId))
				.setPositiveButton(context.getResources().getString(2131034206),
						new OkListener()).create().show();
	}
	
	public static void showExitDialog(Context context, LiveApplication app)
	{
		new AlertDialog.Builder(context)
				.setMessage(context.getResources().getString(2131034183))
				.setPositiveButton(context.getResources().getString(2131034184),
						new ExitListener(app))
				.setNegativeButton(context.getResources().getString(2131034182),
						new CancelListener()).create().show();
	}
	
	public static void playSound(Context context, String fileName)
	{
		try
		{
			MediaPlayer player = new MediaPlayer();
			// A null fileName selects the system default notification sound; otherwise fileName is
			// a path inside the app's assets folder.
			if (fileName != null)
			{
				AssetFileDescriptor afd = context.getAssets().openFd(fileName);
				
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				afd.close();
			}
			else
			{
				player.setDataSource(context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			AudioManager aManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// The notification stream is chosen only when its volume is non-zero; at volume 0 the
			// player is left on its default stream type.
			if (aManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0)
			{
				player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			}
			player.setLooping(false);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// Releasing in the completion callback frees the player after its single,
					// non-looping play, because no other reference to it is kept.
					mp.release();
				}
			});
			player.prepare();
			player.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

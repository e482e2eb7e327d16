/*
 * Plays one audio URL at a time through a single lazily created MediaPlayer and keeps it in step
 * with audio focus, reporting each start and stop to an mp3Listener. startMp3 builds the player,
 * or stops and resets the current one, then loads and starts the new source and requests transient
 * focus with this object as the focus listener. Focus changes then start, pause or stop the
 * player. stopMp3 releases the player and nulls it, so the next startMp3 builds a fresh one.
 */
package ralredor.mode.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlay implements AudioManager.OnAudioFocusChangeListener{

	/**
	 * Null until the first startMp3 and again after stopMp3; isPlaying reports false while it is
	 * null.
	 */
	private MediaPlayer mp3 = null;
	AudioManager audioManager = null;
	mp3Listener listener = null;
	public MediaPlay(Context context, mp3Listener listener){
		// 得到AudioManager
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
	}

	public boolean isPlaying() {
		return (null == mp3 ) ? false : mp3.isPlaying();
	}

	/**
	 * Both kinds of gain restart a player that is not playing; full loss stops it, while transient
	 * loss only pauses it, though the listener hears onMp3Stop either way.
	 */
	public void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			// 再次获得了音频焦点，此时开始播放音乐
			if (!mp3.isPlaying()) {
				mp3.start();
				listener.onMp3Start();
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			// 失去焦点，并且预期焦点会被释放很长一段时间
			// 失去了音频焦点，停止播放音乐
			if (mp3.isPlaying()) {
				mp3.stop();
				listener.onMp3Stop();
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			// 短暂失去焦点，但马上又会获得，例如电话接入
			if (mp3.isPlaying()) {
				mp3.pause();
				listener.onMp3Stop();
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
			// 暂时获得焦点
			// 再次获得了音频焦点，此时开始播放音乐
			if (!mp3.isPlaying()) {
				mp3.start();
				listener.onMp3Start();
			}
		} else if (focusChange == 0) {
			// 没有焦点时停止播放
			if (mp3.isPlaying()) {
				mp3.stop();
				listener.onMp3Stop();
			}            }

	}

	public void startMp3(String url) {
		if (mp3 == null) {
			mp3 = new MediaPlayer();

			// Set once when the player is created, so it survives later resets; a natural end
			// gives up focus and reports a stop.
			mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					audioManager.abandonAudioFocus(MediaPlay.this);
					listener.onMp3Stop();
				}
			});
		} else {
			try {
				// stop can throw when the player is not in a started or prepared state; catching
				// it lets reset still return the player to idle, which setDataSource needs.
				mp3.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mp3.reset();

			audioManager.abandonAudioFocus(this);
		}

		try {
			mp3.setDataSource(url);
			mp3.prepare();
			mp3.start();

			audioManager.requestAudioFocus(MediaPlay.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

			listener.onMp3Start();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopMp3() {
		if (mp3!=null) {
			if (mp3.isPlaying()) {
				mp3.stop();
				listener.onMp3Stop();
			}
			// The player is released whether or not it is still playing; the next startMp3
			// creates a new one.
			mp3.release();
			mp3 = null;
			audioManager.abandonAudioFocus(this);

		}

	}

	public interface mp3Listener {
	    public void onMp3Start();
	    public void onMp3Stop();
	}
}

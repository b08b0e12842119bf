/*
 * Turns Android audio-focus events into calls on a pzMusicFocusable, and requests or gives up
 * focus for the music stream, with this object as the listener for both. Permanent and transient
 * losses both go to onLostAudioFocus(false), ducking losses go to onLostAudioFocus(true), and
 * transient gains are ignored.
 */
package com.nortavan.pzsharedlibrary.common.music;

import android.content.Context;
import android.media.AudioManager;

public class pzAudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	AudioManager audioManager;
	pzMusicFocusable focusable;

	public pzAudioFocusHelper(Context context, pzMusicFocusable focusable) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.focusable = focusable;
	}

	/* Requests audio focus. Returns whether request was successful or not. */
	public boolean requestFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
	}

	/* Abandons audio focus. Returns whether request was successful or not. */
	public boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// With no focusable set, each focus event is dropped.
		if (null == focusable)
			return;

		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				focusable.onGainedAudioFocus();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				focusable.onLostAudioFocus(false);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				focusable.onLostAudioFocus(true);
				break;
			// Only a full AUDIOFOCUS_GAIN reaches onGainedAudioFocus; short-term gains change
			// nothing.
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
				break;
		}
	}
}

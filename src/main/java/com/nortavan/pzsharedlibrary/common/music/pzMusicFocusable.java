package com.nortavan.pzsharedlibrary.common.music;

/**
 * Interface for an object that can deal with audio focus changes.
 */
public interface pzMusicFocusable {
    public void onGainedAudioFocus();
    /**
     * canDuck true means playback may continue at lower volume instead of stopping.
     */
    public void onLostAudioFocus(boolean canDuck);
}

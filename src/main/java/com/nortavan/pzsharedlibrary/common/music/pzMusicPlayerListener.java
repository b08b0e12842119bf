package com.nortavan.pzsharedlibrary.common.music;

/**
 * Listener to handle messages from the music player
 */
public interface pzMusicPlayerListener {

    /**
     * Call back when there is an update to the metadata
     * @param item the new music item metadata
     */
    public void onMusicMetadataUpdate(pzMusicRetriever.ID3Item item);

    /**
     * Call back when music is playing
     * @param item the music item to play
     */
    public void onMusicPlay(pzMusicRetriever.ID3Item item);

    /**
     * Call back when music playback is paused
     */
    public void onMusicPause();

    /**
     * Call back when music playback is stopped
     */
    public void onMusicStop();

    /**
     * Call back when music playback is being skipped
     * @param item the music item that is being skipped to
     */
    public void onMusicSkip(pzMusicRetriever.ID3Item item);

    /**
     * Call back when music playback is going backwards
     * @param item the music item that the playback is going backwards to
     */
    public void onMusicRewind(pzMusicRetriever.ID3Item item);

}

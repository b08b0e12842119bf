package com.nortavan.pzsharedlibrary.common.music;

/**
 * Handler for music player events.
 */
public interface pzMusicPlayerHandler {

    /**
     * Call back during buffering
     * @param currentPosition the current position in milliseconds
     * @param bufferPercentage the percentage of the buffer complete
     */
    public void onMusicBuffering(int currentPosition, int bufferPercentage);

    /**
     * Call back when music is loading
     */
    public void onMusicLoading();

    /**
     * Call back when music is done loading
     * @param item the music item that was loaded
     */
    public void onMusicPrepared(pzMusicRetriever.ID3Item item);

    /**
     * Call back when music is done playing
     * @param item the music item that finished
     */
    public void onMusicFinished(pzMusicRetriever.ID3Item item);

    /**
     * Call back when music is stopping
     * @param item the music item that is stopping
     * @param broadcast if the stop event should broadcast to clients
     */
    public void onMusicStopping(pzMusicRetriever.ID3Item item, boolean broadcast);

    /**
     * Call back when there is an error playing the music
     * @param error the error that occurred during the music playback
     */
    public void onMusicError(Error error);

}

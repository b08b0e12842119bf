/*
 * Wraps a one-renderer ExoPlayer behind a MediaPlayer-like API for audio playback. A setDataSource
 * variant builds the data source, the sample source and the single audio renderer; prepare hands
 * that renderer to the player; start, play and pause toggle playWhenReady along with an optional
 * wake lock. stop releases the player and sets a flag, and the next prepare builds a fresh player
 * before loading. Player state changes are mapped through stateMap and reported to the prepared,
 * buffering, completion and error listeners, and completion and errors also drop the wake lock.
 */
package com.nortavan.pzsharedlibrary.common.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.SparseArray;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;

import java.io.File;
import java.io.FileDescriptor;

public class pzExoPlayer {

    //-----------------------------------------------------------------------------------------------------------------
    //                                                  ▼▼▼ M E M B E R   V A R I A B L E S ▼▼▼
    //-----------------------------------------------------------------------------------------------------------------

    private Handler handler;
    /**
     * Tracks the last requested play state, not the player's real state: start and play set it,
     * pause and stop clear it, and isPlaying returns it.
     */
    private boolean playing;
    private int audioStreamType;
    /**
     * Makes start run only once: after it is set, start does nothing until stop clears it, while
     * play ignores it.
     */
    private boolean started;
    /**
     * Set by stop after the player is released; prepareAsync checks it and builds a new player.
     */
    private boolean released;
    private Context context;
    /**
     * Stays null until setWakeMode is called; while it is null, updateWakeLock does nothing.
     */
    PowerManager.WakeLock wakeLock;
    //----------------------------------------------------------------------------------------------------------- interface
    public interface OnPreparedListener {
        void onPrepared(pzExoPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(pzExoPlayer player);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(pzExoPlayer player, int buffering);

    }

    public interface OnErrorListener {
        boolean onError(pzExoPlayer player, com.google.android.exoplayer.ExoPlaybackException error);
    }
    //------------------------------------------------------------------------------------------------------------ objects
    com.google.android.exoplayer.ExoPlayer player;

    private com.google.android.exoplayer.upstream.DataSource dataSource;
    private com.google.android.exoplayer.ExoPlayer.Listener playerListener;
    private com.google.android.exoplayer.upstream.Allocator allocator;
    private com.google.android.exoplayer.upstream.BandwidthMeter bandwidthMeter;
    /**
     * Static and shared by every instance; each constructor puts the same five entries in again,
     * keyed by the ints the player passes as playbackState.
     */
    final static
    private SparseArray<pzExoPlayer.pzPlayerStates> stateMap = new SparseArray<>(5);
    private com.google.android.exoplayer.extractor.ExtractorSampleSource sampleSource;
    private com.google.android.exoplayer.FrameworkSampleSource frameworkSampleSource;
    /**
     * The only renderer given to the player; each setDataSource call that gets a source replaces
     * it.
     */
    private com.google.android.exoplayer.MediaCodecAudioTrackRenderer audioRenderer;
    private com.google.android.exoplayer.MediaCodecAudioTrackRenderer.EventListener audioRendererListener;
    private com.google.android.exoplayer.upstream.BandwidthMeter.EventListener bandwidthListener;
    //==============================================================================================================
    //=                                                  P R O P E R T I E S                                       =
    //==============================================================================================================
    pzExoPlayer.OnErrorListener errorListener;
    pzExoPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    pzExoPlayer.OnCompletionListener completionListener;
    pzExoPlayer.OnPreparedListener preparedListener;

    //-----------------------------------------------------------------------------------------------------------------
    //                                                  ▼▼▼ C O M P U T E D   P R O P E R T I E S ▼▼▼
    //-----------------------------------------------------------------------------------------------------------------

    public void setOnPreparedListener(pzExoPlayer.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(pzExoPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    public void setOnBufferingUpdateListener(pzExoPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.bufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnErrorListener(pzExoPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    //-----------------------------------------------------------------------------------------------------------------
    //                                                  ▼▼▼▼▼▼▼▼▼ P U B L I C   M E T H O D S ▼▼▼▼▼▼▼▼▼
    //-----------------------------------------------------------------------------------------------------------------
    public pzExoPlayer(Context ctx) {
        // Sets up the state map and the three event listeners, then creates a paused one-renderer
        // player with a shared allocator.
        stateMap.put(3, pzPlayerStates.PLAYER_STATE_BUFFERING);
        stateMap.put(1, pzPlayerStates.PLAYER_STATE_IDLE);
        stateMap.put(2, pzPlayerStates.PLAYER_STATE_PREPARING);
        stateMap.put(4, pzPlayerStates.PLAYER_STATE_READY);
        stateMap.put(5, pzPlayerStates.PLAYER_STATE_ENDED);
        this.playerListener = new com.google.android.exoplayer.ExoPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                String.format("onPlayerStateChanged: %b --- %s", playWhenReady, stateMap.get(playbackState));

                // There is no first-time flag, so onPrepared fires on every ready state the player
                // reports, not just the first.
                if (stateMap.get(playbackState) == pzPlayerStates.PLAYER_STATE_READY) {
                    if (pzExoPlayer.this.preparedListener != null) {
                        pzExoPlayer.this.preparedListener.onPrepared(pzExoPlayer.this);
                    }
                } else if (stateMap.get(playbackState) == pzPlayerStates.PLAYER_STATE_BUFFERING) {
                    if (pzExoPlayer.this.bufferingUpdateListener != null) {
                        // The percentage is read once, as the buffering state starts, so there is
                        // one update per entry into buffering and no steady progress.
                        pzExoPlayer.this.bufferingUpdateListener.onBufferingUpdate(pzExoPlayer.this, pzExoPlayer.this.player.getBufferedPercentage());
                    }
                } else if (stateMap.get(playbackState) == pzPlayerStates.PLAYER_STATE_PREPARING) {

                } else if (stateMap.get(playbackState) == pzPlayerStates.PLAYER_STATE_ENDED) {
                    // The wake lock is released before onCompletion, so a listener that calls play
                    // from the callback gets it back.
                    updateWakeLock(false);
                    if (pzExoPlayer.this.completionListener != null) {
                        pzExoPlayer.this.completionListener.onCompletion(pzExoPlayer.this);
                    }
                } else if (stateMap.get(playbackState) == pzPlayerStates.PLAYER_STATE_IDLE) {

                }
            }

            @Override
            public void onPlayWhenReadyCommitted() {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The wake lock is released first; the boolean that onError returns is ignored.
                updateWakeLock(false);
                if (pzExoPlayer.this.errorListener != null) {
                    pzExoPlayer.this.errorListener.onError(pzExoPlayer.this, error);
                }
            }
        };

        this.bandwidthListener = new com.google.android.exoplayer.upstream.BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
                String.format("onBandwithSample %d %d %d", elapsedMs, bytes, bitrateEstimate);
            }
        };

        this.audioRendererListener = new MediaCodecAudioTrackRenderer.EventListener() {
            @Override
            public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

            }

            @Override
            public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {

            }

            @Override
            public void onAudioTrackWriteError(AudioTrack.WriteException e) {

            }

            @Override
            public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

            }

            @Override
            public void onCryptoError(MediaCodec.CryptoException e) {

            }

            @Override
            public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
                String.format("onDecoderInitialized %s, %d, %d", decoderName, elapsedRealtimeMs, initializationDurationMs);
            }
        };

        this.audioStreamType = AudioManager.STREAM_MUSIC;
        this.playing = false;
        this.started = false;
        this.wakeLock = null;
        this.context = ctx;
        this.handler = new Handler();
        // One renderer slot, matching the one-element array that prepareAsync passes to prepare.
        this.player = com.google.android.exoplayer.ExoPlayer.Factory.newInstance(1);
        this.player.addListener(this.playerListener);
        // Keeps the player paused once it is prepared, until start or play is called.
        this.player.setPlayWhenReady(false);
        // Shared by every sample source this instance builds, with allocations of 65536 bytes.
        this.allocator = new com.google.android.exoplayer.upstream.DefaultAllocator(65536);
    }

    public void setDataSource(Uri sourceUri) {
        // The default user agent works out to "pzExoPlayer/0.1 Android/Networking".
        this.setDataSource(sourceUri, "pzExoPlayer/" + 0.1f + " Android/Networking");
    }

    public void setDataSource(Uri sourceUri, String userAgent) {
        // prepareSources reads this field, so it has to be set before that call.
        this.dataSource = new com.google.android.exoplayer.upstream.DefaultUriDataSource(this.context, userAgent);
        prepareSources(sourceUri);
    }

    private void prepareSources(Uri sourceUri) {
        // A new bandwidth meter is made on each call; its samples are posted through the handler
        // to bandwidthListener.
        this.bandwidthMeter = new com.google.android.exoplayer.upstream.DefaultBandwidthMeter(this.handler, this.bandwidthListener);
        // 10485760 bytes is 10 × 1024 × 1024, the buffer size given to the extractor source.
        this.sampleSource = new com.google.android.exoplayer.extractor.ExtractorSampleSource(
                sourceUri, this.dataSource, this.allocator, 10485760);
        // Reads audioStreamType as it is now, so setAudioStreamType only affects renderers built
        // after it.
        this.audioRenderer = new com.google.android.exoplayer.MediaCodecAudioTrackRenderer(
                this.sampleSource, com.google.android.exoplayer.MediaCodecSelector.DEFAULT, null, true, this.handler, this.audioRendererListener,
                null, this.audioStreamType);
    }

    public void setDataSource(String path) {
        this.dataSource = new com.google.android.exoplayer.upstream.DefaultUriDataSource(this.context, "pzExoPlayer/" + 0.1f + " Android/Networking");
        if (!path.contains("file://") && !path.contains("asset://")) {
            File file = new File(path);
            if (file.exists()) {
                // path exists in file system
                path = "file://" + path;
            } else {
                // bundle asset
                path = "asset://" + (path.startsWith("/") ? "" : "/") + path;
            }
        }
        Uri sourceUri = Uri.parse(path);
        prepareSources(sourceUri);
    }

    public void setDataSource(FileDescriptor fileDescriptor, long offset, long length) {
        // Uses the framework extractor on the descriptor range rather than a DataSource; with a
        // null descriptor, the renderer from before stays in place.
        if (fileDescriptor != null) {
            this.frameworkSampleSource = new com.google.android.exoplayer.FrameworkSampleSource(
                    fileDescriptor,
                    offset,
                    length
            );
            this.audioRenderer = new com.google.android.exoplayer.MediaCodecAudioTrackRenderer(this.frameworkSampleSource, com.google.android.exoplayer.MediaCodecSelector.DEFAULT, null, true, this.handler,
                    this.audioRendererListener, null,
                    this.audioStreamType);
        }

    }

    public void setAssetDataSource(String path) {
        String uri = String.format("asset:///%s", path);
        this.dataSource = new com.google.android.exoplayer.upstream.DefaultUriDataSource(this.context, null, uri);
        prepareSources(Uri.parse(uri));
    }

    public void prepare() {
        // Same as prepareAsync: it returns at once, and readiness comes later through onPrepared.
        prepareAsync();
    }

    public void prepareAsync() {
        // Built from whatever renderer the last setDataSource left, so a data source has to be set
        // first.
        com.google.android.exoplayer.TrackRenderer[] renderers = {this.audioRenderer};
        // stop released the player, so a prepare after it builds a new one.
        if (this.released) {
            // Only reached after stop; the listener is added again because it was attached to the
            // released player.
            this.player = com.google.android.exoplayer.ExoPlayer.Factory.newInstance(1);
            this.player.addListener(this.playerListener);
            this.released = false;
        }
        this.player.prepare(renderers);
    }

    public void start() {
        // A second start does nothing until stop clears started.
        if (!this.started) {
            this.playing = true;
            this.player.setPlayWhenReady(true);
            this.started = true;
            updateWakeLock(true);
        }

    }

    public void play() {
        this.playing = true;
        // Unlike start, this runs on every call and leaves started as it is.
        this.player.setPlayWhenReady(true);
        updateWakeLock(true);
    }

    public void pause() {
        this.playing = false;
        // Releases the wake lock right away, so the device can sleep while playback is paused.
        this.player.setPlayWhenReady(false);
        updateWakeLock(false);
    }

    /**
     * Ends by releasing the ExoPlayer; the next prepare builds another.
     */
    public void stop() {
        this.playing = false;
        this.started = false;
        // Pauses and rewinds before releasing; after release the instance needs prepare or
        // prepareAsync before it plays again.
        this.player.setPlayWhenReady(false);
        this.player.seekTo(0);
        this.player.release();
        this.released = true;
        updateWakeLock(false);
    }

    public boolean isPlaying() {
        return this.playing;
    }

    /**
     * The duration in milliseconds, as the player reports it.
     */
    public long getDuration() { return this.player.getDuration();
    }

    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    public void seekTo(long ms) {
        this.player.seekTo(ms);
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public void setWakeMode(Context context, int mode) {
        // If the old lock was held, it is released, and the new lock is acquired at once, so a
        // mode change made during playback keeps the device awake.
        boolean washeld = false;
        if (this.wakeLock != null) {
            if (this.wakeLock.isHeld()) {
                washeld = true;
                this.wakeLock.release();
            }
            this.wakeLock = null;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The given mode is combined with ON_AFTER_RELEASE, and the class name is used as the lock
        // tag.
        this.wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | mode, this.getClass().getName());
        // Not reference counted, so one release frees the lock no matter how many times it was
        // acquired.
        this.wakeLock.setReferenceCounted(false);
        if (washeld) {
            this.wakeLock.acquire();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //                                                  ▲▲▲▲▲▲▲▲▲  P U B L I C    M E T H O D S ▲▲▲▲▲▲▲▲▲
    //-----------------------------------------------------------------------------------------------------------------




    //-----------------------------------------------------------------------------------------------------------------
    //                                                  ▼▼▼▼▼▼▼▼▼ P R I V A T E   M E T H O D S ▼▼▼▼▼▼▼▼▼
    //-----------------------------------------------------------------------------------------------------------------
    private void updateWakeLock(boolean lock) {
        // Acquires or releases the lock only when its held state differs from the request, so
        // repeated calls make no change.
        if (this.wakeLock != null) {
            if (lock && !this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
            } else if (!lock && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //                                                  ▲▲▲▲▲▲▲▲▲ P R I V A T E   M E T H O D S ▲▲▲▲▲▲▲▲▲
    //-----------------------------------------------------------------------------------------------------------------

    //====================================================== internal types / enums ===================================

    private enum pzPlayerStates {
        /**
         * Names the five playback states the player reports, used only to pick a branch in
         * onPlayerStateChanged.
         */
        PLAYER_STATE_BUFFERING, PLAYER_STATE_IDLE, PLAYER_STATE_PREPARING, PLAYER_STATE_READY, PLAYER_STATE_ENDED
    }
}

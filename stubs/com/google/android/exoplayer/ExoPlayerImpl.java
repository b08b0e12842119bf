// Stand-in for ExoPlayer r1's player (ExoPlayer.Factory.newInstance), which no registry serves.
// prepare opens the first renderer's source on a playback thread (PREPARING), reads its first
// piece (BUFFERING), then is READY; while playWhenReady it reads on, without decoding, and is
// ENDED when the source has no more bytes. A failing source reaches onPlayerError. The position
// is the time spent playing; the duration is unknown, as nothing is decoded.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike the library's player, which drives every renderer it is prepared with, this one uses only
 * the first renderer that holds a source.
 */
final class ExoPlayerImpl implements ExoPlayer {
    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Object lock = new Object();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private long playingSince = -1;
    private volatile long bytesRead;
    private volatile long length = -1;
    private volatile boolean released;
    private SampleSource source;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.source != null) {
                source = renderer.source;
                break;
            }
        }
        final SampleSource media = source;
        setState(STATE_PREPARING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(media);
            }
        }, "ExoPlayerImplInternal").start();
    }

    private void play(SampleSource media) {
        try {
            if (media == null) {
                throw new IOException("No renderer with a source");
            }
            length = media.open();
            setState(STATE_BUFFERING);
            int read = media.read();
            bytesRead += Math.max(read, 0);
            setState(STATE_READY);
            while (true) {
                synchronized (lock) {
                    while (!playWhenReady && !released) {
                        lock.wait();
                    }
                }
                if (released) {
                    return;
                }
                if (read < 0) {
                    break;
                }
                read = media.read();
                bytesRead += Math.max(read, 0);
            }
            setState(STATE_ENDED);
        } catch (final IOException e) {
            if (!released) {
                setState(STATE_IDLE);
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener listener : listeners) {
                            listener.onPlayerError(new ExoPlaybackException(e));
                        }
                    }
                });
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (media != null) {
                media.close();
            }
        }
    }

    private void setState(final int newState) {
        final boolean play;
        synchronized (lock) {
            updatePosition();
            state = newState;
            updatePosition();
            play = playWhenReady;
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(play, newState);
                }
            }
        });
    }

    /**
     * Adds the time played since the last call; call with lock held, around every change.
     */
    private void updatePosition() {
        long now = SystemClock.elapsedRealtime();
        if (playingSince >= 0) {
            positionMs += now - playingSince;
        }
        playingSince = (playWhenReady && state == STATE_READY) ? now : -1;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        synchronized (lock) {
            if (playWhenReady == play) {
                return;
            }
            updatePosition();
            playWhenReady = play;
            updatePosition();
            lock.notifyAll();
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public void seekTo(long ms) {
        synchronized (lock) {
            updatePosition();
            positionMs = ms;
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            released = true;
            lock.notifyAll();
        }
        if (source != null) {
            source.close();
        }
    }

    @Override
    public long getDuration() {
        return UNKNOWN_TIME;
    }

    @Override
    public long getCurrentPosition() {
        synchronized (lock) {
            updatePosition();
            return positionMs;
        }
    }

    @Override
    public int getBufferedPercentage() {
        long total = length;
        return total > 0 ? (int) Math.min(100, bytesRead * 100 / total) : 0;
    }
}

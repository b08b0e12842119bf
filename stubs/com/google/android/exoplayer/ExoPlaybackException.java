// Stand-in for ExoPlayer r1's ExoPlaybackException, which no registry serves: why playback failed.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}

// Stand-in for ExoPlayer r1's audio.AudioTrack, which no registry serves: only the errors that the
// renderer's listener names (the stand-in plays nothing out, so they never come).
package com.google.android.exoplayer.audio;

public final class AudioTrack {
    private AudioTrack() {
    }

    public static final class InitializationException extends Exception {
        public InitializationException(String message) {
            super(message);
        }
    }

    public static final class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }
}

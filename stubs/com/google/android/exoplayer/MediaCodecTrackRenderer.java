// Stand-in for ExoPlayer r1's MediaCodecTrackRenderer, which no registry serves: the base of the
// audio renderer, and the decoder error its listeners are told of (the stand-in decodes nothing).
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {
    MediaCodecTrackRenderer(SampleSource source) {
        super(source);
    }

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}

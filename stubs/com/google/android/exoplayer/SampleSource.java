// Stand-in for ExoPlayer r1's SampleSource, which no registry serves: where a renderer's media
// comes from. The stand-in player reads it in pieces without decoding it.
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {
    /**
     * Opens the media; returns its length in bytes, or -1 when unknown (a live stream).
     */
    long open() throws IOException;

    /**
     * Reads the next piece; returns the bytes read, or -1 at the end of the media.
     */
    int read() throws IOException;

    void close();
}

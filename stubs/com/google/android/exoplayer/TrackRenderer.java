// Stand-in for ExoPlayer r1's TrackRenderer, which no registry serves: what the player is
// prepared with; it holds the source whose media the stand-in player reads.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
    final SampleSource source;

    TrackRenderer(SampleSource source) {
        this.source = source;
    }
}

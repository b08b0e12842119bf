// Stand-in for ExoPlayer r1's MediaCodecSelector, which no registry serves: the choice of decoder,
// of which the stand-in renderer needs none.
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}

// Stand-in for ExoPlayer r1's upstream.BandwidthMeter, which no registry serves: the listener type
// for bandwidth samples.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);
    }
}

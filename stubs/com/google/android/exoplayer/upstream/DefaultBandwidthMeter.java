// Stand-in for ExoPlayer r1's upstream.DefaultBandwidthMeter, which no registry serves. The real
// one measures the transfers of a data source it is given as listener; the library gives it to
// none, so it has nothing to measure and reports no samples.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {
    public DefaultBandwidthMeter(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
    }
}

// Stand-in for ExoPlayer r1's upstream.TransferListener, which no registry serves: the type of the
// listener DefaultUriDataSource takes (the library passes none).
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}

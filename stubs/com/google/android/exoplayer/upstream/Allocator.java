// Stand-in for ExoPlayer r1's upstream.Allocator, which no registry serves: the size of the pieces
// a source reads.
package com.google.android.exoplayer.upstream;

public interface Allocator {
    int getIndividualAllocationLength();
}

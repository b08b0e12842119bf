// Stand-in for ExoPlayer r1's upstream.DataSource, which no registry serves: bytes from a URI.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /**
     * Returns the length in bytes, or -1 when unknown.
     */
    long open(Uri uri) throws IOException;

    /**
     * Returns the bytes read, or -1 at the end.
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}

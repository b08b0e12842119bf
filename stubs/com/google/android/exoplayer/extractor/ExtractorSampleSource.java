// Stand-in for ExoPlayer r1's extractor.ExtractorSampleSource, which no registry serves: the media
// at a URI, read through a DataSource in pieces of the allocator's size, not extracted.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

public final class ExtractorSampleSource implements SampleSource {
    private final Uri uri;
    private final DataSource dataSource;
    private final byte[] buffer;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.buffer = new byte[Math.min(allocator.getIndividualAllocationLength(), requestedBufferSize)];
    }

    @Override
    public long open() throws IOException {
        return dataSource.open(uri);
    }

    @Override
    public int read() throws IOException {
        return dataSource.read(buffer, 0, buffer.length);
    }

    @Override
    public void close() {
        try {
            dataSource.close();
        } catch (IOException ignored) {
        }
    }
}

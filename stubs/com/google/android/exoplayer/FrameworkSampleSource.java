// Stand-in for ExoPlayer r1's FrameworkSampleSource, which no registry serves: the media in a
// part (offset, length) of an open file, read in pieces.
package com.google.android.exoplayer;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Unlike the library's source, which extracts samples through MediaExtractor, this one hands out
 * raw byte pieces of up to 64 KiB from the file region.
 */
public final class FrameworkSampleSource implements SampleSource {
    private final FileDescriptor fileDescriptor;
    private final long offset;
    private final long length;
    private final byte[] buffer = new byte[64 * 1024];
    private FileInputStream in;
    private long left;

    public FrameworkSampleSource(FileDescriptor fileDescriptor, long fileDescriptorOffset, long fileDescriptorLength) {
        this.fileDescriptor = fileDescriptor;
        this.offset = fileDescriptorOffset;
        this.length = fileDescriptorLength;
    }

    @Override
    public long open() throws IOException {
        in = new FileInputStream(fileDescriptor);
        in.getChannel().position(offset);
        left = length;
        return length;
    }

    @Override
    public int read() throws IOException {
        if (left <= 0) {
            return -1;
        }
        int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
        if (read > 0) {
            left -= read;
        }
        return read;
    }

    @Override
    public void close() {
        in = null;
    }
}

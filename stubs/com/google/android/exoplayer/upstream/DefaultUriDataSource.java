// Stand-in for ExoPlayer r1's upstream.DefaultUriDataSource, which no registry serves: reads
// http(s) URIs over HttpURLConnection (with the user agent), asset:///path from the app's assets
// and file URIs or plain paths from the file system.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike the library's source, which also opens content URIs through the content resolver, this
 * one treats any URI that is not http(s) or asset as a file path.
 */
public final class DefaultUriDataSource implements DataSource {
    private final Context context;
    private final String userAgent;
    private volatile InputStream in;
    private HttpURLConnection connection;

    public DefaultUriDataSource(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public long open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // The library throws its own invalid-response-code exception here; this one throws
                // a plain IOException with the code in its message.
                throw new IOException("Response code: " + code);
            }
            in = connection.getInputStream();
            return connection.getContentLength();
        } else if ("asset".equals(scheme)) {
            String path = uri.getPath();
            if (path.startsWith("/android_asset/")) {
                path = path.substring(15);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            in = context.getAssets().open(path);
            return -1;
        } else {
            FileInputStream file = new FileInputStream(uri.getPath());
            in = file;
            return file.getChannel().size();
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        InputStream stream = in;
        if (stream == null) {
            throw new IOException("Data source closed");
        }
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        InputStream stream = in;
        in = null;
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}

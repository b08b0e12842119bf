package com.nortavan.pzsharedlibrary.common.music;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ICY (Shoutcast/Icecast) metadata of a stream: asks for it with "Icy-MetaData: 1",
 * skips the icy-metaint audio bytes and parses the block after them, e.g.
 * "StreamTitle='Artist - Song';StreamUrl='';" into StreamTitle and StreamUrl.
 */
public class pzIcyMetaData {
    private static final Pattern FIELD = Pattern.compile("(\\w+)='(.*?)';");
    private final URL streamUrl;
    private Map<String, String> metadata;

    public pzIcyMetaData(URL streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * Reads the current block from the stream; a stream without ICY metadata gives an empty map.
     */
    public void refreshMeta() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) streamUrl.openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            Map<String, String> result = new HashMap<>();
            String metaInt = connection.getHeaderField("icy-metaint");
            if (metaInt != null) {
                DataInputStream in = new DataInputStream(connection.getInputStream());
                skipFully(in, Integer.parseInt(metaInt.trim()));
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                Matcher m = FIELD.matcher(new String(block, "UTF-8"));
                while (m.find()) {
                    result.put(m.group(1), m.group(2));
                }
            }
            metadata = result;
        } finally {
            connection.disconnect();
        }
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) throw new IOException("Stream ended before its metadata");
                skipped = 1;
            }
            count -= skipped;
        }
    }

    /**
     * The fields of the last block read; refreshMeta runs first when none was read yet.
     */
    public Map<String, String> getMetadata() throws IOException {
        if (metadata == null) {
            refreshMeta();
        }
        return metadata;
    }
}

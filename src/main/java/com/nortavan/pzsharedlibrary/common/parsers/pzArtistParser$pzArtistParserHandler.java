package com.nortavan.pzsharedlibrary.common.parsers;

import java.util.ArrayList;

/**
 * Receives the parser's result on the UI thread.
 */
public interface pzArtistParser$pzArtistParserHandler {
    void onParseCompleted(ArrayList parsedArtists);
    /**
     * Called when no result lists were produced.
     */
    void onParseFailed(Error error);
}

package com.nortavan.pzsharedlibrary.common.parsers;

import java.util.ArrayList;

/**
 * Receives the collected {genre_str, day_date, day_id} maps, which may be empty.
 */
public interface pzArtistParser$pzDayTitlesParsedHandler {
    void onDayTitlesParsed(ArrayList dayTitles);
}

/*
 * Checks the older pzArtistParser on rows built straight from the database. festivalRows reuses
 * ParsersTest's setup to load the festival and joins artists to areas and days, giving one row per
 * artist, area and day; the test hands those rows to the parser and reads back one list of artists
 * per day.
 */
package com.nortavan.pzsharedlibrary.common.parsers;

import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pzArtistParserTest {

    /** The festival's artists, one row per artist, area and day, as the older parser's callers query them. */
    public static ArrayList festivalRows() throws Exception {
        new ParsersTest().loadFestival();
        ArrayList rows = new ArrayList();
        // An artist matches an area or day when that id appears as text inside the artist's id
        // list, so an artist on two days yields two rows.
        Cursor c = pzDatabaseManager.getInstance().selectQuery("SELECT a.*, ar.area_o_id, ar.area_name, d.day_name FROM dbnl_artists a, dbnl_areas ar, dbnl_days d"
                + " WHERE a.art_area_ids LIKE '%' || ar.area_o_id || '%' AND a.art_day_ids LIKE '%' || d.day_o_id || '%'", null);
        while (c.moveToNext()) rows.add(pzUtil.cursorToHashMap(c));
        // The cursor is closed once every row has been copied into a map.
        c.close();
        return rows;
    }

    @After
    public void stopBackend() {
        pzBackendStandIn.stop();
    }

    @Test
    public void olderParserSplitsRowsByDayWithTheirAreasAndSorts() throws Exception {
        ArrayList rows = festivalRows();
        final ArrayList[] result = {null};
        pzArtistParser parser = new pzArtistParser(RuntimeEnvironment.getApplication(), "dbnl", "art", "Hosted by", false, false, false, "asc");
        // With this set, the result is a list of days, each a list of artist maps, as the loop
        // below reads it.
        parser.setShouldCreateDaysArray(true);
        parser.setListener(new pzArtistParser.pzArtistParserHandler() {
            public void onParseCompleted(ArrayList parsed) { result[0] = parsed; }
            // A failure stores an empty list, which still ends the wait and then fails the
            // assertion below.
            public void onParseFailed(Error error) { result[0] = new ArrayList(); }
        });
        parser.execute(rows);
        waitFor(() -> result[0] != null);
        ArrayList<String> days = new ArrayList<>();
        for (Object day : result[0]) {
            String names = "";
            // Joins the names of one day with ", " after each, trailing one included, as the
            // expected strings show.
            for (Object artist : (ArrayList) day) names += ((HashMap) artist).get("art_name") + ", ";
            days.add(names);
        }
        // by day, by name, the host (art_mc) last
        assertEquals(Arrays.asList("Dusk Cartography, Mira Solenne, Quilted Static, Pim Larkspur, ",
                "Copper Heron, Felt Engine, Juniper Voltage, Saffron Relay, ",
                "Copper Heron, Lumen Tortoise, Oktober Lanterns, Tidal Abacus, Velvet Orchard, "), days);
        // Copper Heron heads the third day; it also plays on the second day, hence the two entries
        // in art_days.
        HashMap copperSunday = (HashMap) ((ArrayList) result[0].get(2)).get(0);
        assertEquals("15:00 - 15:45", copperSunday.get("playtime_string"));
        assertEquals("Lantern Garden", copperSunday.get("beacon_area_name"));
        assertEquals(2, ((ArrayList) copperSunday.get("art_days")).size());
    }
}

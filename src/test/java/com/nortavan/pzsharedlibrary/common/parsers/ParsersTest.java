package com.nortavan.pzsharedlibrary.common.parsers;

import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.openDatabase;
import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.managers.pzUpdateManager;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    // later classes start the stand-in on the port the app's settings name
    @AfterClass
    public static void stopBackend() {
        pzBackendStandIn.stop();
    }


    /** The festival data of the backend stand-in, brought into the database by the update. */
    @Before
    public void loadFestival() throws Exception {
        // The database is opened first so that the update has a store to bring the festival rows
        // into.
        openDatabase();
        // A one-element array stands in for a boolean, because the anonymous listener can only
        // capture effectively final locals but may still change an array's element.
        final boolean[] done = {false};
        new pzUpdateManager(RuntimeEnvironment.getApplication(), "dbnl", new pzUpdateManager.pzUpdateManagerListener() {
            // Failure and progress are ignored; only completion sets the flag that the wait below
            // checks.
            public void onUpdateFailed(Error error) { }
            public void onUpdateProgress(int done, String step, int total) { }
            public void onUpdateCompleted() { done[0] = true; }
        }).start("http://127.0.0.1:" + pzBackendStandIn.start(0) + "/sync");
        waitFor(() -> done[0]);
    }

    /**
     * Raw ArrayList because the element type the parser hands its listener is not fixed here; the
     * listener's list is returned as it is, even a null.
     */
    private static ArrayList parse(pzArtistParserV2 parser) throws InterruptedException {
        final ArrayList[] result = {null};
        final boolean[] done = {false};
        // The success flag is dropped, so a failed parse still ends the wait and returns whatever
        // list came with it.
        parser.setListener((success, list) -> { result[0] = list; done[0] = true; });
        parser.execute();
        waitFor(() -> done[0]);
        return result[0];
    }

    private static pzArtistParserV2 newParser() {
        // The same "dbnl" prefix as the update manager, so the parser reads the tables the update
        // filled, such as dbnl_artists.
        return new pzArtistParserV2().newParser(RuntimeEnvironment.getApplication(), "Europe/Amsterdam", "dbnl");
    }

    /**
     * String.valueOf turns a missing key into the text "null" rather than a null entry, so a wrong
     * key shows up as a mismatch in the assertion.
     */
    private static ArrayList<String> values(ArrayList maps, String key) {
        ArrayList<String> out = new ArrayList<>();
        for (Object map : maps) out.add(String.valueOf(((HashMap) map).get(key)));
        return out;
    }

    @Test
    public void artistParserGroupsByAreaByDayAndAsList() throws Exception {
        // The parser shows playtimes in the device's time zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
        try {
            ArrayList byArea = parse(newParser());
            // Area order is asserted as a list, while the artists of an area are compared as a
            // set, so their order is left open.
            assertEquals(Arrays.asList("Meadow Stage", "Harbour Tent", "Lantern Garden"), values(byArea, "area_name"));
            ArrayList meadow = (ArrayList) ((HashMap) byArea.get(0)).get("area_artists");
            assertEquals(new HashSet<>(Arrays.asList("Quilted Static", "Mira Solenne", "Copper Heron", "Saffron Relay", "Oktober Lanterns", "Velvet Orchard")),
                    new HashSet<>(values(meadow, "art_name")));

            pzArtistParserV2 perDay = newParser();
            perDay.setShouldListArtistsPerDay(true);
            ArrayList byDay = parse(perDay);
            assertEquals(Arrays.asList("Friday", "Saturday", "Sunday"), values(byDay, "day_name"));
            ArrayList fridayAreas = (ArrayList) ((HashMap) byDay.get(0)).get("day_areas");
            // Friday has only two of the three areas, so a day lists just the areas that have
            // artists on it.
            assertEquals(Arrays.asList("Meadow Stage", "Harbour Tent"), values(fridayAreas, "area_name"));

            pzArtistParserV2 flat = newParser();
            flat.setShouldReturnArtistsAsList(true);
            ArrayList list = parse(flat);
            assertEquals(13, list.size());
            // indexOf gives -1 for a missing name, and list.get(-1) throws instead of picking the
            // wrong row.
            HashMap quilted = (HashMap) list.get(values(list, "art_name").indexOf("Quilted Static"));
            assertEquals("18:00 - 19:00", quilted.get("art_playtime_string"));
            assertEquals("Friday", quilted.get("sort_day_name"));
        } finally {
            // The finally block restores the zone even when an assertion fails, so later tests
            // keep the device zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Builds a fresh pzFavoriteParser for each toggle; reminderOnly sets it to change only the
     * reminder, and the returned map holds the two flags from onFavoriteCompleted.
     */
    private static HashMap favourite(Activity activity, HashMap artist, boolean reminderOnly) throws InterruptedException {
        final HashMap<String, Boolean> got = new HashMap<>();
        pzFavoriteParser parser = new pzFavoriteParser(activity, "dbnl", "artists", "art", "timetable");
        parser.setAlterNotificationOnly(reminderOnly);
        parser.setNotificationInfo("%s at %s", android.R.drawable.star_big_on, android.R.layout.activity_list_item, android.R.drawable.ic_dialog_info, "Europe/Amsterdam");
        parser.setFavoriteListener(new pzFavoriteParser.pzFavoriteHandler() {
            public void onFavoriteCompleted(boolean faved, boolean notification) { got.put("faved", faved); got.put("notification", notification); }
            public void shouldShowSelectDialog(HashMap alertMap) { }
            public void shouldShowAlertDialog(HashMap alertMap) { }
        });
        parser.execute(artist);
        // The dialog callbacks record nothing, so only onFavoriteCompleted fills the map and ends
        // this wait.
        waitFor(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void favoriteParserFlipsFavouriteAndItsReminder() throws Exception {
        pzArtistParserV2 flat = newParser();
        flat.setShouldReturnArtistsAsList(true);
        ArrayList list = parse(flat);
        HashMap quilted = (HashMap) list.get(values(list, "art_name").indexOf("Quilted Static"));
        // Marks the row as having no reminder yet, before the first toggle.
        quilted.put("notification_set", false);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // The first toggle on the row sets the favourite and its reminder, and both flags come
        // back true.
        HashMap got = favourite(activity, quilted, false);
        assertEquals(true, got.get("faved"));
        assertEquals(true, got.get("notification"));
        assertTrue(pzUtil.getFavorite(quilted, "dbnl_artists", "art_fav"));
        // 15 minutes before 18:00 +0200 on the 12th of July 2030
        assertEquals(1910101500000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // The same row toggled again turns both off, and the alarm from the first call is gone.
        got = favourite(activity, quilted, false);
        assertEquals(false, got.get("faved"));
        assertEquals(false, got.get("notification"));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // reminder only, as the schedule asks: one of Copper Heron's two playtimes, the row's own
        HashMap copper = (HashMap) list.get(values(list, "art_name").indexOf("Copper Heron"));
        // The reminder flag is reset on Copper Heron as it was for Quilted Static.
        copper.put("notification_set", false);
        assertEquals(true, favourite(activity, copper, true).get("notification"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // 15 minutes before 15:00 +0200 on the 14th of July 2030
        assertEquals(1910263500000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }
}

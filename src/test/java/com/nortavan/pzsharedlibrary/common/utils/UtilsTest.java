/*
 * Checks the pzUtil helpers and the list adapters on small hand-made rows. The row helper builds a
 * map from alternating key and value arguments; database tests open the store through
 * ManagersTest.openDatabase and insert rows, and async work is awaited with waitFor. The tests
 * cover the query task, the smart list adapter's binding types, separators and filtering, sticky
 * headers, compiled names and playtimes, reminder scheduling through AlarmManager, favourites, and
 * JSON and cursor conversion.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.openDatabase;
import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.receivers.pzLocalNotificationReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Keys sit at even positions and values at odd ones; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException, and a key that is not a String throws ClassCastException.
     */
    private static HashMap<String, Object> row(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void asyncTaskHandsSelectedRowsToItsHandler() throws Exception {
        pzDatabaseManager db = openDatabase();
        db.performQuery("INSERT INTO dbnl_days (day_o_id, day_name) VALUES (?,?)", new String[]{"1", "Friday"});
        db.performQuery("INSERT INTO dbnl_days (day_o_id, day_name) VALUES (?,?)", new String[]{"2", "Saturday"});
        final Object[] got = new Object[2];
        pzAsyncTask task = new pzAsyncTask();
        task.setListener(new pzAsyncTask.pzAsynTaskHandler() {
            public void onAsyncTaskStarting() { }
            public void onAsyncTaskCompleted(boolean success, Object result) { got[0] = success; got[1] = result; }
        });
        // Each entry names a query, its bind values under rows and, under res, the key its result
        // is stored under in the map the handler gets.
        HashMap<String, Object> queries = row("days", row("query", "SELECT * FROM dbnl_days WHERE day_o_id > ?", "rows", new String[]{"1"}, "res", "later"));
        task.execute(queries);
        waitFor(() -> got[0] != null);

        assertEquals(true, got[0]);
        ArrayList<HashMap<String, ?>> rows = (ArrayList<HashMap<String, ?>>) ((HashMap) got[1]).get("later");
        // Only Saturday passes day_o_id > 1, so one row comes back.
        assertEquals(1, rows.size());
        assertEquals("Saturday", rows.get(0).get("day_name"));
    }

    @Test
    public void smartListAdapterBindsRowsByTypeAndSeparators() {
        ArrayList<HashMap<String, ?>> data = new ArrayList<>();
        data.add(row("name", "Friday"));
        data.add(row("name", "Quilted Static", "desc", "<b>Loud</b> pop", "price", "2.5", "icon", android.R.drawable.star_on,
                "hidden", "0", "fav", 1, "date", new JsonObject().add("date", "2030-07-12 12:00:00 +0000")));
        // from, to and types are parallel: index i binds the value at from[i] into view to[i] as
        // types[i] says, and both "fav" and "date" land on the same view, one setting its selected
        // state and the other its text.
        String[] from = {"name", "name", "desc", "price", "icon", "hidden", "fav", "date"};
        int[] to = {android.R.id.text1, R.id.print_dialog_title, R.id.print_dialog_text, R.id.print_dialog_total,
                R.id.print_add_more_friends, R.id.print_dialog_select_friend, R.id.friend_get_name, R.id.friend_get_name};
        String[] types = {"string", "string", "string-html", "number-%.2f", "image", "visible", "selected", "JsonDateObject=dd/MM/yyyy"};
        // Row 0, named in the separator set, uses the simple_list_item_1 layout; other rows use
        // dialog_print.
        pzSmartListAdapter adapter = new pzSmartListAdapter(ctx, data, new TreeSet<>(Arrays.asList(0)), R.layout.dialog_print,
                android.R.layout.simple_list_item_1, from, to, types, true);
        FrameLayout parent = new FrameLayout(ctx);

        // The separator row is disabled and supplies the first section title.
        assertFalse(adapter.isEnabled(0));
        assertEquals("Friday", adapter.getSections()[0]);
        assertEquals("Friday", ((TextView) adapter.getView(0, null, parent).findViewById(android.R.id.text1)).getText().toString());
        View item = adapter.getView(1, null, parent);
        assertEquals("Quilted Static", ((TextView) item.findViewById(R.id.print_dialog_title)).getText().toString());
        // The string-html type renders the markup, so only the text without its tags remains.
        assertEquals("Loud pop", ((TextView) item.findViewById(R.id.print_dialog_text)).getText().toString());
        // The number-%.2f type formats "2.5" as "2.50".
        assertEquals("2.50", ((TextView) item.findViewById(R.id.print_dialog_total)).getText().toString());
        assertNotNull(((ImageButton) item.findViewById(R.id.print_add_more_friends)).getDrawable());
        // The visible type with "0" hides the view as GONE.
        assertEquals(View.GONE, item.findViewById(R.id.print_dialog_select_friend).getVisibility());
        TextView dated = item.findViewById(R.id.friend_get_name);
        // The selected type with 1 marks the view as selected, and the date type then sets its
        // text in the dd/MM/yyyy pattern.
        assertTrue(dated.isSelected());
        assertEquals("12/07/2030", dated.getText().toString());
    }

    @Test
    public void filteredListKeepsItsDisabledRowDisabled() throws Exception {
        ArrayList<HashMap<String, ?>> data = new ArrayList<>();
        for (String name : new String[]{"Quilted Static", "Felt Engine", "Pim Larkspur"}) data.add(row("search_name", name));
        pzSmartListAdapter adapter = new pzSmartListAdapter(ctx, data, android.R.layout.simple_list_item_1, new String[]{"search_name"},
                new int[]{android.R.id.text1}, new String[]{"string"}, new TreeSet<>(Arrays.asList(2)));
        // Called before any filtering; the test then expects an empty filter to bring back all
        // three rows.
        adapter.shouldDuplicateOriginalValues();

        adapter.getFilter().filter("pim");
        // Filtering completes later, so the test waits for the count to change.
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("Pim Larkspur", ((HashMap) adapter.getItem(0)).get("search_name"));
        // Pim Larkspur, disabled at position 2, stays disabled at position 0 after filtering, so
        // the disabled state goes with the row and not its position.
        assertFalse(adapter.isEnabled(0));
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getCount() == 3);
        assertTrue(adapter.isEnabled(0));
        // After the empty filter the rows are back in place, and only position 2 is disabled
        // again.
        assertFalse(adapter.isEnabled(2));
    }

    @Test
    public void stickyHeadersGroupRowsBySectionKey() {
        ArrayList<HashMap<String, ?>> data = new ArrayList<>();
        data.add(row("name", "Alpha", "section", 1L, "header", "Meadow Stage"));
        data.add(row("name", "Beta", "section", 1L, "header", "Meadow Stage"));
        data.add(row("name", "Gamma", "section", 2L, "header", "Harbour Tent"));
        int[] text1 = {android.R.id.text1};
        // Rows with equal "section" values share a header; the header has its own from, to and
        // types arrays, here showing "header" in text1.
        pzSmartListAdapterStickyHeaders adapter = new pzSmartListAdapterStickyHeaders(ctx, data, "section", android.R.layout.simple_list_item_1,
                android.R.layout.simple_list_item_1, new String[]{"name"}, text1, new String[]{"string"}, new String[]{"header"}, text1, new String[]{"string"});
        FrameLayout parent = new FrameLayout(ctx);

        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        // Both layouts are simple_list_item_1, whose root is itself the TextView, so the views are
        // cast directly.
        assertEquals("Harbour Tent", ((TextView) adapter.getHeaderView(2, null, parent)).getText().toString());
        assertEquals("Gamma", ((TextView) adapter.getView(2, null, parent)).getText().toString());
    }

    @Test
    public void compiledNamesAndPlaytimeStrings() {
        HashMap<String, Object> artist = row("art_name", "Alpha", "art_b2b_string", " b2b Beta", "art_project_name", "%@ presents",
                "art_live", "1", "art_mc", "1", "art_country", "de");
        // Per the expected text, art_mc "1" puts the given host word first, the b2b string follows
        // the name, "%@" in the project name takes the name so far, and live and the country code
        // come last.
        assertEquals("Host Alpha b2b Beta presents live (de)", pzUtil.createCompiledName(artist, "Host", false, true, true, "art"));

        JsonObject slot = new JsonObject().add("sort_playtime", new JsonArray().add("2030-07-12 18:00:00 +0200").add("2030-07-12 19:30:00 +0200"));
        // The two times of the array become "start - end" in the given pattern and zone.
        assertEquals("18:00 - 19:30", pzUtil.generatePlaytimeString(slot, "sort_playtime", "HH:mm", "Europe/Amsterdam").get("string"));
        // From 18:00 to 19:30 is 90 minutes.
        assertEquals(90, pzUtil.parsePlayTimeDuration(slot, "sort_playtime desc", "Europe/Amsterdam"));
    }

    @Test
    public void remindersAreScheduledFoundAndRemovedThroughAlarmManager() {
        // One hour ahead, 3600000 ms.
        Date fire = new Date(System.currentTimeMillis() + 3600000L);
        Intent reminder = pzUtil.generateNotification(ctx, row("notif_fireDate", fire, "notif_alert", "Alpha at Meadow Stage",
                "notif_open", "android.app.Activity", "notif_title", "Artist reminder", "notif_type", "favorite", "_id", "5", "notif_random", 142));
        assertEquals(pzLocalNotificationReceiver.class.getName(), reminder.getComponent().getClassName());
        assertEquals("favorite_5", reminder.getStringExtra("alarm_id"));
        assertFalse(pzUtil.notificationExists(ctx, reminder, "art"));

        pzUtil.addNotification(ctx, reminder, "art");
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires at the notif_fireDate given to generateNotification.
        assertEquals(fire.getTime(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertTrue(pzUtil.notificationExists(ctx, reminder, "art"));

        pzUtil.removeNotification(ctx, reminder, "art");
        // Removing cancels the alarm and leaves none scheduled, so notificationExists turns false
        // again.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(pzUtil.notificationExists(ctx, reminder, "art"));
    }

    @Test
    public void favouritesAndJsonCursorConversion() throws Exception {
        pzDatabaseManager db = openDatabase();
        // The insert returns the new row's _id, which the select and the favourite update below
        // use.
        int id = db.performQueryInsertId("INSERT INTO dbnl_artists (art_o_id, art_name, art_area_ids, art_active) VALUES (?,?,?,?)",
                new String[]{"3", "Alpha", "[1,2]", "1"});
        Cursor c = db.selectQuery("SELECT * FROM dbnl_artists WHERE _id = ?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        HashMap<String, Object> artist = pzUtil.cursorToHashMap(c);
        c.close();
        // JSON text stored in a column, "[1,2]" here, comes back as a JsonArray, and indexer_name
        // carries the artist's name.
        assertEquals(new JsonArray().add(1).add(2), artist.get("art_area_ids"));
        assertEquals("Alpha", artist.get("indexer_name"));

        assertFalse(pzUtil.getFavorite(artist, "dbnl_artists", "art_fav"));
        ContentValues fav = new ContentValues();
        fav.put("art_fav", 1);
        assertTrue(pzUtil.setFavorite("dbnl_artists", fav, "_id = ?", new String[]{String.valueOf(id)}));
        // The map itself was not touched by setFavorite, so this true comes from outside the map.
        assertTrue(pzUtil.getFavorite(artist, "dbnl_artists", "art_fav"));

        JsonObject json = new JsonObject().add("n", 4).add("s", "x").add("a", new JsonArray().add(1)).add("b", true);
        HashMap<String, Object> map = pzUtil.jsonObjectToHashMap(json);
        // JSON numbers come back as Integer and booleans as Boolean.
        assertEquals(4, map.get("n"));
        assertEquals(true, map.get("b"));
        // The array member becomes its JSON text, "[1]".
        assertEquals("[1]", pzUtil.convertJsonObjectMembersToString(json).get("a").asString());
    }
}

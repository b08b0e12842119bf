/*
 * Tests the managers under Robolectric and supplies two helpers that the dialog and music tests
 * import. openDatabase discards the database singleton and opens the database again for the
 * current application. waitFor polls a condition while pumping the main looper, so results that
 * background work posts get delivered. The update and info managers talk to pzBackendStandIn on a
 * free port and are judged by what they leave in the database and shared preferences; the dialog
 * fragment manager is judged by the tags it tracks against what the support fragment manager
 * holds.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.nortavan.backend.pzBackendStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    // later classes start the stand-in on the port the app's settings name
    @AfterClass
    public static void stopBackend() {
        pzBackendStandIn.stop();
    }


    /** Opens the shipped database afresh for this test's application (the manager is a process-wide singleton). */
    public static pzDatabaseManager openDatabase() throws Exception {
        // The private static field is reached by reflection, and setting it to null lets
        // initInstance build a new instance.
        Field f = pzDatabaseManager.class.getDeclaredField("_sharedInstance");
        f.setAccessible(true);
        f.set(null, null);
        pzDatabaseManager.initInstance(RuntimeEnvironment.getApplication(), 1);
        return pzDatabaseManager.getInstance();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about ten seconds), idling the main looper after
        // each sleep so posted callbacks run; at the limit it returns quietly, leaving the
        // caller's assertions to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void databaseSelectInsertUpdateAndBatch() throws Exception {
        pzDatabaseManager db = openDatabase();
        // performQueryInsertId returns the new row's _id, which the update below targets.
        int id = db.performQueryInsertId("INSERT INTO dbnl_days (day_o_id, day_name, day_active) VALUES (?,?,?)", new String[]{"7", "Friday", "1"});
        assertTrue(id > 0);
        ContentValues cv = new ContentValues();
        cv.put("day_name", "Saturday");
        // performUpdate returns the number of rows changed, one here.
        assertEquals(1, db.performUpdate("dbnl_days", cv, "_id = ?", new String[]{String.valueOf(id)}));
        assertTrue(db.exists("SELECT * FROM dbnl_days WHERE day_name = ?", new String[]{"Saturday"}));

        // One statement of the batch fails: the whole batch is rolled back.
        ArrayList<HashMap<String, Object>> batch = new ArrayList<>();
        // Each batch entry wraps a map under q, whose own q is the SQL and whose f holds its
        // arguments; the second statement names a table the schema lacks.
        for (String sql : new String[]{"INSERT INTO dbnl_days (day_o_id) VALUES (?)", "INSERT INTO dbnl_nothing (x) VALUES (?)"}) {
            HashMap<String, Object> q = new HashMap<>();
            q.put("q", sql);
            q.put("f", new String[]{"8"});
            HashMap<String, Object> entry = new HashMap<>();
            entry.put("q", q);
            batch.add(entry);
        }
        assertFalse(db.performQuery(batch));
        Cursor c = db.selectQuery("dbnl_days", new String[]{"day_name"});
        assertEquals(1, c.getCount());
        c.close();

        // grouped by name, newest name first
        db.performQuery("INSERT INTO dbnl_days (day_o_id, day_name) VALUES (9, 'Sunday'), (10, 'Saturday')", new String[]{});
        // Three rows, Saturday, Sunday and Saturday, collapse to two groups on day_name, and the
        // descending order puts Sunday first.
        c = db.selectQuery("dbnl_days", new String[]{"day_name"}, "day_name", null, null, "day_name DESC");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Sunday", c.getString(0));
        c.close();
    }

    @Test
    public void updateWritesSyncJsonAndReportsProgress() throws Exception {
        openDatabase();
        int port = pzBackendStandIn.start(0);
        final ArrayList<String> heard = new ArrayList<>();
        // The listener records each progress step name, so the test can check which tables were
        // synced and that completion came without a failure.
        pzUpdateManager manager = new pzUpdateManager(RuntimeEnvironment.getApplication(), "dbnl", new pzUpdateManager.pzUpdateManagerListener() {
            public void onUpdateFailed(Error error) { heard.add("failed"); }
            public void onUpdateProgress(int done, String step, int total) { heard.add(step); }
            public void onUpdateCompleted() { heard.add("completed"); }
        });
        // start returns true when a sync begins; the sync finishes asynchronously, hence waitFor.
        assertTrue(manager.start("http://127.0.0.1:" + port + "/sync"));
        waitFor(() -> heard.contains("completed"));

        assertTrue(heard.contains("artists") && heard.contains("days"));
        assertFalse(heard.contains("failed") || manager.isUpdating);
        Cursor c = pzDatabaseManager.getInstance().selectQuery("SELECT day_name FROM dbnl_days ORDER BY day_o_id", null);
        // The synced data leaves three days, with Friday at the lowest day_o_id, and sets the
        // pzFloorplanVisible preference.
        assertEquals(3, c.getCount());
        c.moveToFirst();
        assertEquals("Friday", c.getString(0));
        c.close();
        assertTrue(manager.preferences.getBoolean("pzFloorplanVisible", false));
    }

    @Test
    public void infoManagerPostsAndStoresReply() throws Exception {
        int port = pzBackendStandIn.start(0);
        Context ctx = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = ctx.getSharedPreferences("pzSharedAppPrefs", 0);
        pzInfoManager.initInstance(ctx, prefs);
        // Registration posts to the backend and keeps its reply in the preferences; the hash
        // appearing shows the reply was handled.
        pzInfoManager.getInstance().doDeviceRegister("http://127.0.0.1:" + port + "/register");
        waitFor(() -> prefs.getString("pzAppHash", null) != null);

        assertNotNull(prefs.getString("pzAppHash", null));
        // A device registration sets the device flag but not the user flag.
        assertTrue(prefs.getBoolean("pzRegisteredDevice", false));
        assertFalse(prefs.getBoolean("pzRegisteredUser", false));
    }

    @Test
    public void dialogFragmentManagerShowsReplacesAndRemoves() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        pzDialogFragmentManager.initInstance(activity);
        pzDialogFragmentManager manager = pzDialogFragmentManager.getInstance();
        // The support fragment manager is handed over before any dialog is displayed.
        manager.setFragmentManager(activity.getSupportFragmentManager());

        manager.displayDialog(new DialogFragment(), "first");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("first"));

        // The second dialog replaces the first in the fragment manager, yet the manager still
        // tracks both tags, so removing second leaves one.
        manager.displayDialog(new DialogFragment(), "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("first"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("second"));

        manager.removeDialog("second");
        assertEquals(1, manager.dialogTags.size());
        // Removing the last tag empties both dialogTags and dialogs.
        manager.removeDialog("first");
        assertTrue(manager.dialogTags.isEmpty() && manager.dialogs.isEmpty());
    }
}

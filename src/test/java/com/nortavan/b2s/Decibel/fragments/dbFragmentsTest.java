package com.nortavan.b2s.Decibel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzEnumDefines.dbAppType;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewActivity;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.managers.pzUpdateManager;
import com.nortavan.pzsharedlibrary.common.music.pzMusicPlayer;
import com.nortavan.pzsharedlibrary.common.utils.ClickSpan;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The fragments' screens as the app's menu opens them in pzMainDrawerActivity, on the festival data
 * the app's start syncs from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class dbFragmentsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts once for the class with no retry, so a port already in use fails every test here.
        pzBackendStandIn.start(pzBackendStandIn.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        pzBackendStandIn.stop();
    }

    @Before
    public void phoneAtTheFestival() {
        // the phone is where the festival is: play times show in its zone
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
        // a click's debounce is lifted by a post that an earlier test's looper may have dropped
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void phoneBackHome() {
        // Passing null makes TimeZone fall back to the zone taken from the system properties.
        TimeZone.setDefault(null);
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds that idle and then sleep 25 ms. The extra idle after the loop runs work
        // posted during the last sleep before the final check.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.call());
    }

    private static int count(String sql) {
        Cursor c = pzDatabaseManager.getInstance().selectQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void synced() throws Exception {
        // The application's updateManager is read by reflection, and its isUpdating flag ends the
        // wait.
        final pzUpdateManager manager = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "updateManager");
        until(() -> !manager.isUpdating);
        assertEquals(12, count("SELECT * FROM dbnl_artists"));
    }

    /** pzMainDrawerActivity opened the way the menu opens it: fragment name, parameter and type. */
    private static pzMainDrawerActivity open(String fragment, String param, dbAppType type) throws Exception {
        synced();
        // The fragment is named by its full class name in this package, which is how the activity
        // looks it up.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), pzMainDrawerActivity.class)
                .putExtra("fragmentToOpen", "com.nortavan.b2s.Decibel.fragments." + fragment)
                .putExtra("fragmentExtraParameter", param)
                .putExtra("appType", type);
        return Robolectric.buildActivity(pzMainDrawerActivity.class, i).setup().get();
    }

    private static Fragment shown(pzMainDrawerActivity a) {
        // Whichever fragment currently sits in the main container.
        return a.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private static List<String> column(ListAdapter adapter, String key) {
        List<String> values = new ArrayList<>();
        // String.valueOf turns null into "null" and booleans into "true" or "false", which the
        // tests compare as text. A null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) values.add(String.valueOf(((HashMap) adapter.getItem(i)).get(key)));
        return values;
    }

    private static dbListFragment lineupList(pzMainDrawerActivity a) throws Exception {
        final dbListFragment list = ((dbLineupFragment) shown(a)).listFragment;
        // hasLoadedData turns true once the lineup's list has its rows.
        until(() -> list.hasLoadedData);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void festivalLineupShowsItsDayPerArea() throws Exception {
        dbListFragment list = lineupList(open("dbLineupFragment", null, dbAppType.APP_TYPE_FESTIVAL));
        ListAdapter rows = list.mStickyListView.getAdapter();

        assertEquals(View.VISIBLE, list.mStickyListView.getVisibility());
        // TreeSet removes duplicates and sorts, so "[saturday]" means every row of the festival
        // lineup falls on that one day.
        assertEquals("[saturday]", new TreeSet<>(column(rows, "area_day_name")).toString());
        assertEquals("[Copper Heron, Felt Engine, Juniper Voltage, Saffron Relay]", new TreeSet<>(column(rows, "art_name")).toString());
        // The sticky header for position 0 belongs to the first row's area.
        View header = ((StickyListHeadersAdapter) rows).getHeaderView(0, null, list.mStickyListView);
        assertEquals("Meadow Stage", text(header, android.R.id.title));
        assertEquals("Indie pop", text(header, android.R.id.text2));
        assertEquals("saturday", text(header, android.R.id.text1));
        View row = rows.getView(column(rows, "art_compiled_name").indexOf("Felt Engine"), null, list.mStickyListView);
        // The play time shows in the zone set before the test, and a set that runs past midnight
        // ends at 00:30.
        assertEquals("23:00 - 00:30", text(row, android.R.id.text1));
    }

    @Test
    public void weekendFilterPanelSlidesInAndFiltersTheList() throws Exception {
        pzMainDrawerActivity a = open("dbLineupFragment", null, dbAppType.APP_TYPE_WEEKEND);
        dbLineupFragment lineup = (dbLineupFragment) shown(a);
        dbListFragment list = lineupList(a);
        assertEquals("Weekend line-up", lineup.mLineupTitle.getText().toString());
        ListAdapter rows = list.mStickyListView.getAdapter();
        assertTrue(column(rows, "area_day_name").containsAll(Arrays.asList("friday", "saturday", "sunday")));
        // the host's row takes no tap, the artists' rows do
        List<String> names = column(rows, "art_name");
        // The artist's name is the failure message. Every row except the host's must be enabled.
        for (int i = 0; i < names.size(); i++) assertEquals(names.get(i), !names.get(i).equals("Pim Larkspur"), rows.isEnabled(i));

        lineup.mFilterButton.performClick();
        // 500 ms covers the panel's slide. An x of 0 means the panel is fully in view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(lineup.filterOpen);
        assertEquals(0f, lineup.mFilterLayout.getX(), 0f);

        ListView filters = lineup.filterFragment.getListView();
        // Index 3 is the separator between the three days and the three areas.
        assertEquals("[friday, saturday, sunday, header, meadow stage, harbour tent, lantern garden]", column(filters.getAdapter(), "filter_title").toString());
        filters.performItemClick(null, 2, 2); // sunday off
        // The list reloads in the background, so the test waits until no sunday rows are left.
        until(() -> !column(list.mStickyListView.getAdapter(), "area_day_name").contains("sunday"));
        filters.performItemClick(null, 5, 5); // harbour tent off
        // sort_area_name keeps the areas' capitals, while the filter titles are lower case.
        until(() -> !column(list.mStickyListView.getAdapter(), "sort_area_name").contains("Harbour Tent"));
        assertTrue(column(list.mStickyListView.getAdapter(), "sort_area_name").contains("Meadow Stage"));
    }

    @Test
    public void areaStaysOnWhileAnyOfItsDaysIsOn() throws Exception {
        pzMainDrawerActivity a = open("dbLineupFragment", null, dbAppType.APP_TYPE_WEEKEND);
        dbLineupFragment lineup = (dbLineupFragment) shown(a);
        dbListFragment list = lineupList(a);
        ListView filters = lineup.filterFragment.getListView();

        filters.performItemClick(null, 2, 2); // sunday off: every area still plays on another day
        // After turning sunday off, the days read true, true, false; the separator reads false;
        // all three areas stay on.
        assertEquals("[true, true, false, false, true, true, true]", column(filters.getAdapter(), "filter_enabled").toString());
        filters.performItemClick(null, 1, 1); // saturday off: the lantern garden plays only on saturday and sunday
        assertEquals("[true, false, false, false, true, true, false]", column(filters.getAdapter(), "filter_enabled").toString());
        // With saturday and sunday off, only friday rows remain.
        until(() -> "[friday]".equals(new TreeSet<>(column(list.mStickyListView.getAdapter(), "area_day_name")).toString()));
        // The lantern garden is gone along with its days; the other two areas play on friday.
        assertEquals("[Harbour Tent, Meadow Stage]", new TreeSet<>(column(list.mStickyListView.getAdapter(), "sort_area_name")).toString());
    }

    @Test
    public void flatArtistListListsEveryPlaytimeWithItsDayAndArea() throws Exception {
        pzMainDrawerActivity a = open("dbInfoFragment", "info", dbAppType.APP_TYPE_WEEKEND);
        // A plain artist list is created directly and swapped in, since no menu entry opens it on
        // its own.
        final dbListFragment list = new dbListFragment();
        list.setListType(dbListFragment.dbListTypes.LIST_TYPE_ARTIST);
        a.swapFragment(list, null);
        until(() -> list.hasLoadedData);

        ListAdapter rows = list.mListView.getAdapter();
        // 13 rows: twelve artists, with Copper Heron listed once for each of its two play times.
        assertEquals(13, rows.getCount());
        List<String> names = column(rows, "art_name");
        // indexOf and lastIndexOf pick Copper Heron's two rows, one for each play time.
        View first = rows.getView(names.indexOf("Copper Heron"), null, list.mListView);
        View second = rows.getView(names.lastIndexOf("Copper Heron"), null, list.mListView);
        // Day and area show with capitals here, unlike the lineup's lower-case day names.
        assertEquals("Saturday Meadow Stage", text(first, android.R.id.text1) + " " + text(first, android.R.id.text2));
        assertEquals("Sunday Lantern Garden", text(second, android.R.id.text1) + " " + text(second, android.R.id.text2));
    }

    @Test
    public void favouriteSetsAReminderWhoseNotificationOpensTheDrawer() throws Exception {
        dbListFragment list = lineupList(open("dbLineupFragment", null, dbAppType.APP_TYPE_FESTIVAL));
        // Clicks go to the wrapped ListView, the list inside the sticky-header view, with the
        // position and an id of 0.
        ListView rows = list.mStickyListView.getWrappedList();
        // Cleared before the tap so that the wait below sees the reload caused by the favourite.
        list.hasLoadedData = false;
        rows.performItemClick(null, column(list.mStickyListView.getAdapter(), "art_compiled_name").indexOf("Felt Engine"), 0);
        until(() -> list.hasLoadedData);
        assertEquals(1, count("SELECT * FROM dbnl_artists WHERE art_name = 'Felt Engine' AND art_fav = 1"));

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One favourite with one play time gives exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Sending the PendingIntent fires it as the alarm would; the idle then lets the receiver
        // post its notification.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The first notification posted, which is the only one at this point.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(pzMainDrawerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(dbListFragment.class.getName(), tap.getStringExtra("fragmentToOpen"));
        // the list it names has no newInstance: a fresh drawer shows the line-up it belongs to
        dbListFragment shownList = lineupList(Robolectric.buildActivity(pzMainDrawerActivity.class, tap).setup().get());
        assertTrue(column(shownList.mStickyListView.getAdapter(), "art_compiled_name").contains("Felt Engine"));
    }

    @Test
    public void reminderIs15MinutesBeforeEachPlaytimeAndGoesWithTheFavourite() throws Exception {
        dbListFragment list = lineupList(open("dbLineupFragment", null, dbAppType.APP_TYPE_FESTIVAL));
        ListView rows = list.mStickyListView.getWrappedList();
        // The compiled name adds LIVE to the artist's name, and that is the text matched here.
        int copper = column(list.mStickyListView.getAdapter(), "art_compiled_name").indexOf("Copper Heron LIVE");
        list.hasLoadedData = false;
        rows.performItemClick(null, copper, 0);
        until(() -> list.hasLoadedData);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm Z");
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) times.add(alarm.triggerAtTime);
        Collections.sort(times);
        // Both alarms are 15 minutes before the play times at 20:00 and 15:00 in +0200, one on
        // each day.
        assertEquals(Arrays.asList(f.parse("2030-07-13 19:45 +0200").getTime(), f.parse("2030-07-14 14:45 +0200").getTime()), times);

        list.hasLoadedData = false;
        // A second tap on the same row undoes the favourite, and both of its alarms go with it.
        rows.performItemClick(null, copper, 0);
        until(() -> list.hasLoadedData);
        assertEquals(0, count("SELECT * FROM dbnl_artists WHERE art_fav = 1"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void scheduleKeepsOnlyFavouritesPerDayAndATapTogglesTheReminderOnly() throws Exception {
        pzMainDrawerActivity a = open("dbMyScheduleFragment", null, dbAppType.APP_TYPE_WEEKEND);
        final dbMyScheduleFragment schedule = (dbMyScheduleFragment) shown(a);
        // No artist is a favourite yet, so the empty notice shows and the list is hidden.
        until(() -> schedule.mScheduleEmptyNotice.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, schedule.mListView.getVisibility());

        ContentValues fav = new ContentValues();
        fav.put("art_fav", true);
        // setFavorite serves here as a general update with a where clause, marking three artists
        // as favourites.
        pzUtil.setFavorite("dbnl_artists", fav, "art_name IN (?, ?, ?)", new String[]{"Quilted Static", "Pim Larkspur", "Felt Engine"});
        schedule.reloadFragmentWithType(dbAppType.APP_TYPE_WEEKEND);
        until(() -> schedule.mListView.getAdapter() != null);
        ListAdapter rows = schedule.mListView.getAdapter();
        // Pim Larkspur is a favourite too, yet only two rows show.
        assertEquals("[Quilted Static, Felt Engine]", column(rows, "art_compiled_name").toString());
        // Each row's section gives its day, in the same order as the names.
        assertEquals("[friday, saturday]", column(rows, "section_day_name").toString());
        assertEquals(View.GONE, schedule.mScheduleEmptyNotice.getVisibility());

        // Position 1 is Felt Engine's row. The id 0 is not read by the list's listener.
        schedule.mListView.getWrappedList().performItemClick(null, 1, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The notification_set flag reads back as the text "true" through column().
        until(() -> alarms.getScheduledAlarms().size() == 1 && "true".equals(column(schedule.mListView.getAdapter(), "notification_set").get(1)));
        // All three favourites remain: the tap changed the reminder only.
        assertEquals(3, count("SELECT * FROM dbnl_artists WHERE art_fav = 1"));

        // a tap whose answer comes after the screen has gone still takes the reminder off
        schedule.mListView.getWrappedList().performItemClick(null, 1, 0);
        // commitNow removes the schedule at once, before the tap's background answer arrives.
        a.getSupportFragmentManager().beginTransaction().remove(schedule).commitNow();
        until(() -> alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void infoPagesShowHeaderFootersAndOpenLinks() throws Exception {
        synced();
        // the stand-in's pages hold no link: one gets one
        ContentValues desc = new ContentValues();
        // The link's host and fragment are in mixed case. The test expects them later as a
        // lowercased host without the '#'.
        desc.put("info_desc", "Swap your ticket at the <a href=\"https://Example.org/#Wristbands\">main gate</a>.");
        pzUtil.setFavorite("dbnl_info", desc, "info_title = ?", new String[]{"Tickets and wristbands"});
        pzMainDrawerActivity a = open("dbInfoFragment", "info", dbAppType.APP_TYPE_FESTIVAL);
        final dbInfoFragment info = (dbInfoFragment) shown(a);
        until(() -> info.mListView.getAdapter() != null);
        // An extra idle so the list has laid out its header and item rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Info", info.mTitleView.getText().toString());
        assertEquals("Three days of music by the lake. Everything you need to know is below.", text(info.headerView, android.R.id.text1));
        assertEquals("[Opening hours, Tickets and wristbands, Lockers and charging]", column(info.adapter, "info_title").toString());
        // The header sits at position 0 and takes a tap like any row.
        info.mListView.performItemClick(info.headerView, 0, 0); // the header row takes a tap too
        // Child 0 is the header, so child 2 holds the second info item, at adapter index 1.
        View second = info.mListView.getChildAt(2);
        info.mListView.performItemClick(second, 2, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.info_item_footer).getVisibility());
        // Only the tapped row's footer opens; the first item's footer stays closed.
        assertEquals(View.GONE, info.mListView.getChildAt(1).findViewById(R.id.info_item_footer).getVisibility());

        // 1000 reaches past the end of this text, so the span search covers all of it.
        ClickSpan link = ((Spanned) ((TextView) second.findViewById(android.R.id.text1)).getText()).getSpans(0, 1000, ClickSpan.class)[0];
        link.onClick(second);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(pzWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link opens in the app's own web view, not an outside browser.
        assertEquals("https://example.org/wristbands", web.getStringExtra("pzWebViewUrlToOpen"));
        assertEquals(R.layout.activity_webview_custom, web.getIntExtra("pzWebViewLayoutResource", 0));
    }

    @Test
    public void contentPageShowsTheRowAndBackReturns() throws Exception {
        pzMainDrawerActivity a = open("dbInfoFragment", "info", dbAppType.APP_TYPE_FESTIVAL);
        Cursor c = pzDatabaseManager.getInstance().selectQuery("SELECT * FROM dbnl_info WHERE info_title = ?", new String[]{"Opening hours"});
        c.moveToFirst();
        HashMap row = pzUtil.cursorToHashMap(c);
        c.close();
        // A link is added to the row's text so that the content page has one to turn into a span.
        row.put("info_desc", row.get("info_desc") + " See <a href=\"https://example.org/hours\">all hours</a>.");
        a.swapFragment(dbContentFragment.newInstance(0, row), null);
        shadowOf(Looper.getMainLooper()).idle();
        dbContentFragment content = (dbContentFragment) shown(a);

        assertEquals("Opening hours", content.mTitleView.getText().toString());
        // The markup shows as plain text, keeping only the link's words.
        assertEquals("Gates open at 12:00 each day. The stages close at 02:00.\nThe Lantern Garden closes at 23:00. See all hours.", content.mTextView.getText().toString());
        Spanned text = (Spanned) content.mTextView.getText();
        ClickSpan link = text.getSpans(0, text.length(), ClickSpan.class)[0];
        assertEquals("all hours", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // android.R.id.button1 is the page's back button, and here it finishes the activity.
        a.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void radioButtonAndSpinnerFollowThePlayer() throws Exception {
        pzMainDrawerActivity a = open("dbRadioFragment", null, dbAppType.APP_TYPE_FESTIVAL);
        final dbRadioFragment radio = (dbRadioFragment) shown(a);

        // The player is a shared instance, so the finally block stops it and later tests start
        // with no playback.
        pzMusicPlayer player = pzMusicPlayer.getInstance();
        try {
            radio.mPlayPauseBtn.performClick();
            assertTrue(radio.mPlayPauseBtn.isSelected());
            // The spinner shows while the stream buffers.
            assertEquals(View.VISIBLE, radio.mProgressBar.getVisibility());
            // the stand-in's radio stream is read: playing, the spinner gone
            until(() -> player.isPlaying() && radio.mProgressBar.getVisibility() == View.GONE);
            assertTrue(radio.mPlayPauseBtn.isSelected());

            radio.mPlayPauseBtn.performClick();
            assertTrue(player.isPaused());
            assertFalse(radio.mPlayPauseBtn.isSelected());
            shadowOf(Looper.getMainLooper()).idle(); // the click's debounce ends
            radio.mPlayPauseBtn.performClick();
            assertTrue(player.isPlaying());
            assertTrue(radio.mPlayPauseBtn.isSelected());

            // the screen that leaves no longer hears the player
            a.getSupportFragmentManager().beginTransaction().remove(radio).commitNow();
            // The player's listener list is private and read by reflection. The removed fragment
            // must no longer be in it.
            assertFalse(((List) ReflectionHelpers.getField(player, "mPlayerListeners")).contains(radio));
        } finally {
            player.stopMediaPlayer();
        }
    }

    @Test
    public void typeSwapReloadsTheShownScreenForTheNewType() throws Exception {
        pzMainDrawerActivity a = open("dbInfoFragment", "info", dbAppType.APP_TYPE_FESTIVAL);
        final dbInfoFragment info = (dbInfoFragment) shown(a);
        until(() -> info.adapter != null);
        // Changing the app type reloads the fragment already on screen instead of opening a new
        // one.
        a.setAppType(dbAppType.APP_TYPE_WEEKEND);
        // The weekend type has two info pages.
        until(() -> info.adapter.getCount() == 2);
        assertEquals("[Camping check-in, Shuttle buses]", column(info.adapter, "info_title").toString());

        // A second drawer opened in the same test, this time with the lineup screen.
        pzMainDrawerActivity b = open("dbLineupFragment", null, dbAppType.APP_TYPE_FESTIVAL);
        dbLineupFragment lineup = (dbLineupFragment) shown(b);
        dbListFragment list = lineupList(b);
        b.setAppType(dbAppType.APP_TYPE_WEEKEND);
        // Only the weekend lineup includes friday, so friday rows show that the reload for the new
        // type has happened.
        until(() -> column(list.mStickyListView.getAdapter(), "area_day_name").contains("friday"));
        assertEquals("Weekend line-up", lineup.mLineupTitle.getText().toString());
    }
}

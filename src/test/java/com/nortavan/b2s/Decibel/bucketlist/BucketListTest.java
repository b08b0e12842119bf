package com.nortavan.b2s.Decibel.bucketlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzEnumDefines;
import com.nortavan.b2s.Decibel.menu.dbMenuContainerActivity;
import com.nortavan.b2s.Decibel.sye.pzSYEActivity;
import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.activities.pzShareActivity;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The bucket list's jobs from the app's menu, on the data the app syncs from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BucketListTest {

	/**
	 * Binding can fail while another run on this machine holds the port.
	 */
	@BeforeClass
	public static void standIn() throws Exception {
		// the app syncs from the stand-in's port; another test run on this machine may hold it a while
		for (int i = 0; ; i++) {
			try {
				pzBackendStandIn.start(pzBackendStandIn.DEFAULT_PORT);
				return;
			} catch (java.net.BindException e) {
				// After 240 retries of 500 ms, about two minutes, the BindException is rethrown
				// and the class fails.
				if (i == 240) throw e;
				Thread.sleep(500);
			}
		}
	}

	@AfterClass
	public static void stopStandIn() {
		pzBackendStandIn.stop();
	}

	// The database outlives a test: each starts from the synced rows with nothing of the user's
	@Before
	public void fresh() {
		// Own items exist only because a user made them, so they are deleted outright. Synced rows
		// stay, but their added, completed, favourite and DJ-set flags go back to 0.
		run("DELETE FROM dbnl_user_bucketlist_items");
		run("UPDATE dbnl_bucketlist_items SET buck_usr_added = 0, buck_usr_completed = 0");
		run("UPDATE dbnl_artists SET art_fav = 0, art_dj_set = 0");
	}

	// Runs the main looper until the check holds (background work: the start-up's sync, the lists' loads)
	static void waitFor(java.util.concurrent.Callable<Boolean> check) throws Exception {
		// Runs up to 1000 rounds of 20 ms plus the looper's work. The last check after the loop
		// means a condition that turns true on the final round still passes.
		for (int i = 0; i < 1000 && !check.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", check.call());
	}

	static String one(String sql) {
		Cursor c = pzDatabaseManager.getInstance().selectQuery(sql, null);
		// Returns column 0 of the first row as a string, or null when the result is empty. An
		// aggregate such as count(*) always yields one row.
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return v;
	}

	static void run(String sql) {
		// The empty array means no bind arguments: callers put values straight into the SQL text.
		pzDatabaseManager.getInstance().performQuery(sql, new String[0]);
	}

	static void synced() throws Exception {
		waitFor(() -> "6".equals(one("SELECT count(*) FROM dbnl_bucketlist_items")) && "12".equals(one("SELECT count(*) FROM dbnl_artists")));
	}

	static View withText(Activity a, String text) {
		ArrayList<View> out = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches case-insensitive containment, so "Bucket list" can also match
		// a longer label. get(0) throws when nothing matches.
		return out.get(0);
	}

	static String snackbarText(Activity a) {
		// Idles first so that a snackbar shown through a posted call is on screen. Returns null
		// when no snackbar text view exists.
		shadowOf(Looper.getMainLooper()).idle();
		TextView t = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
		return t == null ? null : t.getText().toString();
	}

	static ListView listOf(Fragment f) {
		return (ListView) f.getView().findViewById(android.R.id.list);
	}

	static void tap(ListView list, int position) {
		// Passes a null view and uses the position as the id. The list's item-click listener sees
		// only the position, and the idle runs whatever the click posted.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hubFromTheMenuOpensItsFourScreensAndCloses() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), dbMenuContainerActivity.class)
				.putExtra("menuType", pzEnumDefines.dbMenuType.MENU_TYPE_FESTIVAL).putExtra("appType", pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL);
		dbMenuContainerActivity menu = Robolectric.buildActivity(dbMenuContainerActivity.class, start).setup().get();
		ListView rows = menu.findViewById(android.R.id.list);
		// getPositionForView maps the matching row view back to its adapter position, so the test
		// does not depend on the menu's row order.
		tap(rows, rows.getPositionForView(withText(menu, "Bucket list")));
		// getNextStartedActivity removes the intent it returns, so each later call sees only
		// activities started after it.
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(dbMainBucketlistActivity.class.getName(), open.getComponent().getClassName());

		dbMainBucketlistActivity hub = Robolectric.buildActivity(dbMainBucketlistActivity.class, open).setup().get();
		// Index tag - 1 pairs each tab tag with the screen it should start: tag 1 with the bucket
		// list, up to tag 4 with my list.
		Class[] screens = {dbBucketListActivity.class, dbArtistListActivity.class, dbCreateActivityActivity.class, dbMyBucketListActivity.class};
		for (int tag = 1; tag <= 4; tag++) {
			// The tags are strings, so findViewWithTag needs "1" to "4" and not Integers.
			hub.getWindow().getDecorView().findViewWithTag(String.valueOf(tag)).performClick();
			assertEquals(screens[tag - 1].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		hub.findViewById(R.id.mCloseImageView).performClick();
		// The close image finishes the hub and does not start a new activity.
		assertTrue(hub.isFinishing());
		// ButterKnife takes clicks again once its posted re-enable has run
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bucketActivitiesFilterAndAddToMyList() throws Exception {
		synced();
		dbBucketListActivity a = Robolectric.setupActivity(dbBucketListActivity.class);
		ListView list = listOf(a.listFragment);
		// The adapter is set after a background load, so the wait covers both its presence and all
		// six synced items.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);

		// the panel's first row is "festival": tapping turns it off, leaving the weekend and both items
		ListView filters = listOf(a.getSupportFragmentManager().findFragmentById(R.id.filterFragment));
		tap(filters, 0);
		// Four of the six items remain with the festival filter off.
		waitFor(() -> list.getAdapter().getCount() == 4);
		HashMap first = (HashMap) list.getAdapter().getItem(0);
		// The first remaining item comes from the weekend, as the filter leaves only weekend
		// items.
		assertEquals("weekend", first.get("buck_day"));

		tap(list, 0);
		// Tapping a row marks that row's own synced item as added, keyed by its buck_o_id.
		assertEquals("1", one("SELECT buck_usr_added FROM dbnl_bucketlist_items WHERE buck_o_id = " + first.get("buck_o_id")));
	}

	@Test
	public void artistListHasTheDayAndAreaFiltersFromTheDatabase() throws Exception {
		synced();
		dbArtistListActivity a = Robolectric.setupActivity(dbArtistListActivity.class);
		ListView filters = listOf(a.filterFragment);
		// three days, the separator and three areas
		waitFor(() -> filters.getAdapter() != null && filters.getAdapter().getCount() == 7);
		assertEquals("friday", ((HashMap) filters.getAdapter().getItem(0)).get("filter_title"));
		assertEquals("lantern garden", ((HashMap) filters.getAdapter().getItem(6)).get("filter_title"));
		ListView list = listOf(a.listFragment);
		// a row per playtime: twelve artists, one of them on two days
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 13);
	}

	@Test
	public void createYourOwnStoresTheTitleAndCloses() throws Exception {
		dbCreateActivityActivity a = Robolectric.setupActivity(dbCreateActivityActivity.class);
		a.mEditText.setText("Sing at the campfire");
		// With the 20-character title typed, the counter shows 30.
		assertEquals("30", a.mRemainingTextTextView.getText().toString());
		withText(a, "Add to my bucket list").performClick();
		// Exactly one row stores the typed title, so the click wrote the item only once.
		assertEquals("1", one("SELECT count(*) FROM dbnl_user_bucketlist_items WHERE usrba_title = 'Sing at the campfire'"));
		assertTrue(snackbarText(a).startsWith("Added"));
		// Idles through seven seconds of scheduled main-looper work, long enough for the delayed
		// close to run after the snackbar.
		ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(a.isFinishing());
	}

	@Test
	public void createYourOwnRefusesAnEmptyTitleAndOneThatIsThereInAnyCase() throws Exception {
		dbCreateActivityActivity a = Robolectric.setupActivity(dbCreateActivityActivity.class);
		// A title of only spaces counts as no title.
		a.mEditText.setText("   ");
		a.addToBucketList(null);
		assertTrue(snackbarText(a).startsWith("No title"));
		run("INSERT INTO dbnl_user_bucketlist_items (usrba_title) VALUES ('Sing at the campfire')");
		// The duplicate check ignores case: the stored title differs only in letter case.
		a.mEditText.setText("SING AT THE CAMPFIRE");
		a.addToBucketList(null);
		assertTrue(snackbarText(a).startsWith("Already there"));
		// Only the row inserted directly exists: neither refused attempt wrote anything.
		assertEquals("1", one("SELECT count(*) FROM dbnl_user_bucketlist_items"));
		assertFalse(a.isFinishing());
	}

	// one own item, bucket list item 1 added and artist 1 a favourite: each kind with the id 1
	static dbMyBucketListActivity myList() throws Exception {
		// The updates below need the synced rows to be there; before the sync they would match
		// nothing.
		synced();
		run("INSERT INTO dbnl_user_bucketlist_items (_id, usrba_title) VALUES (1, 'Bring earplugs')");
		run("UPDATE dbnl_bucketlist_items SET buck_usr_added = 1 WHERE buck_o_id = 1");
		run("UPDATE dbnl_artists SET art_fav = 1 WHERE art_o_id = 1");
		dbMyBucketListActivity a = Robolectric.setupActivity(dbMyBucketListActivity.class);
		// One child row per kind. getChildCount counts the rows laid out on screen, not the
		// adapter's size.
		waitFor(() -> a.mListView.getChildCount() == 3);
		return a;
	}

	static View row(dbMyBucketListActivity a, int position, int id) {
		// Idles so that any re-layout a click caused has happened before the row is read.
		shadowOf(Looper.getMainLooper()).idle();
		return a.mListView.getChildAt(position).findViewById(id);
	}

	static int shownColor(View button) {
		// getCurrent picks the drawable for the button's current state. The cast assumes a
		// GradientDrawable and throws if the background is drawn some other way.
		return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	// native graphics, as the start command draws: the share picture is drawn for real
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void myBucketListShowsAllKindsSortedMarksDoneAndShares() throws Exception {
		dbMyBucketListActivity a = myList();
		// The rows are sorted by title across the kinds: the own item, artist 1, then bucket item
		// 1.
		String[] titles = {"Bring earplugs", "Quilted Static", "Watch a sunset set at the Meadow Stage"};
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) row(a, i, android.R.id.title)).getText().toString());

		// Ticking the own item marks it completed and opens its share screen.
		row(a, 0, R.id.check_action).performClick();
		assertEquals("1", one("SELECT usrba_usr_completed FROM dbnl_user_bucketlist_items WHERE _id = 1"));
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(dbMyBucketListShareActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("Bring earplugs", ((HashMap) done.getSerializableExtra("itemToShare")).get("usrba_title"));
		// done shows chosen, later on that row off, an open row's done neither
		waitFor(() -> row(a, 0, R.id.check_action).isSelected());
		// The accent colour is read once and used for both the selected button and the pixel check
		// in the share picture.
		int green = a.getColor(R.color.bucketListAccentColor);
		assertEquals(green, shownColor(row(a, 0, R.id.check_action)));
		assertEquals(a.getColor(R.color.bucket_action_disabled), shownColor(row(a, 0, R.id.like_later_action)));
		assertEquals(a.getColor(R.color.db_replace_white), shownColor(row(a, 1, R.id.check_action)));

		// Without this permission, the picture for the share cannot be written to storage.
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		a.findViewById(R.id.mInstagramButton).performClick();
		// The picture is drawn before the share starts, so the test waits for the start instead of
		// checking right away.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(pzShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("instagramShare", share.getStringArrayExtra("pzShareOnChannels")[0]);
		// the list's picture, each line with its mark
		Bitmap picture = BitmapFactory.decodeFile(((File) share.getSerializableExtra("pzShareAttachment")).getPath());
		// The share picture is drawn at a fixed width of 1080 pixels whatever the screen size.
		assertEquals(1080, picture.getWidth());
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		// Passes if at least one pixel is exactly the accent colour, which is the done mark of the
		// completed line.
		assertTrue(Arrays.stream(pixels).anyMatch(p -> p == green));
	}

	@Test
	public void laterSetsAReminderAnHourAhead() throws Exception {
		dbMyBucketListActivity a = myList();
		// Taken before the click, so the alarm should lie one hour after this, give or take the
		// 5-second margin.
		long now = System.currentTimeMillis();
		row(a, 2, R.id.like_later_action).performClick();
		// buck_usr_completed value 2 marks "later", set apart from 1, which marks done.
		assertEquals("2", one("SELECT buck_usr_completed FROM dbnl_bucketlist_items WHERE buck_o_id = 1"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) a.getSystemService(Activity.ALARM_SERVICE)).getNextScheduledAlarm();
		// 3,600,000 ms is one hour.
		assertTrue(Math.abs(alarm.triggerAtTime - now - 3600000) < 5000);
		// The alarm's id combines the item's kind with its id 1.
		assertEquals("reminder_bucketlist_1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_id"));
		assertTrue(snackbarText(a).startsWith("Reminder set"));
	}

	// usrba_active | buck_usr_added | art_fav of the three items with the id 1
	static String state() {
		// In SQLite, || returns NULL if any part is NULL. A deleted own row would make the whole
		// result NULL, so "0|1|1" shows that removing an own item only sets usrba_active to 0.
		return one("SELECT (SELECT usrba_active FROM dbnl_user_bucketlist_items WHERE _id = 1) || '|' || (SELECT buck_usr_added FROM dbnl_bucketlist_items WHERE buck_o_id = 1) || '|' || (SELECT art_fav FROM dbnl_artists WHERE art_o_id = 1)");
	}

	@Test
	public void removingAnItemTouchesOnlyItsOwnTable() throws Exception {
		dbMyBucketListActivity a = myList();
		// Each removal clears one kind in sort order: first the own item's active flag, then the
		// artist's favourite, then the bucket item's added flag. Row 0 is always the next kind in
		// line.
		String[] after = {"0|1|1", "0|1|0", "0|0|0"};
		for (int i = 0; i < 3; i++) {
			row(a, 0, R.id.trash_action).performClick();
			// The dialog's confirm button is the view tagged with the Integer 1, not the string
			// "1".
			ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(1).performClick();
			final String expected = after[i];
			// Each removal leaves one row fewer: 2, then 1, then 0.
			final int left = 2 - i;
			waitFor(() -> expected.equals(state()) && a.adapter.getCount() == left);
		}
		// With every item gone, the empty notice shows.
		assertEquals(View.VISIBLE, a.mNoticTextView.getVisibility());
	}

	@Test
	public void completedItemsPhotoFromTheGalleryGoesToTheEditor() {
		// The item is a raw HashMap like the rows the list hands on, holding only the keys the
		// share screen reads.
		HashMap item = new HashMap();
		item.put("usrba_title", "Bring earplugs");
		item.put("usrba_subtitle", "");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), dbMyBucketListShareActivity.class).putExtra("itemToShare", item);
		dbMyBucketListShareActivity a = Robolectric.buildActivity(dbMyBucketListShareActivity.class, in).setup().get();
		assertEquals("Bring earplugs", a.mTitleView.getText().toString());

		withText(a, "Choose from gallery").performClick();
		// The gallery button starts a chooser for a result, and the chooser wraps the GET_CONTENT
		// intent as its EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// The photo file is never created: only its path is handed on to the editor.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(pzSYEActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(photo.getPath(), edit.getStringExtra("url"));
		// HashMap equality compares entries, so the item reaches the editor unchanged.
		assertEquals(item, edit.getSerializableExtra("itemToShare"));
	}

	@Test
	public void aCancelledPhotoGivesItsMessage() {
		dbMyBucketListShareActivity a = Robolectric.setupActivity(dbMyBucketListShareActivity.class);
		// Calls the result handler directly with request code 2, cancelled and no data.
		a.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertTrue(snackbarText(a).startsWith("No photo"));
	}
}

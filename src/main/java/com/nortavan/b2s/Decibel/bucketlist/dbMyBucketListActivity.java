/*
 * Shows the user's saved bucket-list entries, their own added entries and their favorite artists
 * as one swipeable list, and lets them mark entries done or postponed, remove them, or share a
 * rendered image of the list. Each resume starts myListTask, which reads the two bucket-list
 * tables on a background thread and then starts an artist parser. That parser's ArtistParseHandler
 * merges the favorite artists in, sorts everything by title and binds or reloads the adapter.
 * Every row is a HashMap normalized to shared usrba_* keys, and row positions index into the items
 * field. The share buttons first make sure storage permission is granted, then render a PNG off
 * the UI thread and open pzShareActivity with it.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.fragments.dbListFragment;
import com.nortavan.pzAdvancedTextView.Typefaces;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzShareActivity;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.parsers.pzArtistParserV2;
import com.nortavan.pzsharedlibrary.common.parsers.pzFavoriteParser;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Acts as the adapter's reload handler, so pzSmartListAdapter calls onViewRecycled for each row it
 * binds; that is where row colors, swipe listeners, trash buttons and position tags are wired up.
 */
public class dbMyBucketListActivity extends pzBaseActivity implements pzSmartListAdapter.pzSmartListAdapterViewReloadHandler {
    @BindView(android.R.id.list)
    ListView mListView;
    /**
     * Made visible instead of the list whenever there are no rows to show, either after loading or
     * after the last row is removed.
     */
    @BindView(R.id.no_items_textview)
    TextView mNoticTextView;
    /**
     * Directory on external storage that renderShareImage writes into; ensureDirectory must create
     * it before any share image is rendered.
     */
    File tempDir;

    /**
     * Raw list of row HashMaps, replaced as a whole by ArtistParseHandler on each load; the
     * positions stored in view tags and listeners index into it, so they are only valid until the
     * next reload.
     */
    ArrayList items = new ArrayList();
    /**
     * Stays null until the first non-empty load creates it; later loads only call reloadData on
     * the same instance.
     */
    pzSmartListAdapter adapter = null;
    /**
     * The swipe row that is currently open, tracked by RowSwipeListener so that opening another
     * row closes this one first.
     */
    SwipeLayout openLayout;
    /**
     * Remembers which recycled SwipeLayouts already got a listener, because the same view is
     * passed to onViewRecycled again and again and would otherwise gather duplicate listeners.
     */
    private ArrayList<SwipeLayout> swipeLayouts = new ArrayList<>();
    /**
     * Records which share button asked for storage permission, so onRequestPermissionsResult can
     * replay that share once access is granted.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorIfPossible(R.color.themeAccentDark);
        setContentView(R.layout.__db__activity_my_bucket_list);
        ButterKnife.bind(this);
        // Resolves to "Temp/Decibel" under the external storage root; renderShareImage writes its
        // PNG into this same folder under a hardcoded path.
        tempDir = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so state changed elsewhere (such as after
        // returning from the share screen started by setItemCompleted) is shown again without a
        // manual refresh.
        loadItems();
    }

    @OnClick(R.id.__activity__close_icon)
    public void onCloseClick(View v) {
        finish();
    }

    private void loadItems() {
        new myListTask(this).execute();
    }

    /**
     * Called by the adapter for each bound row. It tags the right-hand wrapper with the row
     * position, colors the row by type and parity, attaches a swipe listener once per view, and
     * binds the trash button to a listener that holds this position.
     */
    @Override
    public void onViewRecycled(HashMap map, Integer position) {
        // The adapter's view map is keyed by the bound field names, and the "ursba_type" binding
        // is used as the anchor to reach this row's parent view; if no key matches, the row is
        // left untouched.
        String relevantKey = pzUtil.getIteratorKeyMatch(map.keySet().iterator(), "ursba_type");
        if (relevantKey != null) {
            HashMap viewMap = (HashMap) map.get(relevantKey);
            HashMap item = (HashMap) items.get(position);
            if (viewMap.containsKey("parent")) {
                View rowView = (View)viewMap.get("parent");
                View rightWrapper = rowView.findViewById(R.id.right_wrapper);
                // The position tag is what setItemCompleted and setItemDoItLater later parse to
                // find the item behind a tapped button.
                rightWrapper.setTag(position);
                int bgColor = android.R.color.transparent;
                String _type = (String) item.get("usrba_type");
                if (_type != null) {
                    // Alternating row colors per item type
                    if (position % 2 == 0) {
                        if (_type.equalsIgnoreCase("artists")) {
                            bgColor = R.color.artistsAccentColorAlt;
                        } else if (_type.equalsIgnoreCase("bucketlist")) {
                            bgColor = R.color.bucketListAccentColorAlt;
                        } else if (_type.equalsIgnoreCase("own")) {
                            bgColor = R.color.ownBucketListAccentColorAlt;
                        }
                    } else {
                        if (_type.equalsIgnoreCase("artists")) {
                            bgColor = R.color.artistsAccentColor;
                        } else if (_type.equalsIgnoreCase("bucketlist")) {
                            bgColor = R.color.bucketListAccentColor;
                        } else if (_type.equalsIgnoreCase("own")) {
                            bgColor = R.color.ownBucketListAccentColor;
                        }
                    }
                    // A row whose type matches none of the three known values keeps the
                    // transparent background. For example, position 3 of type "bucketlist" gets
                    // bucketListAccentColor, and position 4 of that type gets the Alt variant.
                    rowView.setBackgroundResource(bgColor);

                    if (rowView instanceof SwipeLayout) {
                        SwipeLayout swipeLayout =  (SwipeLayout)rowView;
                        if (!swipeLayouts.contains(swipeLayout)) {
                            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                            swipeLayout.addSwipeListener(new RowSwipeListener(this));
                            swipeLayouts.add(swipeLayout);
                        }
                    }

                    // A new TrashClickListener is set on each bind, replacing the previous one, so
                    // the captured position always matches the row's current contents.
                    View v = rowView.findViewById(R.id.trash_action);
                    if (v != null) {
                        ((Button) v).setOnClickListener(new TrashClickListener(this, position));
                    }
                }
            }
        }
    }

    /**
     * Marks a row's entry as completed (state 1) in its table, reloads the list and opens
     * dbMyBucketListShareActivity with the row's map. The row position is parsed from the tag of
     * the nearest LinearLayout ancestor of the tapped view.
     */
    public void setItemCompleted(View v) {
        int itemPosition;
        // Get the position of the row
        Object parentRow = pzUtil.findSuperViewFrom(v, LinearLayout.class);
        if (parentRow instanceof LinearLayout) {
            itemPosition = Integer.parseInt(String.valueOf(((LinearLayout) parentRow).getTag()));
            // Guards against a stale tag pointing past the end of the list, for example after a
            // reload shrank it.
            if (items != null && items.size() > 0 && itemPosition < items.size()) {
                HashMap item = (HashMap) items.get(itemPosition);
                String itemType = (String) item.get("usrba_type");
                String itemIDKey = null;
                // Own entries are keyed by their _id column, while bucket-list and artist rows are
                // looked up through a key matching "o_id". Either way the value becomes the id
                // that setCompletedState uses in its where clause.
                if (itemType.equalsIgnoreCase("own")) {
                    itemIDKey = pzUtil.getIteratorKeyMatch(item.keySet().iterator(), "_id", true);
                } else {
                    itemIDKey = pzUtil.getIteratorKeyMatch(item.keySet().iterator(), "o_id");
                }
                if (itemIDKey != null) {
                    int o_id = Integer.parseInt(String.valueOf(item.get(itemIDKey)));
                    // Nothing is reloaded or shared unless the database update reports success.
                    if (setCompletedState(1, o_id, itemType)) {
                        loadItems();
                        Intent shareIntent = new Intent(dbMyBucketListActivity.this, dbMyBucketListShareActivity.class);
                        shareIntent.putExtra("itemToShare", item);
                        startActivity(shareIntent);
                    }
                }
            }
        }
    }

    /**
     * Marks a row's entry as "do it later" (state 2), reloads the list and schedules a reminder
     * notification for it one hour ahead, replacing any existing notification of the same reminder
     * type, then confirms with a snackbar.
     */
    public void setItemDoItLater(View v) {
        int itemPosition;
        // Get the position of the row
        Object parentRow = pzUtil.findSuperViewFrom(v, LinearLayout.class);
        if (parentRow instanceof LinearLayout) {
            itemPosition = Integer.parseInt(String.valueOf(((LinearLayout) parentRow).getTag()));
            if (items != null && items.size() > 0 && itemPosition < items.size()) {
                HashMap item = (HashMap) items.get(itemPosition);
                String itemType = (String) item.get("usrba_type");
                String itemIDKey = null;
                if (itemType.equalsIgnoreCase("own")) {
                    itemIDKey = pzUtil.getIteratorKeyMatch(item.keySet().iterator(), "_id", true);
                } else {
                    itemIDKey = pzUtil.getIteratorKeyMatch(item.keySet().iterator(), "o_id");
                }
                if (itemIDKey != null) {
                    int o_id = Integer.parseInt(String.valueOf(item.get(itemIDKey)));
                    if (setCompletedState(2, o_id, itemType)) {
                        loadItems();
                        Date now = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeZone(TimeZone.getTimeZone("Europe/Amsterdam"));
                        cal.setTime(now);
                        // Fire time is one hour after the tap; a tap at 14:20 schedules the
                        // reminder for 15:20.
                        cal.add(Calendar.HOUR, 1);
                        Date atDate = cal.getTime();

                        HashMap<String, Object> notificationPrefs = new HashMap<>();
                        notificationPrefs.put("notif_fireDate", atDate);
                        notificationPrefs.put("notif_title", getString(R.string.notification_reminder_title));
                        String closerTXT = getString(R.string.notification_reminder_closer, item.get("usrba_title"));
                        notificationPrefs.put("notif_alert", closerTXT);
                        notificationPrefs.put("notif_open", this.getClass().getName());
                        notificationPrefs.put("notif_fragment", null);
                        // The type string becomes "reminder_own", "reminder_bucketlist" or
                        // "reminder_artists", and that same string is used below to look up,
                        // remove and add the notification.
                        notificationPrefs.put("notif_type", String.format("reminder_%s", itemType));
                        notificationPrefs.put("_id", o_id);
                        // The row's usrba_o_id is parsed as an integer here, so a non-numeric
                        // value makes this call throw before anything is scheduled.
                        notificationPrefs.put("notif_random", Integer.valueOf(String.valueOf(item.get("usrba_o_id"))));
                        notificationPrefs.put("notif_layout", R.layout.toast_notification);
                        notificationPrefs.put("notif_small_icon", R.drawable.logo_monochrome);
                        notificationPrefs.put("notif_icon", R.drawable.andy_large);

                        Intent notificationIntent = pzUtil.generateNotification(this, notificationPrefs);
                        // Removing a matching notification before adding prevents a second
                        // reminder from piling up when the same kind of entry is postponed again.
                        if (pzUtil.notificationExists(this, notificationIntent, (String) notificationPrefs.get("notif_type"))) {
                            pzUtil.removeNotification(this, notificationIntent, (String) notificationPrefs.get("notif_type"));
                        }
                        pzUtil.addNotification(this, notificationIntent, (String) notificationPrefs.get("notif_type"));

                        showSnackbar(getString(R.string.scheduled_reminder), getString(R.string.scheduled_reminder_subtitle), getString(R.string.ok_lowercase), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackBarTextColor, R.color.snackBarBackgroundColor, R.dimen.padding10dp);
                    }
                }
            }
        }
    }

    /**
     * Writes a completion state into the table that matches the event type and reports whether
     * pzUtil.setFavorite succeeded. Values 1 and 2 are read back by the loaders as completed and
     * later, and 0 as neither. For example, ("artists", 42, 1) sets art_dj_set = 1 on the
     * "<prefix>_artists" row where art_o_id = "42".
     */
    private boolean setCompletedState(int value, int o_Id, String eventType) {
        boolean isSuccess = false;
        String tableName = null;
        String where = null;
        String[] whereArgs = null;
        ContentValues values = new ContentValues();
        if (eventType.equalsIgnoreCase("artists")) {
            tableName = String.format("%s_artists", getString(R.string.db_table_prefix));
            values.put("art_dj_set", value);
            where = "art_o_id = ?";
            whereArgs = new String[]{String.valueOf(o_Id)};
        } else if (eventType.equalsIgnoreCase("own")) {
            tableName = String.format("%s_user_bucketlist_items", getString(R.string.db_table_prefix));
            values.put("usrba_usr_completed", value);
            where = "_id = ?";
            whereArgs = new String[]{String.valueOf(o_Id)};
        } else if (eventType.equalsIgnoreCase("bucketlist")) {
            tableName = String.format("%s_bucketlist_items", getString(R.string.db_table_prefix));
            values.put("buck_usr_completed", value);
            where = "buck_o_id = ?";
            whereArgs = new String[]{String.valueOf(o_Id)};
        }
        // An unknown event type leaves tableName null, so nothing is written and false is
        // returned.
        if (tableName != null && values.size() > 0) {
            isSuccess = pzUtil.setFavorite(tableName, values, where, whereArgs);
        }
        return isSuccess;
    }

    /**
     * With write permission already granted, it renders and shares at once on a worker thread.
     * Otherwise it stores FACEBOOK as the pending action and requests permission under code 123,
     * and onRequestPermissionsResult calls this method again.
     */
    @OnClick(R.id.facebook_button)
    public void doFacebookShare(View v) {
        if (pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ensureDirectory();
            Thread thread = new Thread(new FacebookShareJob(this));
            thread.start();
        } else {
            // The pending action must be set before the request, because the result callback reads
            // it to know which share to resume.
            pendingAction = PendingAction.FACEBOOK;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    @OnClick(R.id.instagram_button)
    public void doInstagramShare(View v) {
        if (pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ensureDirectory();
            Thread thread = new Thread(new InstagramShareJob(this));
            thread.start();

        } else {
            pendingAction = PendingAction.INSTAGRAM;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferences prefs = getSharedPreferences("pzSharedAppPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The grant is also saved under the permission name in the shared
                    // "pzSharedAppPrefs" file, which pzUtil.checkIfPermissionIsGranted may
                    // consult.
                    editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
                    editor.apply();
                    ensureDirectory();

                    // Replaying calls the click method with a null view; that is fine because
                    // neither share method reads its view argument.
                    if (pendingAction == PendingAction.INSTAGRAM) {
                        doInstagramShare(null);
                    } else if (pendingAction == PendingAction.FACEBOOK) {
                        doFacebookShare(null);
                    }
                    // Reset only after the replay, so the re-entered share method takes the
                    // granted branch and does not queue itself again.
                    pendingAction = PendingAction.NONE;
                    break;
                }
                showSnackbar(getString(R.string.no_file_access_title), getString(R.string.no_file_access_subtitle), getString(R.string.ok_lowercase), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackBarTextColor, R.color.snackBarBackgroundColor, R.dimen.padding10dp);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the temp folder tree when it is missing. A failure is only printed, and later
     * writing of the share image then fails inside renderShareImage's catch.
     */
    private void ensureDirectory() {
        if (!tempDir.exists()) {
            if (!tempDir.mkdirs()) {
                System.out.println("PROBLEM GENERATING DIRECTORIES..");
            }
        }
    }

    /**
     * Draws up to five list rows onto the share background image and saves it as a full-quality
     * PNG in the temp folder, returning that file. It is called from worker threads by the share
     * jobs, and reads items without copying it first.
     */
    final File renderShareImage() {
        ArrayList list = (ArrayList)items.clone();
        // When the list holds five items or fewer, all of them are drawn, artists included. Above
        // five, only the first five non-artist rows are kept; with artists at positions 0 and 1 of
        // seven items, positions 2 to 6 are used.
        if (items.size() > 5) {
            // Only the first five non-artist items fit on the share image
            list = new ArrayList();
            int i = 0, max = items.size();
            while (i < max) {
                if (!((String)((HashMap)items.get(i)).get("usrba_type")).equalsIgnoreCase("artists")) {
                    if (list.size() < 5) {
                        list.add(items.get(i));
                    }
                }
                i++;
            }
        }
        pzUtil.ImageDrawProperties properties = new pzUtil.ImageDrawProperties();
        // Pixel offsets and block settings for pzUtil.drawImageFromList: a single block of at most
        // five items, with text starting 330 from the top and 260 from the left.
        properties.setProperty("pzTextTopOffset", 330);
        properties.setProperty("pzTextLeftOffset", 260);
        properties.setProperty("pzMaxBlockItems", 5);
        properties.setProperty("pzTextBottomOffset", 50);
        properties.setProperty("pzNumOfBlocks", 1);
        properties.setProperty("pzUseBlocks", true);
        properties.setProperty("pzTextAlignment", Layout.Alignment.ALIGN_NORMAL);

        properties.setProperty("pzNormalTextColor", ContextCompat.getColor(this, R.color.snackBarTextColor));
        properties.setProperty("pzSubtitleTextColor", ContextCompat.getColor(this, R.color.shareSubtitleTextColor));
        properties.setProperty("pzBeforeDrawable", ContextCompat.getDrawable(this, R.drawable.share_bg_amatic_lowered));
        // Each item is drawn from its usrba_share_string and usrba_subtitle_uc values at text
        // sizes 26 and 14, the pairs matching by index.
        Bitmap bitmap = pzUtil.drawImageFromList(list,
                ContextCompat.getDrawable(this, R.drawable.share_bg_nortavan),
                Typefaces.get(this, getString(R.string.db_pz_font_name)),
                new String[]{ "usrba_share_string", "usrba_subtitle_uc" },
                new Integer[] {26, 14},
                this.getResources().getDisplayMetrics(),
                properties);

        FileOutputStream out = null;
        File picFile = null;

        try {
            // The fixed file name means each share overwrites the previous image.
            picFile = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel/dbnl_bl_result.png");
            out = new FileOutputStream(picFile);
            // Write errors are caught and printed; the stream is still closed in finally, and
            // close failures are ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ignore) {
            }
        }

        return picFile;
    }

    /**
     * Receives the favorite artists from pzArtistParserV2, normalizes them into the same usrba_*
     * row shape as the bucket-list rows, merges them with the rows myListTask loaded, and then
     * updates the list views of the activity.
     */
    static class ArtistParseHandler implements pzArtistParserV2.pzArtistParserV2Handler {
        final ArrayList artists;
        final dbMyBucketListActivity activity;

        ArtistParseHandler(dbMyBucketListActivity activity, ArrayList artists) {
            this.activity = activity;
            this.artists = artists;
        }

        @Override
        public void onParseCompleted(boolean successful, ArrayList results) {
            // Works on a copy of the bucket rows, so the list myListTask returned is never
            // changed. A failed or empty parse still shows the bucket rows alone.
            ArrayList newItems = (ArrayList)artists.clone();
            if (successful && results != null && results.size() > 0) {
                int i = 0;
                int max = results.size();
                while (i < max) {
                    HashMap item = (HashMap)results.get(i);
                    item.put("usrba_title", item.get("art_compiled_name"));
                    // Artist subtitle is "<day> / <area>", for example "Saturday / Main Stage",
                    // taken from the parser's sort_day_name and sort_area_name fields.
                    String subTitle = String.format("%s / %s", new Object[]{item.get("sort_day_name"), item.get("sort_area_name")});
                    item.put("usrba_subtitle", subTitle);
                    item.put("usrba_type", "artists");
                    item.put("usrba_o_id", item.get("art_o_id"));
                    // Alert id follows the "<type>_<id>" pattern of the other loaders; an artist
                    // with art_o_id 17 gets "artists_17".
                    String alertID = item != null ? String.format("%s_%s", new Object[]{item.get("usrba_type"), item.get("usrba_o_id")}) : "";
                    item.put("usrba_alert_id", alertID);
                    // art_dj_set holds the completion state written by setCompletedState: 1 sets
                    // the completed flag and 2 the later flag. A non-numeric value makes parseInt
                    // throw.
                    item.put("usrba_completed", Integer.parseInt(String.valueOf(item.get("art_dj_set"))) == 1);
                    item.put("usrba_later", Integer.parseInt(String.valueOf(item.get("art_dj_set"))) == 2);
                    item.put("usrba_share_string", String.format("%s\n%s", new Object[]{item.get("art_compiled_name"), subTitle}).toUpperCase());
                    item.put("usrba_subtitle_uc", subTitle.toUpperCase());
                    newItems.add(item);
                    i++;
                }
            }
            // Rows of all three types are sorted together by title, so artists and bucket-list
            // entries are mixed alphabetically rather than grouped.
            if (newItems != null && newItems.size() > 0) {
                newItems = pzUtil.abcSort(newItems, "usrba_title", null, null, false);
                activity.items = (ArrayList)newItems.clone();
                if (activity.mListView != null && activity.items.size() > 0) {
                    activity.mNoticTextView.setVisibility(View.GONE);
                    activity.mListView.setVisibility(View.VISIBLE);
                    // The adapter is built only on the first non-empty load; later loads feed the
                    // new list to reloadData so the ListView keeps its adapter.
                    if (activity.mListView.getAdapter() == null) {
                        // froms and tos pair up by index, for example usrba_title to
                        // android.R.id.title and usrba_completed to R.id.check_action; the
                        // itemTypes entries tell pzSmartListAdapter how to apply each binding.
                        String[] froms = {"usrba_title", "usrba_subtitle", "ursba_type", "usrba_completed", "usrba_later",  "usrba_completed", "usrba_completed"};
                        int[] tos = {android.R.id.title, android.R.id.text1, android.R.id.text1, R.id.check_action, R.id.like_later_action, R.id.check_action, R.id.like_later_action};
                        String[] itemTypes = {"string", "string", "recycle", "recycle", "selected", "selected", "enabled-invert", "enabled-invert"};
                        activity.adapter = new pzSmartListAdapter(activity, activity.items, R.layout.__db__tab_my_events_item, froms, tos, itemTypes);
                        // Registering the activity as the reload handler is what makes the adapter
                        // call onViewRecycled for each row.
                        activity.adapter.setReloadHandler(activity);
                        activity.mListView.setAdapter(activity.adapter);
                        return;
                    }
                    activity.adapter.reloadData(activity.items, null, true);
                    return;
                }
                return;
            }
            // Reached only when no bucket rows and no artists exist: the notice replaces the list.
            activity.mNoticTextView.setVisibility(View.VISIBLE);
            activity.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row position captured at bind time and, on tap, opens a YES/NO confirmation dialog
     * whose RemoveDialogHandler removes the row if confirmed.
     */
    static class TrashClickListener implements View.OnClickListener {
        final Integer position;
        final dbMyBucketListActivity activity;

        TrashClickListener(dbMyBucketListActivity activity, Integer position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                // Any failure while building or showing the dialog is caught and printed, so the
                // tap then does nothing.
                new pzAlertDialog(activity, Integer.valueOf(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar), Integer.valueOf(R.layout.fragment_alert_dialog), activity.getString(R.string.are_you_sure), activity.getString(R.string.sure_remove_item), new String[]{"YES", "NO"}, null, null, R.layout.fragment_alert_dialog_button, new RemoveDialogHandler(activity, position)).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets only one row be swiped open at a time: it remembers the row that finished opening and
     * closes it when a different row starts to open. The remaining callbacks are intentionally
     * empty.
     */
    static class RowSwipeListener implements SwipeLayout.SwipeListener {
        final dbMyBucketListActivity activity;

        RowSwipeListener(dbMyBucketListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Close the previously opened row when another one starts opening
            if (activity.openLayout != null && !activity.openLayout.equals(layout)) {
                activity.openLayout.close(true);
            }
        }

        /**
         * Stored only when the open animation has finished, so onStartOpen compares against the
         * last row that was fully opened.
         */
        @Override
        public void onOpen(SwipeLayout layout) {
            activity.openLayout = layout;
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onClose(SwipeLayout layout) {

        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

        }
    }

    /**
     * Runs the removal chosen in the confirmation dialog. The database write depends on the row
     * type, and the row is then removed from the adapter, with the notice shown when the list
     * becomes empty.
     */
    static class RemoveDialogHandler implements pzAlertDialog.pzAlertDialogClickHandler {
        final int position;
        final dbMyBucketListActivity activity;

        RemoveDialogHandler(dbMyBucketListActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onButtonClicked(pzAlertDialog dialog, View clickedView) {
            boolean update = false;
            // Only a button whose tag parses to 1 triggers removal; any other button just
            // dismisses the dialog.
            if (Integer.parseInt(String.valueOf(clickedView.getTag())) == 1) {
                HashMap item = (HashMap)activity.adapter.getItem(position);
                String itemType = (String)item.get("usrba_type");
                // An own entry is deactivated rather than deleted; myListTask only selects
                // usrba_active = 1, so it stays hidden after the next load. The id is read from
                // usrba_o_id, which the loader aliased from _id.
                if (itemType.equalsIgnoreCase("own")) {
                    ContentValues values = new ContentValues();
                    values.put("usrba_active", 0);
                    values.put("usrba_usr_completed", 0);
                    String where = "_id = ?";
                    String[] args = new String[]{(String)item.get("usrba_o_id")};
                    update = pzUtil.setFavorite(String.format("%s_user_bucketlist_items", activity.getString(R.string.db_table_prefix)), values, where, args);
                } else if (itemType.equalsIgnoreCase("bucketlist")) {
                    ContentValues values2 = new ContentValues();
                    values2.put("buck_usr_added", 0);
                    values2.put("buck_usr_completed", 0);
                    String where2 = "buck_o_id = ?";
                    // Clearing buck_usr_added drops the entry from myListTask's buck_usr_added = 1
                    // query, and completion is reset so a later re-add starts fresh.
                    String[] args2 = new String[]{(String)item.get("buck_o_id")};
                    update = pzUtil.setFavorite(String.format("%s_bucketlist_items", activity.getString(R.string.db_table_prefix)), values2, where2, args2);
                } else if (itemType.equalsIgnoreCase("artists")) {
                    ContentValues values3 = new ContentValues();
                    values3.put("art_dj_set", 0);
                    String where3 = "art_o_id = ?";
                    String[] args3 = new String[]{(String)item.get("art_o_id")};
                    // Artist rows are removed by the favorite parser's listener once it completes
                    if (pzUtil.setFavorite(String.format("%s_artists", activity.getString(R.string.db_table_prefix)), values3, where3, args3)) {
                        pzFavoriteParser favoriteParser = new pzFavoriteParser(activity, activity.getString(R.string.db_table_prefix), "artists", "art", dbListFragment.class.getName());
                        favoriteParser.setNotificationInfo("", Integer.valueOf(R.drawable.andy_large), Integer.valueOf(R.drawable.andy_large), Integer.valueOf(R.layout.toast_notification), "Europe/Amsterdam");
                        favoriteParser.setFavoriteListener(new ArtistRemovedHandler(this));
                        favoriteParser.execute(item);
                    }
                }
            }
            // update stays false on the artist path, so artist rows are not removed here but
            // later, by ArtistRemovedHandler.
            if (update) {
                activity.adapter.remove(position);
                if (activity.adapter.getCount() == 0) {
                    activity.mListView.setVisibility(View.GONE);
                    activity.mNoticTextView.setVisibility(View.VISIBLE);
                }
            }
            dialog.dismiss();
        }

        @Override
        public void onCancelClicked(pzAlertDialog dialog) {

        }

        @Override
        public void onSubmitClicked(pzAlertDialog dialog) {

        }
    }

    /**
     * Completes removal of an artist row once pzFavoriteParser finishes. It reaches the activity
     * and position through the dialog handler, so the row removed is the one confirmed in the
     * dialog.
     */
    static class ArtistRemovedHandler implements pzFavoriteParser.pzFavoriteHandler {
        final RemoveDialogHandler dialogHandler;

        ArtistRemovedHandler(RemoveDialogHandler dialogHandler) {
            this.dialogHandler = dialogHandler;
        }

        /**
         * The row is removed whatever the update and didAdd flags report, because the artist table
         * write had already succeeded before the parser started.
         */
        @Override
        public void onFavoriteCompleted(boolean update, boolean didAdd) {
            dialogHandler.activity.adapter.remove(dialogHandler.position);
            if (dialogHandler.activity.adapter.getCount() == 0) {
                dialogHandler.activity.mListView.setVisibility(View.GONE);
                dialogHandler.activity.mNoticTextView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void shouldShowAlertDialog(HashMap item) {

        }

        @Override
        public void shouldShowSelectDialog(HashMap item) {

        }
    }

    /**
     * Renders the share image on the thread that doFacebookShare starts, then posts the result to
     * the UI thread, since starting an activity and showing a snackbar must happen there.
     */
    static class FacebookShareJob implements Runnable {
        final dbMyBucketListActivity activity;

        FacebookShareJob(dbMyBucketListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            File file = activity.renderShareImage();
            activity.runOnUiThread(new FacebookShareOpener(this, file));
        }
    }

    /**
     * On the UI thread, opens pzShareActivity limited to the "facebookShare" channel with the
     * rendered file and the snackbar texts and color for each outcome, or shows a failure snackbar
     * when no file came back.
     */
    static class FacebookShareOpener implements Runnable {
        final File file;
        final FacebookShareJob shareTask;

        FacebookShareOpener(FacebookShareJob shareTask, File file) {
            this.shareTask = shareTask;
            this.file = file;
        }

        @Override
        public void run() {
            // A null file is the only case that reaches the failure snackbar below.
            if (this.file != null) {
                Intent shareIntent = new Intent(this.shareTask.activity, pzShareActivity.class);
                shareIntent.putExtra("pzShareLayout", R.layout.toast_share_notification);
                shareIntent.putExtra("pzPushFontName", this.shareTask.activity.getString(R.string.db_pz_font_name));
                shareIntent.putExtra("pzShareOnChannels", new String[]{"facebookShare"});
                shareIntent.putExtra("pzShareSnackbarShared", this.shareTask.activity.getString(R.string.bucketlist_share_success));
                shareIntent.putExtra("pzShareSnackbarColor", ContextCompat.getColor(this.shareTask.activity, R.color.snackBarBackgroundColor));
                shareIntent.putExtra("pzShareSnackbarFailed", this.shareTask.activity.getString(R.string.bucketlist_share_failed));
                shareIntent.putExtra("pzShareSnackbarNoInsta", this.shareTask.activity.getString(R.string.bucketlist_instagram_failed));
                shareIntent.putExtra("pzShareHashtag", "#DB16");
                shareIntent.putExtra("pzShareAttachment", this.file);
                this.shareTask.activity.startActivity(shareIntent);
                return;
            }
            this.shareTask.activity.showSnackbar(this.shareTask.activity.getString(R.string.bucketlist_share_picture_failed_title), this.shareTask.activity.getString(R.string.bucketlist_share_picture_failed_subtitle), this.shareTask.activity.getString(R.string.ok_lowercase), this.shareTask.activity.getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackBarTextColor, R.color.snackBarBackgroundColor, R.dimen.padding10dp);
        }
    }

    /**
     * Same flow as FacebookShareJob but hands off to InstagramShareOpener; ensureDirectory must
     * have run first so the PNG can be written.
     */
    static class InstagramShareJob implements Runnable {
        final dbMyBucketListActivity activity;

        InstagramShareJob(dbMyBucketListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            File file = activity.renderShareImage();
            activity.runOnUiThread(new InstagramShareOpener(this, file));
        }
    }

    /**
     * Same as FacebookShareOpener but limited to the "instagramShare" channel, and it also passes
     * the temp folder.
     */
    static class InstagramShareOpener implements Runnable {
        final File file;
        final InstagramShareJob shareTask;

        InstagramShareOpener(InstagramShareJob shareTask, File file) {
            this.shareTask = shareTask;
            this.file = file;
        }

        @Override
        public void run() {
            if (this.file != null) {
                Intent shareIntent = new Intent(this.shareTask.activity, pzShareActivity.class);
                shareIntent.putExtra("pzShareLayout", R.layout.toast_share_notification);
                shareIntent.putExtra("pzPushFontName", this.shareTask.activity.getString(R.string.db_pz_font_name));
                shareIntent.putExtra("pzShareOnChannels", new String[]{"instagramShare"});
                shareIntent.putExtra("pzShareSnackbarShared", this.shareTask.activity.getString(R.string.bucketlist_share_success));
                shareIntent.putExtra("pzShareSnackbarColor", ContextCompat.getColor(this.shareTask.activity, R.color.snackBarBackgroundColor));
                shareIntent.putExtra("pzShareSnackbarFailed", this.shareTask.activity.getString(R.string.bucketlist_share_failed));
                shareIntent.putExtra("pzShareSnackbarNoInsta", this.shareTask.activity.getString(R.string.bucketlist_instagram_failed));
                shareIntent.putExtra("pzShareHashtag", "#DB16");
                shareIntent.putExtra("pzShareAttachment", this.file);
                // Only the Instagram path passes the folder, as pzShareInstaDir, alongside the
                // attachment.
                shareIntent.putExtra("pzShareInstaDir", this.shareTask.activity.tempDir);
                this.shareTask.activity.startActivity(shareIntent);
                return;
            }
            this.shareTask.activity.showSnackbar(this.shareTask.activity.getString(R.string.bucketlist_share_picture_failed_title), this.shareTask.activity.getString(R.string.bucketlist_share_picture_failed_subtitle), this.shareTask.activity.getString(R.string.ok_lowercase), this.shareTask.activity.getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackBarTextColor, R.color.snackBarBackgroundColor, R.dimen.padding10dp);
        }
    }

    /**
     * Share that was waiting for storage permission when it was requested; NONE means nothing will
     * be replayed.
     */
    enum PendingAction {
        NONE,
        FACEBOOK,
        INSTAGRAM
    }

    /**
     * Loads the active bucket-list and own entries on a background thread, normalizing each row to
     * the shared usrba_* keys. On the UI thread it then starts the artist parser that finishes the
     * load.
     */
    static class myListTask extends AsyncTask<Void, Void, ArrayList> {
        final dbMyBucketListActivity activity;

        myListTask(dbMyBucketListActivity activity) {
            this.activity = activity;
        }

        @Override
        public ArrayList doInBackground(Void... params) {
            ArrayList listItems = new ArrayList();
            pzDatabaseManager manager = pzDatabaseManager.getInstance();
            // Only entries the user added (buck_usr_added = 1) are selected, which is why
            // RemoveDialogHandler clears that flag to remove one.
            String sql = String.format("SELECT * FROM %s_bucketlist_items WHERE buck_usr_added = 1 ORDER BY buck_title ASC", new Object[]{activity.getString(R.string.db_table_prefix)});
            Cursor bucketCursor = manager.selectQuery(sql, null);
            if (bucketCursor != null && bucketCursor.getCount() > 0) {
                while (bucketCursor.moveToNext()) {
                    HashMap item = pzUtil.cursorToHashMap(bucketCursor);
                    // buck_usr_completed uses the same states as setCompletedState writes: 1
                    // completed, 2 later, 0 neither. The subtitle is the fixed word "activity", so
                    // the share string becomes "<TITLE>\nACTIVITY".
                    int completeState = Integer.parseInt(String.valueOf(item.get("buck_usr_completed")));
                    item.put("usrba_title", item.get("buck_title"));
                    item.put("usrba_subtitle", "activity");
                    item.put("usrba_o_id", item.get("buck_o_id"));
                    item.put("usrba_type", "bucketlist");
                    item.put("usrba_completed", completeState == 1);
                    item.put("usrba_later", completeState == 2);
                    String alertID = item != null ? String.format("%s_%s", new Object[]{item.get("usrba_type"), item.get("usrba_o_id")}) : "";
                    item.put("usrba_alert_id", alertID);
                    item.put("usrba_share_string", String.format("%s\n%s", new Object[]{item.get("buck_title"), "activity"}).toUpperCase());
                    item.put("usrba_subtitle_uc", "Activity".toUpperCase());
                    listItems.add(item);
                }
            }
            if (bucketCursor != null) {
                bucketCursor.close();
            }
            // Own entries have no separate id column, so _id is aliased as usrba_o_id to give
            // every row type the same id key; the finally block closes this cursor even if a row
            // fails to parse.
            Cursor usrBucketCursor = manager.selectQuery(String.format("SELECT *, _id AS usrba_o_id FROM %s_user_bucketlist_items WHERE usrba_active = 1 ORDER BY usrba_title ASC", new Object[]{activity.getString(R.string.db_table_prefix)}), null);
            try {
                if (usrBucketCursor != null && usrBucketCursor.getCount() > 0) {
                    while (usrBucketCursor.moveToNext()) {
                        HashMap item = pzUtil.cursorToHashMap(usrBucketCursor);
                        // A null or non-numeric usrba_usr_completed makes parseInt throw here,
                        // which fails the whole background load.
                        int completeState = Integer.parseInt(String.valueOf(item.get("usrba_usr_completed")));
                        item.put("usrba_subtitle", "");
                        item.put("usrba_type", "own");
                        item.put("usrba_completed", completeState == 1);
                        item.put("usrba_later", completeState == 2);
                        String alertID = item != null ? String.format("%s_%s", new Object[]{item.get("usrba_type"), item.get("usrba_o_id")}) : "";
                        item.put("usrba_alert_id", alertID);
                        // Own entries have an empty subtitle, so their share text is just the
                        // upper-cased title.
                        item.put("usrba_share_string", ((String) item.get("usrba_title")).toUpperCase());
                        item.put("usrba_subtitle_uc", ((String) item.get("usrba_subtitle")).toUpperCase());
                        listItems.add(item);
                    }
                }
            } finally {
                if (usrBucketCursor != null) {
                    usrBucketCursor.close();
                }
            }
            return listItems;
        }

        @Override
        public void onPostExecute(ArrayList bucketItems) {
            // Favorite artists are loaded afterwards and merged with the bucket list items
            pzArtistParserV2 parser = new pzArtistParserV2().newParser(activity.getApplication(), "Europe/Amsterdam", activity.getString(R.string.db_table_prefix));
            // Limits the parse to favorite artists as one flat list sorted by compiled name, which
            // the handler then merges with the bucket rows.
            parser.setShouldLoadFavoriteOnly(true);
            parser.setShouldListArtistsPerDay(false);
            parser.setSortKeyIsInteger(false);
            parser.setSortNameKey("art_compiled_name");
            parser.setShouldReturnArtistsAsList(true);
            parser.setLiveAsSuffix(true);
            parser.setLiveFormat("LIVE");
            parser.setHostAsSuffix(true);
            parser.setHostFormat("");
            // The handler receives bucketItems here, so bucket rows and artists reach the adapter
            // in one update instead of two.
            parser.setListener(new ArtistParseHandler(activity, bucketItems));
            parser.execute();
        }
    }
}

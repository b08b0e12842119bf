package com.nortavan.b2s.Decibel.bucketlist;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.nortavan.pzAdvancedTextView.Typefaces;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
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
 * Shows the user's bucket list: added bucket list items, the user's own items and favorite
 * artists, merged into one list. Rows can be swiped to delete, marked completed or "later", and
 * shared as a rendered image.
 */
public class dbMyBucketListActivity extends pzBaseActivity implements pzSmartListAdapter.pzSmartListAdapterViewReloadHandler {
    @BindView(android.R.id.list)
    ListView mListView;
    @BindView(R.id.no_items_textview)
    TextView mNoticTextView;
    File tempDir;

    /**
     * Row data as HashMaps in the usrba_* shape. It is replaced by the artist parser callback
     * after each load and indexed by row position in the action handlers.
     */
    ArrayList items = new ArrayList();
    pzSmartListAdapter adapter = null;
    /**
     * The swipe row currently open, so that opening a different row can close it.
     */
    SwipeLayout openLayout;
    /**
     * Rows that already have the pull-out mode and swipe listener. Recycled views return to
     * onViewRecycled repeatedly, so this keeps one listener per layout.
     */
    private ArrayList<SwipeLayout> swipeLayouts = new ArrayList<>();
    /**
     * Share action to resume after the storage permission request returns.
     */
    private dbMyBucketListActivity$PendingAction pendingAction = dbMyBucketListActivity$PendingAction.NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorIfPossible(R.color.themeAccentDark);
        setContentView(R.layout.__db__activity_my_bucket_list);
        ButterKnife.bind(this);
        // Target directory for the share image. It is only created through ensureDirectory, once
        // write permission is known.
        tempDir = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list matches the database whenever the screen returns to
        // the foreground.
        loadItems();
    }

    @OnClick(R.id.__activity__close_icon)
    public void onCloseClick(View v) {
        finish();
    }

    private void loadItems() {
        // Queries run on an AsyncTask. The list itself is bound later in the artist parser
        // callback.
        new dbMyBucketListActivity$myListTask(this).execute();
    }

    @Override
    public void onViewRecycled(HashMap map, Integer position) {
        String relevantKey = pzUtil.getIteratorKeyMatch(map.keySet().iterator(), "ursba_type");
        if (relevantKey != null) {
            HashMap viewMap = (HashMap) map.get(relevantKey);
            HashMap item = (HashMap) items.get(position);
            if (viewMap.containsKey("parent")) {
                View rowView = (View)viewMap.get("parent");
                View rightWrapper = rowView.findViewById(R.id.right_wrapper);
                // The tag holds the row position so handlers can map a tapped view back to its
                // item.
                rightWrapper.setTag(position);
                // Items with an unknown type keep a transparent background.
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
                    rowView.setBackgroundResource(bgColor);

                    if (rowView instanceof SwipeLayout) {
                        SwipeLayout swipeLayout =  (SwipeLayout)rowView;
                        if (!swipeLayouts.contains(swipeLayout)) {
                            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                            swipeLayout.addSwipeListener(new dbMyBucketListActivity$3(this));
                            swipeLayouts.add(swipeLayout);
                        }
                    }

                    View v = rowView.findViewById(R.id.trash_action);
                    // The listener is replaced on every bind so it always carries this row's
                    // current position.
                    if (v != null) {
                        ((Button) v).setOnClickListener(new dbMyBucketListActivity$2(this, position));
                    }
                }
            }
        }
    }

    /**
     * Marks the tapped item completed (state 1), then reloads and opens the share screen for it.
     * The position comes from the tag of the nearest LinearLayout ancestor. A non-numeric tag
     * throws NumberFormatException, and an out-of-range position does nothing.
     */
    public void setItemCompleted(View v) {
        int itemPosition;
        // Get the position of the row
        Object parentRow = pzUtil.findSuperViewFrom(v, LinearLayout.class);
        if (parentRow instanceof LinearLayout) {
            itemPosition = Integer.parseInt(String.valueOf(((LinearLayout) parentRow).getTag()));
            if (items != null && items.size() > 0 && itemPosition < items.size()) {
                HashMap item = (HashMap) items.get(itemPosition);
                String itemType = (String) item.get("usrba_type");
                String itemIDKey = null;
                // Own items are identified by their row _id, other types by their o_id key.
                if (itemType.equalsIgnoreCase("own")) {
                    itemIDKey = pzUtil.getIteratorKeyMatch(item.keySet().iterator(), "_id", true);
                } else {
                    itemIDKey = pzUtil.getIteratorKeyMatch(item.keySet().iterator(), "o_id");
                }
                if (itemIDKey != null) {
                    int o_id = Integer.parseInt(String.valueOf(item.get(itemIDKey)));
                    // The share screen opens only if the database update reports success.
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
     * Marks the tapped item "later" (state 2) and schedules a reminder notification one hour from
     * now. The position is resolved the same way as in setItemCompleted.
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
                        // Adding one hour moves the instant by 3,600,000 ms whatever the zone. The
                        // zone only affects field values, e.g. 14:00 becomes 15:00.
                        cal.setTimeZone(TimeZone.getTimeZone("Europe/Amsterdam"));
                        cal.setTime(now);
                        cal.add(Calendar.HOUR, 1);
                        Date atDate = cal.getTime();

                        HashMap<String, Object> notificationPrefs = new HashMap<>();
                        notificationPrefs.put("notif_fireDate", atDate);
                        notificationPrefs.put("notif_title", getString(R.string.notification_reminder_title));
                        String closerTXT = getString(R.string.notification_reminder_closer, item.get("usrba_title"));
                        notificationPrefs.put("notif_alert", closerTXT);
                        notificationPrefs.put("notif_open", this.getClass().getName());
                        notificationPrefs.put("notif_fragment", null);
                        // Gives e.g. "reminder_own". The same string is used to look up, remove
                        // and add the notification.
                        notificationPrefs.put("notif_type", String.format("reminder_%s", itemType));
                        notificationPrefs.put("_id", o_id);
                        notificationPrefs.put("notif_random", Integer.valueOf(String.valueOf(item.get("usrba_o_id"))));
                        notificationPrefs.put("notif_layout", R.layout.toast_notification);
                        notificationPrefs.put("notif_small_icon", R.drawable.logo_monochrome);
                        notificationPrefs.put("notif_icon", R.drawable.andy_large);

                        Intent notificationIntent = pzUtil.generateNotification(this, notificationPrefs);
                        // An existing matching reminder is removed first, so repeated taps replace
                        // it rather than stack a second one.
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
     * Writes the completion state for one item: 1 completed, 2 later, 0 cleared, as read back by
     * the load task. Artists keep this state in art_dj_set. An unknown type leaves tableName null,
     * so nothing is written and false is returned.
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
        if (tableName != null && values.size() > 0) {
            isSuccess = pzUtil.setFavorite(tableName, values, where, whereArgs);
        }
        return isSuccess;
    }

    @OnClick(R.id.facebook_button)
    public void doFacebookShare(View v) {
        if (pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ensureDirectory();
            Thread thread = new Thread(new dbMyBucketListActivity$5(this));
            thread.start();
        } else {
            pendingAction = dbMyBucketListActivity$PendingAction.FACEBOOK;
            // Request code 123 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    @OnClick(R.id.instagram_button)
    public void doInstagramShare(View v) {
        if (pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ensureDirectory();
            Thread thread = new Thread(new dbMyBucketListActivity$6(this));
            thread.start();

        } else {
            pendingAction = dbMyBucketListActivity$PendingAction.INSTAGRAM;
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
                    editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
                    editor.apply();
                    ensureDirectory();

                    if (pendingAction == dbMyBucketListActivity$PendingAction.INSTAGRAM) {
                        doInstagramShare(null);
                    } else if (pendingAction == dbMyBucketListActivity$PendingAction.FACEBOOK) {
                        doFacebookShare(null);
                    }
                    // Cleared after the replay so a later grant does not repeat the share.
                    pendingAction = dbMyBucketListActivity$PendingAction.NONE;
                    break;
                }
                showSnackbar(getString(R.string.no_file_access_title), getString(R.string.no_file_access_subtitle), getString(R.string.ok_lowercase), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackBarTextColor, R.color.snackBarBackgroundColor, R.dimen.padding10dp);
                break;
            default:
                break;
        }
    }

    /**
     * Creates tempDir if absent. A failure is only printed and nothing is thrown.
     */
    private void ensureDirectory() {
        if (!tempDir.exists()) {
            if (!tempDir.mkdirs()) {
                System.out.println("PROBLEM GENERATING DIRECTORIES..");
            }
        }
    }

    /**
     * Called on a worker thread. Draws up to five items onto the share background and writes a
     * PNG.
     */
    final File renderShareImage() {
        // Five or fewer items are drawn as they are, artists included.
        ArrayList list = (ArrayList)items.clone();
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
        // Key and size arrays pair by index: usrba_share_string at 26, usrba_subtitle_uc at 14.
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
            // The name is fixed, so each render overwrites the previous image.
            picFile = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel/dbnl_bl_result.png");
            out = new FileOutputStream(picFile);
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
}

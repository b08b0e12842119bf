package com.nortavan.b2s.Decibel.bucketlist;

import android.database.Cursor;
import android.os.AsyncTask;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.parsers.pzArtistParserV2;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads added bucket list items and active own items off the UI thread. Both are mapped to the
 * usrba_* keys used by the rows, share image and actions.
 */
class dbMyBucketListActivity$myListTask extends AsyncTask<Void, Void, ArrayList> {
    final dbMyBucketListActivity activity;

    dbMyBucketListActivity$myListTask(dbMyBucketListActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList doInBackground(Void... params) {
        ArrayList listItems = new ArrayList();
        pzDatabaseManager manager = pzDatabaseManager.getInstance();
        String sql = String.format("SELECT * FROM %s_bucketlist_items WHERE buck_usr_added = 1 ORDER BY buck_title ASC", new Object[]{activity.getString(R.string.db_table_prefix)});
        Cursor bucketCursor = manager.selectQuery(sql, null);
        if (bucketCursor != null && bucketCursor.getCount() > 0) {
            while (bucketCursor.moveToNext()) {
                HashMap item = pzUtil.cursorToHashMap(bucketCursor);
                // 0 open, 1 completed, 2 later. A non-numeric value throws NumberFormatException.
                int completeState = Integer.parseInt(String.valueOf(item.get("buck_usr_completed")));
                item.put("usrba_title", item.get("buck_title"));
                item.put("usrba_subtitle", "activity");
                item.put("usrba_o_id", item.get("buck_o_id"));
                item.put("usrba_type", "bucketlist");
                item.put("usrba_completed", completeState == 1);
                item.put("usrba_later", completeState == 2);
                String alertID = item != null ? String.format("%s_%s", new Object[]{item.get("usrba_type"), item.get("usrba_o_id")}) : "";
                item.put("usrba_alert_id", alertID);
                // E.g. a title "Swim" gives "SWIM\nACTIVITY".
                item.put("usrba_share_string", String.format("%s\n%s", new Object[]{item.get("buck_title"), "activity"}).toUpperCase());
                item.put("usrba_subtitle_uc", "Activity".toUpperCase());
                listItems.add(item);
            }
        }
        if (bucketCursor != null) {
            bucketCursor.close();
        }
        // _id is aliased as usrba_o_id so own items expose their id under the key the delete
        // dialog reads.
        Cursor usrBucketCursor = manager.selectQuery(String.format("SELECT *, _id AS usrba_o_id FROM %s_user_bucketlist_items WHERE usrba_active = 1 ORDER BY usrba_title ASC", new Object[]{activity.getString(R.string.db_table_prefix)}), null);
        try {
            if (usrBucketCursor != null && usrBucketCursor.getCount() > 0) {
                while (usrBucketCursor.moveToNext()) {
                    HashMap item = pzUtil.cursorToHashMap(usrBucketCursor);
                    int completeState = Integer.parseInt(String.valueOf(item.get("usrba_usr_completed")));
                    // Own items have no subtitle. The empty string keeps the toUpperCase below from
                    // failing.
                    item.put("usrba_subtitle", "");
                    item.put("usrba_type", "own");
                    item.put("usrba_completed", completeState == 1);
                    item.put("usrba_later", completeState == 2);
                    String alertID = item != null ? String.format("%s_%s", new Object[]{item.get("usrba_type"), item.get("usrba_o_id")}) : "";
                    item.put("usrba_alert_id", alertID);
                    // A null usrba_title would throw NullPointerException here.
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

    /**
     * Runs on the UI thread. Nothing is shown until the parser calls back with the artists.
     */
    @Override
    public void onPostExecute(ArrayList bucketItems) {
        // Favorite artists are loaded afterwards and merged with the bucket list items
        pzArtistParserV2 parser = new pzArtistParserV2().newParser(activity.getApplication(), "Europe/Amsterdam", activity.getString(R.string.db_table_prefix));
        // Only favorite artists are loaded; their completion state lives in art_dj_set.
        parser.setShouldLoadFavoriteOnly(true);
        parser.setShouldListArtistsPerDay(false);
        parser.setSortKeyIsInteger(false);
        parser.setSortNameKey("art_compiled_name");
        // A flat list is required because the listener casts each result to a HashMap.
        parser.setShouldReturnArtistsAsList(true);
        parser.setLiveAsSuffix(true);
        parser.setLiveFormat("LIVE");
        parser.setHostAsSuffix(true);
        parser.setHostFormat("");
        parser.setListener(new dbMyBucketListActivity$1(activity, bucketItems));
        parser.execute();
    }
}

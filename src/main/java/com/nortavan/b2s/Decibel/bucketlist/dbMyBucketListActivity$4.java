package com.nortavan.b2s.Decibel.bucketlist;

import android.content.ContentValues;
import android.view.View;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.fragments.dbListFragment;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;
import com.nortavan.pzsharedlibrary.common.parsers.pzFavoriteParser;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.HashMap;

/**
 * Handles the remove confirmation. Only a button tagged 1 removes anything; every button dismisses
 * the dialog.
 */
class dbMyBucketListActivity$4 implements pzAlertDialog.pzAlertDialogClickHandler {
    final int position;
    final dbMyBucketListActivity activity;

    dbMyBucketListActivity$4(dbMyBucketListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onButtonClicked(pzAlertDialog dialog, View clickedView) {
        // Stays false for artists, whose row is removed later by the parser listener instead of
        // here.
        boolean update = false;
        if (Integer.parseInt(String.valueOf(clickedView.getTag())) == 1) {
            HashMap item = (HashMap)activity.adapter.getItem(position);
            String itemType = (String)item.get("usrba_type");
            if (itemType.equalsIgnoreCase("own")) {
                ContentValues values = new ContentValues();
                // Deactivated rather than deleted. The load task only selects usrba_active = 1, so
                // the item disappears and its completion state is reset.
                values.put("usrba_active", 0);
                values.put("usrba_usr_completed", 0);
                String where = "_id = ?";
                String[] args = new String[]{(String)item.get("usrba_o_id")};
                update = pzUtil.setFavorite(String.format("%s_user_bucketlist_items", activity.getString(R.string.db_table_prefix)), values, where, args);
            } else if (itemType.equalsIgnoreCase("bucketlist")) {
                ContentValues values2 = new ContentValues();
                // The load task only selects buck_usr_added = 1, so this takes the item off the
                // list and resets its state.
                values2.put("buck_usr_added", 0);
                values2.put("buck_usr_completed", 0);
                String where2 = "buck_o_id = ?";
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
                    favoriteParser.setFavoriteListener(new dbMyBucketListActivity$4$1(this));
                    favoriteParser.execute(item);
                }
            }
        }
        // The adapter row is removed only after the database write succeeds.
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

package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.parsers.pzArtistParserV2;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Completes a load. Converts favorite artists to the usrba_* shape, merges them with the bucket
 * items from the task, sorts everything by title and binds the list.
 */
class dbMyBucketListActivity$1 implements pzArtistParserV2.pzArtistParserV2Handler {
    final ArrayList artists;
    final dbMyBucketListActivity activity;

    dbMyBucketListActivity$1(dbMyBucketListActivity activity, ArrayList artists) {
        this.activity = activity;
        this.artists = artists;
    }

    @Override
    public void onParseCompleted(boolean successful, ArrayList results) {
        // Cloned so the additions below do not change the list handed in by the task.
        ArrayList newItems = (ArrayList)artists.clone();
        if (successful && results != null && results.size() > 0) {
            int i = 0;
            int max = results.size();
            while (i < max) {
                HashMap item = (HashMap)results.get(i);
                item.put("usrba_title", item.get("art_compiled_name"));
                String subTitle = String.format("%s / %s", new Object[]{item.get("sort_day_name"), item.get("sort_area_name")});
                item.put("usrba_subtitle", subTitle);
                item.put("usrba_type", "artists");
                item.put("usrba_o_id", item.get("art_o_id"));
                String alertID = item != null ? String.format("%s_%s", new Object[]{item.get("usrba_type"), item.get("usrba_o_id")}) : "";
                item.put("usrba_alert_id", alertID);
                // art_dj_set doubles as the state: 1 completed, 2 later, the values
                // setCompletedState writes.
                item.put("usrba_completed", Integer.parseInt(String.valueOf(item.get("art_dj_set"))) == 1);
                item.put("usrba_later", Integer.parseInt(String.valueOf(item.get("art_dj_set"))) == 2);
                item.put("usrba_share_string", String.format("%s\n%s", new Object[]{item.get("art_compiled_name"), subTitle}).toUpperCase());
                item.put("usrba_subtitle_uc", subTitle.toUpperCase());
                newItems.add(item);
                i++;
            }
        }
        if (newItems != null && newItems.size() > 0) {
            // Sorted by usrba_title across all types, so the per-query ORDER BY only sets the
            // order before this sort.
            newItems = pzUtil.abcSort(newItems, "usrba_title", null, null, false);
            activity.items = (ArrayList)newItems.clone();
            if (activity.mListView != null && activity.items.size() > 0) {
                activity.mNoticTextView.setVisibility(View.GONE);
                activity.mListView.setVisibility(View.VISIBLE);
                // The adapter is created on the first load only; later loads go through
                // reloadData.
                if (activity.mListView.getAdapter() == null) {
                    String[] froms = {"usrba_title", "usrba_subtitle", "ursba_type", "usrba_completed", "usrba_later",  "usrba_completed", "usrba_completed"};
                    int[] tos = {android.R.id.title, android.R.id.text1, android.R.id.text1, R.id.check_action, R.id.like_later_action, R.id.check_action, R.id.like_later_action};
                    String[] itemTypes = {"string", "string", "recycle", "recycle", "selected", "selected", "enabled-invert", "enabled-invert"};
                    activity.adapter = new pzSmartListAdapter(activity, activity.items, R.layout.__db__tab_my_events_item, froms, tos, itemTypes);
                    activity.adapter.setReloadHandler(activity);
                    activity.mListView.setAdapter(activity.adapter);
                    return;
                }
                activity.adapter.reloadData(activity.items, null, true);
                return;
            }
            return;
        }
        // Reached when no item of any type exists.
        activity.mNoticTextView.setVisibility(View.VISIBLE);
        activity.mListView.setVisibility(View.GONE);
    }
}

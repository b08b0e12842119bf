package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;

import com.nortavan.pzsharedlibrary.common.parsers.pzFavoriteParser;

import java.util.HashMap;

/**
 * Runs once the favorite parser has finished removing an artist. Drops that row and shows the
 * empty notice when none remain. The dialog callbacks are ignored.
 */
class dbMyBucketListActivity$4$1 implements pzFavoriteParser.pzFavoriteHandler {
    final dbMyBucketListActivity$4 dialogHandler;

    dbMyBucketListActivity$4$1(dbMyBucketListActivity$4 dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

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

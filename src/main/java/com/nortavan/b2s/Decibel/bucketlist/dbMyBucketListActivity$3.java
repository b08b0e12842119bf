package com.nortavan.b2s.Decibel.bucketlist;

import com.daimajia.swipe.SwipeLayout;

/**
 * Keeps at most one row swiped open. It closes the last opened row when a different one starts
 * opening, and records each row that finishes opening.
 */
class dbMyBucketListActivity$3 implements SwipeLayout.SwipeListener {
    final dbMyBucketListActivity activity;

    dbMyBucketListActivity$3(dbMyBucketListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
        // Close the previously opened row when another one starts opening
        if (activity.openLayout != null && !activity.openLayout.equals(layout)) {
            activity.openLayout.close(true);
        }
    }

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

package com.nortavan.b2s.Decibel.bucketlist;

import java.io.File;

/**
 * Facebook share job. Renders the image off the UI thread, then hands the file back to it.
 */
class dbMyBucketListActivity$5 implements Runnable {
    final dbMyBucketListActivity activity;

    dbMyBucketListActivity$5(dbMyBucketListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File file = activity.renderShareImage();
        activity.runOnUiThread(new dbMyBucketListActivity$5$1(this, file));
    }
}

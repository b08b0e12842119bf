package com.nortavan.b2s.Decibel.bucketlist;

import java.io.File;

/**
 * Instagram share job. Renders the image off the UI thread, then hands the file back to it.
 */
class dbMyBucketListActivity$6 implements Runnable {
    final dbMyBucketListActivity activity;

    dbMyBucketListActivity$6(dbMyBucketListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File file = activity.renderShareImage();
        activity.runOnUiThread(new dbMyBucketListActivity$6$1(this, file));
    }
}

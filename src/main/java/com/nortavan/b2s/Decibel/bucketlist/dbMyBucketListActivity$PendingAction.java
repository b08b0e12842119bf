package com.nortavan.b2s.Decibel.bucketlist;

/**
 * Share action waiting on the storage permission result. NONE when nothing is waiting.
 */
enum dbMyBucketListActivity$PendingAction {
    NONE,
    FACEBOOK,
    INSTAGRAM
}

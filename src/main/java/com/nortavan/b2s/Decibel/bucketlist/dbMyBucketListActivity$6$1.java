package com.nortavan.b2s.Decibel.bucketlist;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.activities.pzShareActivity;

import java.io.File;

/**
 * Runs on the UI thread after rendering. Same as the Facebook variant except it also passes
 * tempDir as pzShareInstaDir. A null file shows the failure snackbar.
 */
class dbMyBucketListActivity$6$1 implements Runnable {
    final File file;
    final dbMyBucketListActivity$6 shareTask;

    dbMyBucketListActivity$6$1(dbMyBucketListActivity$6 shareTask, File file) {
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
            shareIntent.putExtra("pzShareInstaDir", this.shareTask.activity.tempDir);
            this.shareTask.activity.startActivity(shareIntent);
            return;
        }
        this.shareTask.activity.showSnackbar(this.shareTask.activity.getString(R.string.bucketlist_share_picture_failed_title), this.shareTask.activity.getString(R.string.bucketlist_share_picture_failed_subtitle), this.shareTask.activity.getString(R.string.ok_lowercase), this.shareTask.activity.getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackBarTextColor, R.color.snackBarBackgroundColor, R.dimen.padding10dp);
    }
}

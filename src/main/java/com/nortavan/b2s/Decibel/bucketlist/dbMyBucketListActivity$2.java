package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;

/**
 * Trash button handler. Asks for confirmation and passes the position captured at bind time to the
 * dialog handler. Errors while building the dialog are only printed.
 */
class dbMyBucketListActivity$2 implements View.OnClickListener {
    final Integer position;
    final dbMyBucketListActivity activity;

    dbMyBucketListActivity$2(dbMyBucketListActivity activity, Integer position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            new pzAlertDialog(activity, Integer.valueOf(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar), Integer.valueOf(R.layout.fragment_alert_dialog), activity.getString(R.string.are_you_sure), activity.getString(R.string.sure_remove_item), new String[]{"YES", "NO"}, null, null, R.layout.fragment_alert_dialog_button, new dbMyBucketListActivity$4(activity, position)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

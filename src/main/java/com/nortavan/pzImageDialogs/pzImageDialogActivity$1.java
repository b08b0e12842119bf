package com.nortavan.pzImageDialogs;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Network load result. Success hides the spinner and attaches zoom; failure closes the viewer.
 */
class pzImageDialogActivity$1 implements Callback {
    final pzImageDialogActivity activity;

    pzImageDialogActivity$1(final pzImageDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.progressBar.setVisibility(View.GONE);
        this.activity.setupPhotoAttacher();
    }

    @Override
    public void onError() {
        this.activity.finish();
    }
}

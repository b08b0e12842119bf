package com.nortavan.pzImageDialogs;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Resource load result. Success hides the spinner and attaches zoom; failure closes the viewer.
 */
class pzImageDialogActivity$3 implements Callback {
    final pzImageDialogActivity activity;

    pzImageDialogActivity$3(pzImageDialogActivity roleImageFullSizeActivity)
    {
        activity = roleImageFullSizeActivity;
    }

    @Override
    public void onSuccess()
    {
        activity.progressBar.setVisibility(View.GONE);
        activity.setupPhotoAttacher();
    }

    @Override
    public void onError()
    {
        activity.finish();
    }
}

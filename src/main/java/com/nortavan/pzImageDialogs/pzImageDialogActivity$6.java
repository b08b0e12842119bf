package com.nortavan.pzImageDialogs;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap hides the UI at once if it is visible, then ignores taps for 3000 ms. When the UI is
 * hidden, a tap shows it.
 */
class pzImageDialogActivity$6 implements PhotoViewAttacher.OnViewTapListener {
    final pzImageDialogActivity activity;

    pzImageDialogActivity$6(final pzImageDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(final View view, final float x, final float y) {
        if (!activity.tapLocked) {
            if (activity.uiHider.isVisible()) {
                activity.tapLocked = true;
                activity.hideHandler.removeCallbacks(activity.hideRunnable);
                // Removing before posting leaves only one pending hide. A delay of 0 runs it on
                // the next message loop pass.
                activity.hideHandler.postDelayed(activity.hideRunnable, 0);
                activity.tapHandler.removeCallbacks(activity.resetTapRunnable);
                activity.tapHandler.postDelayed(activity.resetTapRunnable, 3000);
                return;
            }
            activity.uiHider.show();
        }
    }
}

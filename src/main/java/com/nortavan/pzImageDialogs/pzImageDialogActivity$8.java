package com.nortavan.pzImageDialogs;

import android.view.MotionEvent;
import android.view.View;

/**
 * Restarts the 4500 ms auto-hide on every touch. Returning false leaves the event to the view's
 * other handlers.
 */
class pzImageDialogActivity$8 implements View.OnTouchListener {
    final pzImageDialogActivity activity;

    pzImageDialogActivity$8(final pzImageDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        activity.hideHandler.removeCallbacks(activity.hideRunnable);
        activity.hideHandler.postDelayed(activity.hideRunnable, 4500);
        return false;
    }
}

package com.nortavan.pzImageDialogs;

import com.nortavan.pzImageDialogs.util.SystemUiHider;

/**
 * Slides the top panel up and the bottom panel down while fading them, in step with the system UI.
 */
class pzImageDialogActivity$7 implements SystemUiHider.OnVisibilityChangeListener {
    int topInfoHeight;
    int bottomInfoHeight;
    int animDuration;
    final pzImageDialogActivity activity;

    pzImageDialogActivity$7(final pzImageDialogActivity activity) {
        this.topInfoHeight = 0;
        this.bottomInfoHeight = 0;
        this.animDuration = 0;
        this.activity = activity;
    }

    @Override
    public void onVisibilityChange(final boolean visible) {
        // Zero means not yet measured. The height is read again on each change until layout has
        // given it a nonzero value, then kept.
        if (this.topInfoHeight == 0 && activity.topInfoView != null) {
            this.topInfoHeight = activity.topInfoView.getHeight();
        }
        if (this.bottomInfoHeight == 0 && activity.bottomInfoView != null) {
            this.bottomInfoHeight = activity.bottomInfoView.getHeight();
        }
        if (this.animDuration == 0) {
            this.animDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        if (activity.topInfoView != null && activity.hasTitle) {
            activity.topInfoView.animate().translationY((float) (visible ? 0 : (-this.topInfoHeight))).alpha((float) (visible ? 1 : 0)).setDuration((long) this.animDuration);
        }
        if (activity.bottomInfoView != null && activity.hasTitle) {
            activity.bottomInfoView.animate().translationY((float) (visible ? 0 : this.bottomInfoHeight)).alpha((float) (visible ? 1 : 0)).setDuration((long) this.animDuration);
        }
        // Each show schedules an auto-hide 4500 ms later, replacing any pending one.
        if (visible) {
            activity.hideHandler.removeCallbacks(activity.hideRunnable);
            activity.hideHandler.postDelayed(activity.hideRunnable, 4500);
        }
    }
}

package com.nortavan.pzImageDialogs;

/**
 * Hides the system UI, which in turn animates the info panels out through the visibility listener.
 */
class pzImageDialogActivity$9 implements Runnable {
    final pzImageDialogActivity activity;

    pzImageDialogActivity$9(final pzImageDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHider.hide();
    }
}

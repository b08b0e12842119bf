package com.nortavan.pzImageDialogs;

/**
 * Clears the tap lock. It runs 3000 ms after a tap hides the UI.
 */
class pzImageDialogActivity$5 implements Runnable {
    final pzImageDialogActivity activity;

    pzImageDialogActivity$5(final pzImageDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tapLocked = false;
    }
}

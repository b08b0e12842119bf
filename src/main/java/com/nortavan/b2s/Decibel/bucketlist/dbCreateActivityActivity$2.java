package com.nortavan.b2s.Decibel.bucketlist;

import android.support.design.widget.Snackbar;

class dbCreateActivityActivity$2 extends Snackbar.Callback {
	final dbCreateActivityActivity activity;

	dbCreateActivityActivity$2(dbCreateActivityActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onDismissed(Snackbar snackbar, int event)
	{
		// Finishes on swipe, action, timeout or manual dismissal, but not when another snackbar
		// replaces this one.
		if (event == 1||event == 2||event == 3|| event == 0) {
			activity.finish();
		}
		super.onDismissed(snackbar, event);
	}
}

package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes close taps to onCloseClick. Taps that arrive before the previous click is re-enabled are
 * dropped.
 */
class dbCreateActivityActivity_ViewBinding$1 extends DebouncingOnClickListener {
	final dbCreateActivityActivity_ViewBinding binding;
	final dbCreateActivityActivity activity;

	dbCreateActivityActivity_ViewBinding$1(
			dbCreateActivityActivity_ViewBinding viewBinding,
			dbCreateActivityActivity createActivity) {
		binding = viewBinding;
		activity = createActivity;
	}

	@Override
	public void doClick(View view) {
		activity.onCloseClick(view);
	}
}

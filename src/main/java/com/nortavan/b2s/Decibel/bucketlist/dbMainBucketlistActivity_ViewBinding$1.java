package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Close taps go to onCloseClick. Taps that arrive before the previous click is re-enabled are
 * dropped.
 */
class dbMainBucketlistActivity_ViewBinding$1 extends DebouncingOnClickListener {
	final dbMainBucketlistActivity_ViewBinding binding;
	final dbMainBucketlistActivity activity;

	dbMainBucketlistActivity_ViewBinding$1(
			dbMainBucketlistActivity_ViewBinding viewBinding,
			dbMainBucketlistActivity mainActivity) {
		binding = viewBinding;
		activity = mainActivity;
	}

	@Override
	public void doClick(View view) {
		activity.onCloseClick(view);
	}
}

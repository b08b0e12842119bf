package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Instagram button taps go to doInstagramShare. Taps that come before the previous click is
 * re-enabled are ignored.
 */
class dbMyBucketListActivity_ViewBinding$3 extends DebouncingOnClickListener {
	final dbMyBucketListActivity_ViewBinding binding;
	final dbMyBucketListActivity activity;

	dbMyBucketListActivity_ViewBinding$3(
			dbMyBucketListActivity_ViewBinding viewBinding,
			dbMyBucketListActivity listActivity) {
		binding = viewBinding;
		activity = listActivity;
	}

	@Override
	public void doClick(View view) {
		activity.doInstagramShare(view);
	}
}

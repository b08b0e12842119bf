package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Facebook button taps go to doFacebookShare. Taps that come before the previous click is
 * re-enabled are ignored.
 */
class dbMyBucketListActivity_ViewBinding$2 extends DebouncingOnClickListener {
	final dbMyBucketListActivity_ViewBinding binding;
	final dbMyBucketListActivity activity;

	dbMyBucketListActivity_ViewBinding$2(
			dbMyBucketListActivity_ViewBinding viewBinding,
			dbMyBucketListActivity listActivity) {
		binding = viewBinding;
		activity = listActivity;
	}

	@Override
	public void doClick(View view) {
		activity.doFacebookShare(view);
	}
}

/*
 * Hands ButterKnife a binder for dbMyBucketListActivity: bind builds a
 * dbMyBucketListActivity_ViewBinding, which looks up the views and is returned as the Unbinder.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbMyBucketListActivity_ViewBinder
implements ViewBinder<dbMyBucketListActivity> {
	@Override
	public final Unbinder bind(Finder finder, dbMyBucketListActivity target, Object source) {
		return new dbMyBucketListActivity_ViewBinding(target, finder, source);
	}
}

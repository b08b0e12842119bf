/*
 * Hands ButterKnife a binder for dbMainBucketlistActivity: bind builds a
 * dbMainBucketlistActivity_ViewBinding, which looks up the views and is returned as the Unbinder.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbMainBucketlistActivity_ViewBinder
implements ViewBinder<dbMainBucketlistActivity> {
	@Override
	public final Unbinder bind(Finder finder, dbMainBucketlistActivity target, Object source) {
		return new dbMainBucketlistActivity_ViewBinding(target, finder, source);
	}
}

/*
 * Hands ButterKnife a binder for dbCreateActivityActivity: bind builds a
 * dbCreateActivityActivity_ViewBinding, which looks up the views and is returned as the Unbinder.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbCreateActivityActivity_ViewBinder
implements ViewBinder<dbCreateActivityActivity> {
	@Override
	public final Unbinder bind(Finder finder, dbCreateActivityActivity target, Object source) {
		return new dbCreateActivityActivity_ViewBinding(target, finder, source);
	}
}

package com.nortavan.b2s.Decibel.bucketlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding for a dbBucketListActivity, which wires its views as it is built, and
 * returns it as the Unbinder that later clears them.
 */
public final class dbBucketListActivity_ViewBinder implements ViewBinder<dbBucketListActivity> {
  @Override
  public final Unbinder bind(Finder finder, dbBucketListActivity target, Object source) {
    return new dbBucketListActivity_ViewBinding<>(target, finder, source);
  }
}

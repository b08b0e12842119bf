/*
 * Gives ButterKnife's bind lookup a binder that creates a dbMyBucketListShareActivity_ViewBinding,
 * which does the view lookup and listener wiring.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbMyBucketListShareActivity_ViewBinder implements ViewBinder<dbMyBucketListShareActivity> {
  @Override
  public Unbinder bind(Finder finder, dbMyBucketListShareActivity target, Object source) {
    return new dbMyBucketListShareActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates the view binding for a pzShareActivity by passing target, finder and source on to
 * pzShareActivity_ViewBinding, which does the lookups.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class pzShareActivity_ViewBinder implements ViewBinder<pzShareActivity> {
  @Override public Unbinder bind(Finder finder, pzShareActivity target, Object source) {
    return new pzShareActivity_ViewBinding<>(target, finder, source);
  }
}

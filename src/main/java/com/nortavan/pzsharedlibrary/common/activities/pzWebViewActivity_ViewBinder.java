/*
 * Lets ButterKnife bind a pzWebViewActivity: bind builds a pzWebViewActivity_ViewBinding, which
 * finds the views at once and serves as the Unbinder.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class pzWebViewActivity_ViewBinder implements ViewBinder<pzWebViewActivity> {
  @Override
  public final Unbinder bind(Finder finder, pzWebViewActivity target, Object source) {
    return new pzWebViewActivity_ViewBinding<>(target, finder, source);
  }
}

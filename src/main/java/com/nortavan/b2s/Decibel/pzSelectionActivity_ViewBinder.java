/*
 * Butter Knife entry point for pzSelectionActivity: each bind call builds a new
 * pzSelectionActivity_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.nortavan.b2s.Decibel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class pzSelectionActivity_ViewBinder implements ViewBinder<pzSelectionActivity> {
  @Override
  public final Unbinder bind(Finder finder, pzSelectionActivity target, Object source) {
    return new pzSelectionActivity_ViewBinding<>(target, finder, source);
  }
}

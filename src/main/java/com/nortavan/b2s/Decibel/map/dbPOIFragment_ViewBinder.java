/*
 * Lets ButterKnife bind a dbPOIFragment by building a dbPOIFragment_ViewBinding over source and
 * returning it as the Unbinder.
 */
package com.nortavan.b2s.Decibel.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbPOIFragment_ViewBinder implements ViewBinder<dbPOIFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbPOIFragment target, Object source) {
    return new dbPOIFragment_ViewBinding<>(target, finder, source);
  }
}

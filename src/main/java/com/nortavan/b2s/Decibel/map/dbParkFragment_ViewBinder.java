/*
 * Lets ButterKnife bind a dbParkFragment by building a dbParkFragment_ViewBinding over source and
 * returning it as the Unbinder.
 */
package com.nortavan.b2s.Decibel.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbParkFragment_ViewBinder implements ViewBinder<dbParkFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbParkFragment target, Object source) {
    return new dbParkFragment_ViewBinding<>(target, finder, source);
  }
}

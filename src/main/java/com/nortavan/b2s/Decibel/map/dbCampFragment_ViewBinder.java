/*
 * Lets ButterKnife bind a dbCampFragment by building a dbCampFragment_ViewBinding over source and
 * returning it as the Unbinder.
 */
package com.nortavan.b2s.Decibel.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbCampFragment_ViewBinder implements ViewBinder<dbCampFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbCampFragment target, Object source) {
    return new dbCampFragment_ViewBinding<>(target, finder, source);
  }
}

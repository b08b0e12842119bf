/*
 * Lets ButterKnife bind a dbCarFinderFragment by building a dbCarFinderFragment_ViewBinding over
 * source and returning it as the Unbinder.
 */
package com.nortavan.b2s.Decibel.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbCarFinderFragment_ViewBinder implements ViewBinder<dbCarFinderFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbCarFinderFragment target, Object source) {
    return new dbCarFinderFragment_ViewBinding<>(target, finder, source);
  }
}

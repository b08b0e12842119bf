/*
 * Creates the binding for a pzSYEActivity by passing the finder, target and source to
 * pzSYEActivity_ViewBinding, whose unbind reverses it.
 */
package com.nortavan.b2s.Decibel.sye;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class pzSYEActivity_ViewBinder implements ViewBinder<pzSYEActivity> {
  @Override
  public Unbinder bind(Finder finder, pzSYEActivity target, Object source) {
    return new pzSYEActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Returns a dbContentFragment_ViewBinding for the target fragment, serving as the Unbinder for its
 * bound views and click handler.
 */
package com.nortavan.b2s.Decibel.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbContentFragment_ViewBinder implements ViewBinder<dbContentFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbContentFragment target, Object source) {
    return new dbContentFragment_ViewBinding<>(target, finder, source);
  }
}

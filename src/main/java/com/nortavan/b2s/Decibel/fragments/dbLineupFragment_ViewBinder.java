/*
 * Gives ButterKnife a binder for dbLineupFragment that builds a dbLineupFragment_ViewBinding from
 * the target, finder and source.
 */
package com.nortavan.b2s.Decibel.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbLineupFragment_ViewBinder implements ViewBinder<dbLineupFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbLineupFragment target, Object source) {
    return new dbLineupFragment_ViewBinding<>(target, finder, source);
  }
}

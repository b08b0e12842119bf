/*
 * ButterKnife entry point that creates a dbListFragment_ViewBinding, which assigns the fragment's
 * view fields.
 */
package com.nortavan.b2s.Decibel.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbListFragment_ViewBinder implements ViewBinder<dbListFragment> {
  @Override public Unbinder bind(Finder finder, dbListFragment target, Object source) {
    return new dbListFragment_ViewBinding<>(target, finder, source);
  }
}

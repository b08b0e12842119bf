/*
 * ButterKnife view binder: each bind call returns a new dbInfoFragment_ViewBinding built for the
 * given target, finder and source.
 */
package com.nortavan.b2s.Decibel.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbInfoFragment_ViewBinder implements ViewBinder<dbInfoFragment> {
  @Override public final Unbinder bind(Finder finder, dbInfoFragment target, Object source) {
    return new dbInfoFragment_ViewBinding<>(target, finder, source);
  }
}

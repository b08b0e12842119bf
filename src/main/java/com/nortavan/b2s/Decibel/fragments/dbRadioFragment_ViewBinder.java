/*
 * Creates the dbRadioFragment_ViewBinding that fills the fragment's button and progress bar and
 * wires the button's click, and returns it as the Unbinder.
 */
package com.nortavan.b2s.Decibel.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbRadioFragment_ViewBinder implements ViewBinder<dbRadioFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbRadioFragment target, Object source) {
    return new dbRadioFragment_ViewBinding<>(target, finder, source);
  }
}

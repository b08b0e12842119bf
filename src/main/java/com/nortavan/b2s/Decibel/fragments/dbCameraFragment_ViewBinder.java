/*
 * Returns a dbCameraFragment_ViewBinding for the target, which wires the three button listeners
 * and serves as the Unbinder.
 */
package com.nortavan.b2s.Decibel.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbCameraFragment_ViewBinder implements ViewBinder<dbCameraFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbCameraFragment target, Object source) {
    return new dbCameraFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates the dbMyScheduleFragment_ViewBinding that fills the fragment's bound view fields from
 * the given source, and returns it as the Unbinder.
 */
package com.nortavan.b2s.Decibel.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbMyScheduleFragment_ViewBinder implements ViewBinder<dbMyScheduleFragment> {
  @Override
  public final Unbinder bind(Finder finder, dbMyScheduleFragment target, Object source) {
    return new dbMyScheduleFragment_ViewBinding<>(target, finder, source);
  }
}

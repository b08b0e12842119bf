/*
 * Fills dbMyScheduleFragment's empty-notice TextView and sticky-header list fields from the given
 * source, looking each up by id as a required view of the stated type. unbind sets both fields
 * back to null and throws IllegalStateException if it is called again after that.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class dbMyScheduleFragment_ViewBinding<T extends dbMyScheduleFragment> implements Unbinder {
  protected T target;

  public dbMyScheduleFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mScheduleEmptyNotice = finder.findRequiredViewAsType(source, R.id.schedule_empty_notice, "field 'mScheduleEmptyNotice'", TextView.class);
    target.mListView = finder.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", StickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScheduleEmptyNotice = null;
    target.mListView = null;

    this.target = null;
  }
}

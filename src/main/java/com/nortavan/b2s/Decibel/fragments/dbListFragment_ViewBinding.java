/*
 * Assigns dbListFragment's two list fields from the inflated layout when it is created, and clears
 * them in unbind. Each lookup is required, so a missing or mistyped view fails during binding
 * instead of later.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class dbListFragment_ViewBinding<T extends dbListFragment> implements Unbinder {
  protected T target;

  public dbListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mListView = finder.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
    target.mStickyListView = finder.findRequiredViewAsType(source, R.id.decibel_sticky_list, "field 'mStickyListView'", StickyListHeadersListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works only once; after the first call target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mStickyListView = null;

    this.target = null;
  }
}

/*
 * Binds the list and title views from the inflated layout onto the fragment's fields with
 * ButterKnife, and clears them again on unbind.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbInfoFragment_ViewBinding<T extends dbInfoFragment> implements Unbinder {
  protected T target;

  public dbInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mListView = finder.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
    target.mTitleView = finder.findRequiredViewAsType(source, R.id.mTitleView, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mTitleView = null;

    this.target = null;
  }
}

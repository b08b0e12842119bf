/*
 * Looks up the three views of pzShareActivity by id in the constructor and stores them in its
 * fields, then clears those fields again in unbind. Each lookup is optional, so a layout without
 * one of the ids leaves that field null instead of failing. That is why the activity checks every
 * bound view for null.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class pzShareActivity_ViewBinding<T extends pzShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public pzShareActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEditText = finder.findOptionalViewAsType(source, android.R.id.edit, "field 'mEditText'", EditText.class);
    target.mLoadOverlay = finder.findOptionalViewAsType(source, android.R.id.custom, "field 'mLoadOverlay'", RelativeLayout.class);
    target.mViewTitleTextView = finder.findOptionalViewAsType(source, android.R.id.title, "field 'mViewTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.mLoadOverlay = null;
    target.mViewTitleTextView = null;

    this.target = null;
  }
}

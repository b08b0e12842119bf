/*
 * Binds the share activity's views: the constructor fills mTitleView and mSubtitleView from
 * android.R.id.title and text1, and attaches a debounced listener on R.id.close that calls
 * onCloseClick. findRequiredView fails when an id is missing from the layout. unbind clears the
 * fields and the listener, then nulls target.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbMyBucketListShareActivity_ViewBinding<T extends dbMyBucketListShareActivity> implements Unbinder {
  protected T target;

  private View closeView;

  public dbMyBucketListShareActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitleView = finder.findRequiredViewAsType(source, android.R.id.title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = finder.findRequiredViewAsType(source, android.R.id.text1, "field 'mSubtitleView'", TextView.class);
    view = finder.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mSubtitleView = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}

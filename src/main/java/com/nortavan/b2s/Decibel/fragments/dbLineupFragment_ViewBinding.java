/*
 * Fills dbLineupFragment's view fields from a source and wires the filter button's clicks to
 * onFilterClick, then undoes all of it on unbind. The constructor looks up each required view by
 * id and casts it to the field's type. unbind nulls the fields, removes the click listener and
 * clears the target, so a second unbind throws.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbLineupFragment_ViewBinding<T extends dbLineupFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the button view so that unbind can still remove its click listener after the target's
   * field has been nulled.
   */
  private View filterButtonView;

  public dbLineupFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method for Finder's error message if the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.filter_loop_button, "field 'mFilterButton' and method 'onFilterClick'");
    target.mFilterButton = finder.castView(view, R.id.filter_loop_button, "field 'mFilterButton'", RelativeLayout.class);
    filterButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onFilterClick,
    // on top of the fragment's own animating check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClick(clicked);
      }
    });
    target.mFilterLayout = finder.findRequiredViewAsType(source, R.id.filter_loop_layout, "field 'mFilterLayout'", FrameLayout.class);
    target.mCloseImageView = finder.findRequiredViewAsType(source, R.id.filter_loop_close_icon, "field 'mCloseImageView'", ImageView.class);
    target.mLineupTitle = finder.findRequiredViewAsType(source, R.id.pz_toolbar_title, "field 'mLineupTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFilterButton = null;
    target.mFilterLayout = null;
    target.mCloseImageView = null;
    target.mLineupTitle = null;

    filterButtonView.setOnClickListener(null);
    filterButtonView = null;

    this.target = null;
  }
}

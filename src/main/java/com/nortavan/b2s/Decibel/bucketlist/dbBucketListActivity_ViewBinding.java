package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

/**
 * Looks up the bucket list activity's required views when constructed, assigns them to its fields,
 * and routes clicks on the filter button and back image to its handlers. It keeps both clicked
 * views so unbind can detach their listeners before dropping every reference. A second unbind then
 * throws.
 */
public class dbBucketListActivity_ViewBinding<T extends dbBucketListActivity> implements Unbinder {
  protected T target;

  private View filterButtonView;

  private View backImageView;

  public dbBucketListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing; the quoted text names the field and method
    // for that error.
    view = finder.findRequiredView(source, R.id.filterButton, "field 'mFilterButton' and method 'onFilterClick'");
    target.mFilterButton = finder.castView(view, R.id.filterButton, "field 'mFilterButton'", RelativeLayout.class);
    filterButtonView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap does not start
    // onFilterClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClick(v);
      }
    });
    target.mFilterLayout = finder.findRequiredViewAsType(source, R.id.filterLayout, "field 'mFilterLayout'", FrameLayout.class);
    target.mCloseImageView = finder.findRequiredViewAsType(source, R.id.closeImageView, "field 'mCloseImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.backImage, "method 'onCloseClick'");
    backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFilterButton = null;
    target.mFilterLayout = null;
    target.mCloseImageView = null;

    // Removing the listeners stops the views from holding a path back to the activity.
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    backImageView.setOnClickListener(null);
    backImageView = null;

    this.target = null;
  }
}

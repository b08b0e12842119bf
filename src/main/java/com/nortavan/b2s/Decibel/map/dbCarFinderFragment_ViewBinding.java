/*
 * Looks up views of a dbCarFinderFragment's layout by id through ButterKnife's Finder. It stores
 * four of them in the fragment's fields and sends clicks on three views to the fragment's
 * handlers. The constructor binds everything in one pass. unbind may be called once; it nulls
 * those four fields and removes the three listeners through the private View fields kept for that
 * purpose.
 */
package com.nortavan.b2s.Decibel.map;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbCarFinderFragment_ViewBinding<T extends dbCarFinderFragment> implements Unbinder {
  protected T target;

  private View locationBtnView;

  private View setCarLocationView;

  private View updateCarLocationView;

  /**
   * If an id is absent or a view has the wrong class, the Finder throws an IllegalStateException
   * carrying the description string, and fields set before it stay assigned.
   */
  public dbCarFinderFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.explainLabel = finder.findRequiredViewAsType(source, R.id.explainLabel, "field 'explainLabel'", TextView.class);
    // The same looked-up view becomes the ImageButton field and also receives the location click
    // listener.
    view = finder.findRequiredView(source, R.id.mLocationBtn, "field 'mLocationBtn' and method 'onLocationClick'");
    target.mLocationBtn = finder.castView(view, R.id.mLocationBtn, "field 'mLocationBtn'", ImageButton.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick(v);
      }
    });
    // The layout ids mapContainer and carInfoContainer differ from the field names they fill, so a
    // rename on either side must keep this pairing.
    target.mMapContainer = finder.findRequiredViewAsType(source, R.id.mapContainer, "field 'mMapContainer'", RelativeLayout.class);
    target.mInfoContainer = finder.findRequiredViewAsType(source, R.id.carInfoContainer, "field 'mInfoContainer'", LinearLayout.class);
    // The set-location and find-my-car views get handlers but no fragment fields. The stored
    // references are the only way unbind can reach them.
    view = finder.findRequiredView(source, R.id.mSetCarLocationBtn, "method 'onSetCarLocationClick'");
    setCarLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetCarLocationClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mfindMyCarView, "method 'onUpdateCarLocation'");
    updateCarLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateCarLocation(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.explainLabel = null;
    target.mLocationBtn = null;
    target.mMapContainer = null;
    target.mInfoContainer = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners hold.
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    setCarLocationView.setOnClickListener(null);
    setCarLocationView = null;
    updateCarLocationView.setOnClickListener(null);
    updateCarLocationView = null;

    this.target = null;
  }
}

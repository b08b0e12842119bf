/*
 * Fills a dbCampFragment's view fields from its layout and routes clicks on four views to the
 * fragment's handler methods, using ButterKnife's Finder to find each view by id within source.
 * The constructor does every lookup and attaches every listener in one pass. unbind reverses that
 * work by nulling the fragment's fields and detaching each listener, and it may run only once. The
 * four private View fields exist so that unbind can reach the clicked views again.
 */
package com.nortavan.b2s.Decibel.map;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbCampFragment_ViewBinding<T extends dbCampFragment> implements Unbinder {
  /**
   * Set by the constructor and held until unbind, which uses null here to tell that the binding is
   * already released.
   */
  protected T target;

  private View legendBtnView;

  private View locationBtnView;

  private View poiButtonView;

  private View infoView;

  /**
   * A missing id, or a view of the wrong widget class, makes the Finder throw an
   * IllegalStateException quoting the description string. Fields assigned before that point stay
   * set on target.
   */
  public dbCampFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the ImageButton field and the click listener, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.mLegendBtn, "field 'mLegendBtn' and method 'onLegendClick'");
    target.mLegendBtn = finder.castView(view, R.id.mLegendBtn, "field 'mLegendBtn'", ImageButton.class);
    legendBtnView = view;
    // The listener reaches the fragment through the captured final target, so the view keeps the
    // fragment reachable until unbind removes the listener. DebouncingOnClickListener ignores
    // clicks that arrive before the reset it posts after a handled click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLegendClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mLocationBtn, "field 'mLocationBtn' and method 'onLocationClick'");
    target.mLocationBtn = finder.castView(view, R.id.mLocationBtn, "field 'mLocationBtn'", ImageButton.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick(v);
      }
    });
    // findRequiredViewAsType looks up and casts in one call, for views that need a field but no
    // listener.
    target.mLegendContainer = finder.findRequiredViewAsType(source, R.id.mLegendContainer, "field 'mLegendContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.mPoiButton, "field 'mPoiButton' and method 'onPoiAddClick'");
    target.mPoiButton = finder.castView(view, R.id.mPoiButton, "field 'mPoiButton'", ImageButton.class);
    poiButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPoiAddClick(v);
      }
    });
    target.mTextView = finder.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", EditText.class);
    target.mExplainContainer = finder.findRequiredViewAsType(source, R.id.mExplainContainer, "field 'mExplainContainer'", LinearLayout.class);
    target.mExplainLabel = finder.findRequiredViewAsType(source, R.id.mExplainLabel, "field 'mExplainLabel'", TextView.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.mTitleTextView, "field 'mTitleTextView'", TextView.class);
    target.mLegendImageView = finder.findRequiredViewAsType(source, R.id.mLegendImageView, "field 'mLegendImageView'", ImageView.class);
    // infoIcon has a click handler but no fragment field, so infoView is its only stored
    // reference.
    view = finder.findRequiredView(source, R.id.infoIcon, "method 'onInfoClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before it can reach the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLegendBtn = null;
    target.mLocationBtn = null;
    target.mLegendContainer = null;
    target.mPoiButton = null;
    target.mTextView = null;
    target.mExplainContainer = null;
    target.mExplainLabel = null;
    target.mTitleTextView = null;
    target.mLegendImageView = null;

    // Detaching the listeners cuts the link from these views back to the fragment.
    legendBtnView.setOnClickListener(null);
    legendBtnView = null;
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    poiButtonView.setOnClickListener(null);
    poiButtonView = null;
    infoView.setOnClickListener(null);
    infoView = null;

    // Cleared last, which arms the check at the top against a repeat call.
    this.target = null;
  }
}

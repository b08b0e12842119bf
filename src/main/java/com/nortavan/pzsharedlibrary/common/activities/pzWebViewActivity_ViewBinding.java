/*
 * Wires a pzWebViewActivity to its layout: the constructor finds each required view by its
 * android.R id, stores it in the activity's field and attaches a listener that calls the matching
 * click method. It keeps its own references to the four clickable views so unbind can detach their
 * listeners after clearing the activity's fields. The object works once: after unbind the target
 * is null and a second unbind throws.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class pzWebViewActivity_ViewBinding<T extends pzWebViewActivity> implements Unbinder {
  protected T target;

  private View backButtonView;

  private View forwardButtonView;

  private View refreshButtonView;

  private View closeButtonView;

  public pzWebViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description strings only feed the error raised when the layout lacks this view.
    view = finder.findRequiredView(source, android.R.id.button2, "field 'mBackButton' and method 'onNavigationClick'");
    target.mBackButton = finder.castView(view, android.R.id.button2, "field 'mBackButton'", ImageButton.class);
    backButtonView = view;
    // Back and forward get separate listener classes but both end in onNavigationClick.
    view.setOnClickListener(new pzWebViewActivityBackClickListener(this, target));
    view = finder.findRequiredView(source, android.R.id.button1, "field 'mForwardButton' and method 'onNavigationClick'");
    target.mForwardButton = finder.castView(view, android.R.id.button1, "field 'mForwardButton'", ImageButton.class);
    forwardButtonView = view;
    view.setOnClickListener(new pzWebViewActivityForwardClickListener(this, target));
    view = finder.findRequiredView(source, android.R.id.button3, "field 'mRefreshButton' and method 'onRefreshClick'");
    target.mRefreshButton = finder.castView(view, android.R.id.button3, "field 'mRefreshButton'", ImageButton.class);
    refreshButtonView = view;
    view.setOnClickListener(new pzWebViewActivityRefreshClickListener(this, target));
    target.mProgressBar = finder.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", SmoothProgressBar.class);
    target.mWebView = finder.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'mWebView'", WebView.class);
    // The close button is looked up as required here, so the layout must contain it; it is stored
    // as a plain View.
    view = finder.findRequiredView(source, android.R.id.closeButton, "method 'onCloseClick'");
    target.mCloseButton = view;
    closeButtonView = view;
    view.setOnClickListener(new pzWebViewActivityCloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackButton = null;
    target.mForwardButton = null;
    target.mRefreshButton = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mCloseButton = null;

    // Listeners are detached so the buttons stop calling into the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    forwardButtonView.setOnClickListener(null);
    forwardButtonView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;

    this.target = null;
  }
}

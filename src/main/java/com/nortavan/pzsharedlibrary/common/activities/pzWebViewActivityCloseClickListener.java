/*
 * Click listener on the close button that forwards each click to the activity's onCloseClick,
 * which finishes the activity; rapid repeat clicks are dropped by the debouncing base.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class pzWebViewActivityCloseClickListener extends DebouncingOnClickListener {
  final pzWebViewActivity_ViewBinding binding;

  final pzWebViewActivity activity;

  pzWebViewActivityCloseClickListener(pzWebViewActivity_ViewBinding binding, pzWebViewActivity target) {
    this.binding = binding;
    this.activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.onCloseClick(view);
  }
}

/*
 * Click listener on the forward button that hands each click to the activity's onNavigationClick,
 * which picks forward by the view id; the debouncing base drops rapid repeat clicks.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class pzWebViewActivityForwardClickListener extends DebouncingOnClickListener {
  final pzWebViewActivity_ViewBinding binding;

  final pzWebViewActivity activity;

  pzWebViewActivityForwardClickListener(pzWebViewActivity_ViewBinding binding, pzWebViewActivity target) {
    this.binding = binding;
    this.activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.onNavigationClick(view);
  }
}

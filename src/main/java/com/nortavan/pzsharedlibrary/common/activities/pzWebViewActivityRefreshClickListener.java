/*
 * Click listener on the refresh button that calls the activity's onRefreshClick to reload the
 * WebView; the debouncing base ignores clicks that follow each other too quickly.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class pzWebViewActivityRefreshClickListener extends DebouncingOnClickListener {
  final pzWebViewActivity_ViewBinding binding;

  final pzWebViewActivity activity;

  pzWebViewActivityRefreshClickListener(pzWebViewActivity_ViewBinding binding, pzWebViewActivity target) {
    this.binding = binding;
    this.activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.onRefreshClick(view);
  }
}

/*
 * Lets ButterKnife bind a pzAlertDialog: bind builds a pzAlertDialog_ViewBinding, which looks up
 * the optional views and serves as the Unbinder.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class pzAlertDialog_ViewBinder implements ViewBinder<pzAlertDialog> {
  @Override
  public final Unbinder bind(Finder finder, pzAlertDialog target, Object source) {
    return new pzAlertDialog_ViewBinding<>(target, finder, source);
  }
}

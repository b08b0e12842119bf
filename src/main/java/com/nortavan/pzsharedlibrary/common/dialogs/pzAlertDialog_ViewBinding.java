/*
 * Binds a pzAlertDialog's optional views: none is required, so a missing view leaves its field
 * null, and the cancel and destructive buttons get debounced listeners only when present. unbind
 * clears the fields, detaches any listeners it attached and then clears the target; a second
 * unbind throws.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class pzAlertDialog_ViewBinding<T extends pzAlertDialog> implements Unbinder {
  protected T target;

  private View cancelButtonView;

  private View destructiveButtonView;

  public pzAlertDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.alertTitleView = finder.findOptionalViewAsType(source, android.R.id.title, "field 'alertTitleView'", TextView.class);
    target.alertTextView = finder.findOptionalViewAsType(source, android.R.id.text1, "field 'alertTextView'", TextView.class);
    view = finder.findOptionalView(source, android.R.id.button1);
    target.cancelButton = finder.castView(view, android.R.id.button1, "field 'cancelButton'", Button.class);
    // When button1 is absent no view is recorded and no listener set, so unbind skips it.
    if (view != null) {
      cancelButtonView = view;
      view.setOnClickListener(new pzAlertDialogCancelClickListener(this, target));
    }
    view = finder.findOptionalView(source, android.R.id.button2);
    target.destructiveButton = finder.castView(view, android.R.id.button2, "field 'destructiveButton'", Button.class);
    if (view != null) {
      destructiveButtonView = view;
      view.setOnClickListener(new pzAlertDialogDestructiveClickListener(this, target));
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alertTitleView = null;
    target.alertTextView = null;
    target.cancelButton = null;
    target.destructiveButton = null;

    // Only views found at bind time were recorded, so null checks guard each detach.
    if (cancelButtonView != null) {
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
    }
    if (destructiveButtonView != null) {
      destructiveButtonView.setOnClickListener(null);
      destructiveButtonView = null;
    }

    this.target = null;
  }
}

/*
 * Binds the menu fragment's title TextView when constructed and clears it in unbind, dropping the
 * fragment reference so that a second unbind throws.
 */
package com.nortavan.b2s.Decibel.menu;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbMenuFragment_ViewBinding<T extends dbMenuFragment> implements Unbinder {
  protected T target;

  public dbMenuFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup: the quoted field name is used in the error raised when the layout lacks
    // menuTitleView.
    target.mMenuTitleView = finder.findRequiredViewAsType(source, R.id.menuTitleView, "field 'mMenuTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMenuTitleView = null;

    this.target = null;
  }
}

/*
 * Debounced listener on button2 that forwards each click to onDestructiveClick, which calls the
 * handler's onSubmitClicked and then dismisses the dialog.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class pzAlertDialogDestructiveClickListener extends DebouncingOnClickListener {
  final pzAlertDialog_ViewBinding binding;

  final pzAlertDialog dialog;

  pzAlertDialogDestructiveClickListener(pzAlertDialog_ViewBinding binding, pzAlertDialog target) {
    this.binding = binding;
    this.dialog = target;
  }

  @Override
  public void doClick(View view) {
    dialog.onDestructiveClick(view);
  }
}

/*
 * Debounced listener on the cancel button (button1) that forwards each click to onCancelClick,
 * which notifies the handler and then dismisses the dialog.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class pzAlertDialogCancelClickListener extends DebouncingOnClickListener {
  final pzAlertDialog_ViewBinding binding;

  final pzAlertDialog dialog;

  pzAlertDialogCancelClickListener(pzAlertDialog_ViewBinding binding, pzAlertDialog target) {
    this.binding = binding;
    this.dialog = target;
  }

  @Override
  public void doClick(View view) {
    dialog.onCancelClick(view);
  }
}

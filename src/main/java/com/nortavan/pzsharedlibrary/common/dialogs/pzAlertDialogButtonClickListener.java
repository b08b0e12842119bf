/*
 * Listener for extra buttons built in code: reports the tapped view to onButtonClicked, keeps the
 * dialog open, and does nothing once the handler is cleared.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.view.View;

 class pzAlertDialogButtonClickListener implements View.OnClickListener {
  final pzAlertDialog dialog;

  pzAlertDialogButtonClickListener(pzAlertDialog target) {
    this.dialog = target;
  }

    @Override
    public void onClick(View view) {
        if(dialog.clickHandler != null){
            dialog.clickHandler.onButtonClicked(dialog, view);
        }
    }
}

/*
 * Listener for extra buttons inflated from the buttonStyle layout; reports the tapped view to
 * onButtonClicked and leaves the dialog open.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.view.View;

 class pzAlertDialogMoreButtonClickListener implements View.OnClickListener {
  final pzAlertDialog dialog;

  pzAlertDialogMoreButtonClickListener(pzAlertDialog target) {
    this.dialog = target;
  }

    @Override
    public void onClick(View view) {
        if(dialog.clickHandler != null){
            dialog.clickHandler.onButtonClicked(dialog, view);
        }
    }
}

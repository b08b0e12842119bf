package com.nortavan.pzsharedlibrary.common.dialogs;

import android.view.View;

class pzFacebookFriendDialog$1 implements View.OnClickListener {

	final pzFacebookFriendDialog dialog;

	pzFacebookFriendDialog$1(pzFacebookFriendDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Forwards the selected-friends button click, which saves the selection and dismisses.
	 */
	public void onClick(View view) {
		dialog.onFriendSelectedClicked(view);
	}
}

package com.nortavan.pzsharedlibrary.common.dialogs;

class pzFacebookFriendDialog$3 implements Runnable {

	final pzFacebookFriendDialog dialog;

	pzFacebookFriendDialog$3(pzFacebookFriendDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Runs fetchFriends on the thread started after login.
	 */
	public void run() {
		dialog.fetchFriends();
	}
}

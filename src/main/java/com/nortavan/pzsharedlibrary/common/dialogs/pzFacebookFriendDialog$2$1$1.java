package com.nortavan.pzsharedlibrary.common.dialogs;

import java.util.Comparator;
import java.util.HashMap;

class pzFacebookFriendDialog$2$1$1 implements Comparator <HashMap<String, ?>> {

	final pzFacebookFriendDialog$2$1 handler;

	pzFacebookFriendDialog$2$1$1(pzFacebookFriendDialog$2$1 handler) {
		this.handler = handler;
	}

	/**
	 * Sorts by "name" ascending, case-sensitive. A missing name throws, and the caller then shows
	 * nothing.
	 */
	public int compare(HashMap lhs, HashMap rhs) {
		String lhsName = (String) lhs.get("name");
		String rhsName = (String) rhs.get("name");
		return lhsName.compareTo(rhsName);
	}

}

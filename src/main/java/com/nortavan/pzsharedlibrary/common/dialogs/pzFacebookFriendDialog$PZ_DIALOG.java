package com.nortavan.pzsharedlibrary.common.dialogs;

/**
 * Dialog mode: STORE allows picking and saving friends; GOING only lists them.
 */
public enum pzFacebookFriendDialog$PZ_DIALOG
{
  NONE, STORE, GOING
}

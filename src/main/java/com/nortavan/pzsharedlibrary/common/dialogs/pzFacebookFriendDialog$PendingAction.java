package com.nortavan.pzsharedlibrary.common.dialogs;

/**
 * Action deferred until login completes. Only FRIENDS is acted on by this dialog.
 */
enum pzFacebookFriendDialog$PendingAction
{
  NONE, OPEN, POST, FRIENDS
}

package com.nortavan.pzsharedlibrary.common.managers;

import com.eclipsesource.json.JsonArray;

/**
 * Receives the success flag and the attending-friends array, null on failure.
 */
public interface pzInfoManager$pzFriendsAttendingHandler
{
    public void friendAttendingCompleted(boolean isSuccessful, JsonArray friendList);
}

/*
 * Receives the reply to the request sent by pzInfoManager.doFriendsAttendingCheck and reports the
 * result to the caller's handler. The handler gets true with the parsed array only for a 200 reply
 * whose body is a JSON array; in every other case it gets false and null.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eclipsesource.json.JsonArray;

class pzInfoManager$FriendsAttendingCallback extends AjaxCallback<String> {
    final pzInfoManager manager;
    final pzInfoManager.pzFriendsAttendingHandler handler;

    pzInfoManager$FriendsAttendingCallback(pzInfoManager manager, pzInfoManager.pzFriendsAttendingHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

@Override
	public void callback(String url, String json, AjaxStatus status)
	{
	    // Any other status, or a missing body, goes straight to the failure report. With a null
	    // handler, no branch reports anything.
	    if (json != null && status.getCode() == 200)
	    {
		JsonArray result;
		try
		{
		    result = JsonArray.readFrom(json);
		}
		catch (RuntimeException e)
		{
		    // A body that is not a JSON array, such as an object like {"error":1}, is handled the
		    // same way as a failed request.
		    result = null;
		}
		if (result != null && handler != null)
		{
		    handler.friendAttendingCompleted(true, result);
		}
		else
		{
		    if (handler != null)
		    {
			handler.friendAttendingCompleted(false, null);
		    }
		}
	    }
	    else
	    {
		if (handler != null)
		{
		    handler.friendAttendingCompleted(false, null);
		}
	    }
	}
}

/*
 * Callback shared by every request sent through pzInfoManager.sendInfoUsingAQuery. On success it
 * lets the manager store registration results through the editor, then passes the raw reply text
 * to an optional handler.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.content.SharedPreferences;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class pzInfoManager$InfoRequestCallback extends AjaxCallback<String> {
pzInfoManager$InfoRequestCallback(pzInfoManager pzIM, SharedPreferences.Editor prefEdit, pzInfoManager.pzInfoManagerHandler pzIMH) {
        this.manager = pzIM;
        this.prefEditor = prefEdit;
        this.higherHandler = pzIMH;
    }

    private final pzInfoManager manager;
    private final SharedPreferences.Editor prefEditor;
    private final pzInfoManager.pzInfoManagerHandler higherHandler;
@Override
		public void callback(String url, String json, AjaxStatus status)
		{
		    // Replies that are not 200, or have no body, are dropped without notice; neither the
		    // preferences nor the handler are touched.
		    if (status.getCode() == 200 && json != null)
		    {
			    // processObject runs first, so when the handler sees the reply, the hash and flags
			    // have already been queued with apply(). The favoriteCount type is the exception.
			    manager.processObject(json, prefEditor);
	    		if(higherHandler != null)
	    		{
	    			higherHandler.onCallback(json);
	    		}
		    }
		}
}

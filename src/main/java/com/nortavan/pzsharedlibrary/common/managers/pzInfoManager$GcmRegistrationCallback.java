/*
 * Tells a GCM registration handler whether the server accepted the submitted id, by reading a
 * boolean "status" from the JSON reply to the handler form of doSubmitGCMRegistrationID.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

class pzInfoManager$GcmRegistrationCallback extends AjaxCallback<String> {
    final pzInfoManager manager;
    final pzInfoManager.pzGcmRegistrationResultHandler handler;

    pzInfoManager$GcmRegistrationCallback(pzInfoManager manager, pzInfoManager.pzGcmRegistrationResultHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

@Override
			    public void callback(String url, String json, AjaxStatus status)
			    {
				final String TAG = pzInfoManager.class.getSimpleName();
				// For a 200 reply with a body, a JSON object reports its status value, and a body
				// that is not an object returns without any call. A parse error, a missing status
				// key or a status that is not boolean throws, is caught, and falls through to a
				// false report. Any other reply also reports false.
				if(status.getCode() == 200 && json != null)
				{
				    System.out.println(json);
				    System.out.println(url);
				    try
				    {
					JsonValue tmp = Json.parse(json);
					if (tmp.isObject())
					{
					    boolean status_bool = tmp.asObject().get("status").asBoolean();
					    handler.onGCMRegistrationStatus(status_bool);
					}
					return;
				    }
				    catch (Exception e)
				    {
					e.printStackTrace();
				    }
				}
				handler.onGCMRegistrationStatus(false);
			    }
}

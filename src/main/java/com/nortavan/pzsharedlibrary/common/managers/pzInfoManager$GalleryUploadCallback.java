/*
 * Receives the server reply for an upload started by pzInfoManager$GalleryUploadTask and passes
 * the parsed JSON object to the handler, which it reads back from that task.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

class pzInfoManager$GalleryUploadCallback extends AjaxCallback<String> {
    final pzInfoManager$GalleryUploadTask task;

    pzInfoManager$GalleryUploadCallback(pzInfoManager$GalleryUploadTask task) {
        this.task = task;
    }

@Override
			    public void callback(String url, String json, AjaxStatus status)
			    {
				// Only a 200 reply with a handler gets parsed. Other statuses and bodies that are
				// not objects produce no call at all, so the handler is never told of a failure.
				if(status.getCode() == 200 && task.handler != null)
				{
				    JsonValue tmp;
				    try
				    {
					tmp = Json.parse(json);
				    }
				    catch(RuntimeException e)
				    {
					tmp = null;
				    }
				    if(tmp != null && tmp.isObject())
				    {
					JsonObject resultJSON = tmp.asObject();
					task.handler.onGalleryUploadCompleted(resultJSON);
				    }
				}
				
			    }
}

/*
 * Runs on the plain thread that pzInfoManager.doGalleryUpload starts. It encodes the bitmap as PNG
 * bytes and posts them together with the JSON built from the bundle. The reply goes to
 * pzInfoManager$GalleryUploadCallback, which reaches the handler through this task's field. Unlike
 * the other senders, it makes no online check.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.androidquery.callback.AjaxCallback;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

class pzInfoManager$GalleryUploadTask implements Runnable {
    final pzInfoManager manager;
    final Bitmap bitmap;
    final Bundle bundle;
    final pzInfoManager.pzGalleryUploadHandler handler;
    final String serverUrl;

    pzInfoManager$GalleryUploadTask(pzInfoManager manager, Bitmap bitmap, Bundle bundle, pzInfoManager.pzGalleryUploadHandler handler,
            String serverUrl) {
        this.manager = manager;
        this.bitmap = bitmap;
        this.bundle = bundle;
        this.handler = handler;
        this.serverUrl = serverUrl;
    }

@Override
		    public void run()
		    {
			byte[] byteArray = null;
			// Convert bitmap to byte array
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byteArray = stream.toByteArray();

			// The form carries one "post" field holding the JSON text built from the bundle. The
			// raw image bytes are added under "image".
			Map<String, String> finalPostContent = manager.generatePostObject(bundle, manager.appPrefs());

			Map<String, Object> params = new HashMap<String, Object>();

			for (String key : finalPostContent.keySet())
			{
			    params.put(key, finalPostContent.get(key));
			}

			params.put("image", byteArray);

			AjaxCallback<String> cb = new pzInfoManager$GalleryUploadCallback(this);
			cb.url(serverUrl);
			cb.params(params);
			cb.type(String.class);
			cb.expire(1000 * 15);
			// Adds the User-Agent header. If initInstance was given an access token, it also
			// switches the request to POST and adds access_token.
			cb = manager.attachTokenToCallback(cb);
			// aq is the static AQuery object created by initInstance, so initInstance must have
			// run before an upload starts.
			pzInfoManager.aq.ajax(cb);
		    }
}

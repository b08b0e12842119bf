package com.nortavan.pzsharedlibrary.common.managers;

import com.eclipsesource.json.JsonObject;

/**
 * Receives the parsed JSON object from a successful gallery upload.
 */
public interface pzInfoManager$pzGalleryUploadHandler
{
    public void onGalleryUploadCompleted(JsonObject result);
}

package com.nortavan.pzsharedlibrary.common.managers;

/**
 * Receives the raw JSON reply string from a successful request.
 */
public interface pzInfoManager$pzInfoManagerHandler
{
    public void onCallback(Object response);
}

package com.nortavan.pzsharedlibrary.common.managers;

/**
 * Receives the "status" value, or false on failure.
 */
public interface pzInfoManager$pzGcmRegistrationResultHandler
{
    public void onGCMRegistrationStatus(boolean status);
}

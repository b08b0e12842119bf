package com.nortavan.pzsharedlibrary.common.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Restarts registration whenever Instance ID rotates the token, so the backend always receives the
 * current token.
 */
public class pzGcmInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = pzGcmInstanceIDListenerService.class.getSimpleName();

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if needed).
        Intent intent = new Intent(this, pzGcmRegistrationIntentService.class);
        startService(intent);
    }
}

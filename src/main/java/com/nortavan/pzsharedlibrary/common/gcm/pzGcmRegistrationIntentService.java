/*
 * Background worker that obtains a GCM instance-ID token, hands it to pzGcmManager for backend
 * submission, and subscribes the token to each entry in topics. It is started by pzGcmManager and
 * by pzGcmInstanceIDListenerService when the token refreshes. IntentService runs onHandleIntent
 * off the main thread, handling one intent at a time.
 */
package com.nortavan.pzsharedlibrary.common.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class pzGcmRegistrationIntentService extends IntentService {

    private static final String tag = pzGcmRegistrationIntentService.class.getSimpleName();
    /**
     * Each name becomes a topic path; for example, "global" becomes "/topics/global".
     */
    private static final String[] topics = {"global"};

    public pzGcmRegistrationIntentService() {
        super(tag);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        String mainKey = "pzSentTokenToServer";
        String failedKey = "pzRegistrationFailed";

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            pzGcmManager gcmManager = pzGcmManager.getInstance();

            // If pzGcmManager was never initialised, the work is skipped without a broadcast, so
            // no handler is notified.
            if(gcmManager != null) {
                String token = instanceID.getToken(gcmManager.getSenderID(), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                gcmManager.sendRegistrationIdToBackend(token);

                GcmPubSub pubSub = GcmPubSub.getInstance(this);
                for (String topic : topics) {
                    pubSub.subscribe(token, "/topics/" + topic, null);
                }
            }
        }
        catch (Exception e) {
            // Any exception from token fetch, submission or subscription marks the token as not
            // sent and broadcasts pzRegistrationFailed. pzGcmManager's receiver turns that
            // broadcast into a FAILED callback.
            sharedPreferences.edit().putBoolean(mainKey, false).apply();
            Intent registrationComplete = new Intent(failedKey);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }
}

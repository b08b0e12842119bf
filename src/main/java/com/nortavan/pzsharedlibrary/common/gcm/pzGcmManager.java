/*
 * Singleton that runs GCM device registration for the host app and reports the outcome to a
 * pzGcmManagerHandler. initInstance must run first, because it stores the static context and
 * builds the broadcast receiver that later calls use; onResume and onPause attach and detach that
 * receiver. doDeviceRegistrationIfNeeded checks Play Services and then starts
 * pzGcmRegistrationIntentService, which fetches a token and calls sendRegistrationIdToBackend.
 * That method submits the token through pzInfoManager, records the result under
 * pzSentTokenToServer and local-broadcasts pzRegistrationComplete or pzRegistrationFailed, which
 * the receiver turns into handler callbacks. doDeviceRegistrationIfNeededOldStyle instead calls
 * GoogleCloudMessaging.register and caches the id per app version.
 */
package com.nortavan.pzsharedlibrary.common.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;

import java.io.IOException;

public class pzGcmManager {

    public final static String PROPERTY_REG_ID = "registration_id";


    private static pzGcmManager instance = null;
    private final static String logTag = pzGcmManager.class.getSimpleName();
    /**
     * Shared by the receiver and the AsyncTask. Each doDeviceRegistration call replaces it, so
     * only the most recently passed handler hears results.
     */
    static pzGcmManagerHandler registrationHandler;
    static String senderId = null;
    /**
     * Name of the preferences file behind getPreferences, used only by the old-style cached id;
     * getInstance(String) overwrites it.
     */
    private static String prefsName = "pzGcmRegistrationId";

    private static BroadcastReceiver registrationReceiver;
    private static boolean receiversRegistered = false;
    private static String appKey;

    /**
     * Only the first initInstance call has any effect, and later calls keep the first context and
     * receiver. This overload leaves senderId and appKey as they are, so appKey stays null for
     * backend submission unless the three-argument overload set it.
     */
    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new pzGcmManager();
            pzGcmManager.context = context;
            createReceiver();
        }
    }

    public static void initInstance(Context context, String sender, String appTestKey) {
        if (instance == null) {
            senderId = sender;
            appKey = appTestKey;

            instance = new pzGcmManager();
            pzGcmManager.context = context;
            createReceiver();
        }
    }

    public static pzGcmManager getInstance() {
        return instance;
    }

    /**
     * Changes the file name for every later getPreferences call, even while instance is still
     * null.
     */
    public static pzGcmManager getInstance(String prefs) {
        prefsName = prefs;
        return instance;
    }

    private pzGcmManager() {

    }

    /**
     * senderId must be stored before the service starts, because pzGcmRegistrationIntentService
     * reads it back through getSenderID. Results arrive asynchronously through the receiver, so
     * they reach the handler only if onResume has registered it.
     */
    public void doDeviceRegistrationIfNeeded(String sender, pzGcmManagerHandler handler) {

        senderId = sender;
        registrationHandler = handler;

        pzGcmManagerStatus status = getPlayServicesStatus();

        if (status == pzGcmManagerStatus.GOOGLE_PLAY_INSTALLED) {
            try {
                Intent intent = new Intent(context, pzGcmRegistrationIntentService.class);
                context.startService(intent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // For a Play Services problem, the handler receives the availability status itself
            // (NOT_UPTODATE or NOT_INSTALLED) rather than FAILED.
            if (registrationHandler != null) {
                registrationHandler.onRegistrationFailed(status);
            }
        }

    }

    public String getSenderID(){
        return senderId;
    }


    private static void createReceiver() {
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {

                String mainKey = "pzSentTokenToServer";
                String failedKey = "pzRegistrationFailed";
                String completeKey = "pzRegistrationComplete";

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // A complete broadcast is reported as SUCCESS only when the backend submission
                // also stored true under this key.
                boolean sentToken = sharedPreferences.getBoolean(mainKey, false);

                String action = intent.getAction();

                // Actions other than these two fall through without any callback.
                if (action.equalsIgnoreCase(completeKey)) {

                    if (sentToken) {

                        if (registrationHandler != null) {
                            registrationHandler.onRegistrationStatus(pzGcmManagerStatus.SUCCESS);
                        }
                    }
                    else {

                        if (registrationHandler != null) {
                            registrationHandler.onRegistrationFailed(pzGcmManagerStatus.FAILED);
                        }
                    }
                }
                else if (action.equalsIgnoreCase(failedKey)) {

                    if (registrationHandler != null) {
                        registrationHandler.onRegistrationFailed(pzGcmManagerStatus.FAILED);
                    }
                }
            }
        };
    }

    public void onResume() {

        // One receiver is registered for both actions. The flag stops repeated onResume calls from
        // adding duplicate registrations, which would deliver every callback twice.
        if (!receiversRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(registrationReceiver, new IntentFilter("pzRegistrationComplete"));
            LocalBroadcastManager.getInstance(context).registerReceiver(registrationReceiver, new IntentFilter("pzRegistrationFailed"));
            receiversRegistered = true;
        }
    }

    public void onPause() {
        receiversRegistered = false;
        // Unregistering removes the receiver from both filters at once, and broadcasts sent while
        // paused are not delivered to it.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(registrationReceiver);
    }

    /**
     * Checks whether the device has the Google Play Services APK and whether it is up to date.
     */
    private static pzGcmManagerStatus getPlayServicesStatus() {

        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();

        int resultCode = googleApi.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {

            // Problems the user can resolve are reported as GOOGLE_PLAY_NOT_UPTODATE, and all
            // others as GOOGLE_PLAY_NOT_INSTALLED.
            if (googleApi.isUserResolvableError(resultCode)) {
                return pzGcmManagerStatus.GOOGLE_PLAY_NOT_UPTODATE;
            }
            else {
                return pzGcmManagerStatus.GOOGLE_PLAY_NOT_INSTALLED;
            }
        }
        else {
            return pzGcmManagerStatus.GOOGLE_PLAY_INSTALLED;
        }
    }

    /**
     * Assigned only in initInstance, and dereferenced throughout this class, so every method here
     * requires initInstance to have run.
     */
    static Context context;

    GoogleCloudMessaging gcm;



    /**
     * Cached id for the old-style flow; the AsyncTask writes it from a background thread.
     */
    String registrationId;


    public void sendRegistrationIdToBackend(String regId) {

        // 1. Take the GCM token
        String gcmToken = regId;

        // 2. Made a bundle from the GCM Token
        Bundle params = new Bundle();
        params.putString("reg_id", gcmToken);

        // Without a pzInfoManager instance the token is dropped: nothing is written or broadcast,
        // so no handler callback follows.
        if(pzInfoManager.getInstance() != null){
            pzInfoManager.getInstance().doSubmitGCMRegistrationID(appKey, params, new pzInfoManager.pzGcmRegistrationResultHandler() {
                @Override
                public void onGCMRegistrationStatus(boolean success) {

                    // When GCM registration status is ready, we will store it
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pzSentTokenToServer", success).apply();

                    // After we've stored status of GCM registration we will also local-broadcast to all receivers for GCM status
                    Intent registrationComplete;

                    if (success) {
                        registrationComplete = new Intent("pzRegistrationComplete");
                    }
                    else {
                        registrationComplete = new Intent("pzRegistrationFailed");
                    }

                    LocalBroadcastManager.getInstance(context).sendBroadcast(registrationComplete);
                }
            });
        }


    }

    public void doDeviceRegistrationIfNeededOldStyle(String sender, pzGcmManagerHandler handler) {

        senderId = sender;
        registrationHandler = handler;

        pzGcmManagerStatus status = getPlayServicesStatus();

        if (status == pzGcmManagerStatus.GOOGLE_PLAY_INSTALLED) {

            gcm = GoogleCloudMessaging.getInstance(context);

            // Check if this version is up to date
            SharedPreferences storedPrefs = getPreferences(context);
            // A stored id is reused only if it was saved under the current versionCode. For
            // example, an id saved with appVersion 3 is discarded after an upgrade to 4, and a new
            // id is requested.
            String registrationId = storedPrefs.getString(PROPERTY_REG_ID, "");

            if (registrationId.isEmpty()) {
                registrationId = "";
                // Do the actual registration at server - should be done in the background
            }
            else {
                // Check version
                int registeredVersion = storedPrefs.getInt("appVersion", Integer.MIN_VALUE);
                int currentVersion = getAppVersion(context);

                if (registeredVersion != currentVersion) {
                    registrationId = "";
                }
            }

            this.registrationId = registrationId;

            if (this.registrationId.isEmpty()) {
                // Do registration in the background
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        String msg = "";
                        try {
                            if (gcm == null) {
                                gcm = GoogleCloudMessaging.getInstance(context);
                            }

                            // register blocks on the network, which is why it runs in
                            // doInBackground. An IOException is turned into a message starting
                            // with "Error :".
                            pzGcmManager.this.registrationId = gcm.register(senderId);
                            msg = "Device registered, registration ID=" + pzGcmManager.this.registrationId;

                            // Send the gcm token to the backend
                            sendRegistrationIdToBackend(pzGcmManager.this.registrationId);

                            SharedPreferences prefs = getPreferences(context);

                            // Save the registration ID - no need to register again.
                            int appVersion = getAppVersion(context);

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(PROPERTY_REG_ID, pzGcmManager.this.registrationId);
                            editor.putInt("appVersion", appVersion);
                            // commit writes synchronously, which is acceptable here because this
                            // runs on the background thread.
                            editor.commit();

                        }
                        catch (IOException ex) {
                            msg = "Error :" + ex.getMessage();
                        }

                        return msg;
                    }

                    protected void onPostExecute(String msg) {

                        if (registrationHandler != null) {
                            if (msg.startsWith("Error :")) {
                                registrationHandler.onRegistrationFailed(pzGcmManagerStatus.FAILED);
                            }
                            else {
                                registrationHandler.onRegistrationStatus(pzGcmManagerStatus.SUCCESS);
                            }
                        }

                    }
                }.execute(null, null, null);
            }
            else {
                // When a valid cached id exists, the only outcome reported is the backend
                // broadcast.
                this.sendRegistrationIdToBackend(this.registrationId);
            }

        }
        else {
            if (registrationHandler != null) {
                registrationHandler.onRegistrationFailed(status);
            }
        }

        return;
    }

    @Deprecated
    static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }

        catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Deprecated
    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public interface pzGcmManagerHandler {

        public void onRegistrationStatus(pzGcmManagerStatus status);
        public void onRegistrationFailed(pzGcmManagerStatus status);

    }

    /**
     * The first three values describe Play Services availability and the last two the registration
     * outcome; values of both kinds can reach onRegistrationFailed.
     */
    public enum pzGcmManagerStatus {

        GOOGLE_PLAY_NOT_INSTALLED,
        GOOGLE_PLAY_NOT_UPTODATE,
        GOOGLE_PLAY_INSTALLED,

        SUCCESS,
        FAILED

    }
}

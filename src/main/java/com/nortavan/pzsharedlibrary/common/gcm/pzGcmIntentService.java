/*
 * Turns each incoming GCM downstream message into a tappable status-bar notification.
 * onMessageReceived reads the "message" extra and shows its aps.alert text when present, otherwise
 * the raw string. Layouts, icons and the activity to open are looked up by name at runtime in the
 * host app's package, so the same code serves whichever app bundles it. A notification is posted
 * only when one of the expected activity classes is found, and the raw payload travels to that
 * activity as an intent extra.
 */
package com.nortavan.pzsharedlibrary.common.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

public class pzGcmIntentService extends GcmListenerService {

    public static final String TAG = pzGcmIntentService.class.getSimpleName();
    public static final int NOTIFICATION_ID = 1;


    /**
     * Fetched again on every message rather than once, and used only to post the notification at
     * the end of onMessageReceived.
     */
    private NotificationManager notificationManager;

    @Override
    public void onMessageReceived(String from, Bundle extras) {
        System.out.println(TAG + ":  " + extras);
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if ( extras.containsKey("message")) {
            String messageRawData = extras.getString("message");

            if (messageRawData != null) {
                // The payload is read as a JSON object. For example, {"aps":{"alert":"Hi"}} yields
                // content "Hi", while an object with no aps or no alert key keeps the whole raw
                // string as the displayed text.
                JsonObject rootObject = Json.parse(messageRawData).asObject();
                JsonObject apsObject = null;

                String content = messageRawData;

                if (rootObject != null && rootObject.get("aps") != null) {
                    apsObject = rootObject.get("aps").asObject();

                    if (apsObject.get("alert") != null) {
                        content = apsObject.get("alert").asString();
                    }
                }

                // Create the notification.

                int remoteViewId = getResources().getIdentifier("notification_view_remote", "layout", getPackageName());
                // getIdentifier returns 0 when the host package has no resource of that name and
                // type, and that 0 drives the fallback chains below.
                int statusImageView = getResources().getIdentifier("ic_player_status_icon", "mipmap", getPackageName());
                int playerPictureHolder = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());

                // Layout fallback order is notification_view_remote, then notification_view, then
                // notification_layout.
                if (remoteViewId == 0) {
                    remoteViewId = getResources().getIdentifier("notification_view", "layout", getPackageName());
                    if (remoteViewId == 0) {
                        remoteViewId = getResources().getIdentifier("notification_layout", "layout", getPackageName());
                    }
                }

                // Small-icon fallback order is ic_player_status_icon, then ic_notif_launcher, then
                // ic_launcher.
                if (statusImageView == 0) {
                    statusImageView = getResources().getIdentifier("ic_notif_launcher", "mipmap", getPackageName());
                    if (statusImageView == 0) {
                        statusImageView = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
                    }
                }

                int appNameResId = getResources().getIdentifier("app_name", "string", getPackageName());
                String appName = getResources().getString(appNameResId);

                // Set pending intent
                Class mainActivity = null;
                Intent appIntent = null;

                // The activity to open is tried as pzMainDrawerActivity, then pzMainActivity, then
                // pzDrawerMainActivity in the host package. A missing class only prints its stack
                // trace, and the next name is tried.
                try {
                    mainActivity = Class.forName(String.format("%s.%s", getPackageName(), "pzMainDrawerActivity"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                if (mainActivity == null) {
                    try {
                        mainActivity = Class.forName(String.format("%s.%s", getPackageName(), "pzMainActivity"));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mainActivity == null) {
                    try {
                        mainActivity = Class.forName(String.format("%s.%s", getPackageName(), "pzDrawerMainActivity"));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mainActivity != null) {
                    Random r = new Random();
                    // reqCode lies in 1..9999 and serves both as the PendingIntent request code
                    // and as the notification id. As a result, successive messages usually produce
                    // separate notifications and pending intents instead of replacing one another.
                    int reqCode = r.nextInt(9999) + 1;
                    appIntent = new Intent(this, mainActivity);
                    // The opened activity receives the unparsed payload plus type "gcm", which
                    // marks the launch as coming from a push message.
                    appIntent.putExtra("message", messageRawData);
                    appIntent.putExtra("type", "gcm");
                    PendingIntent pIntent = PendingIntent.getActivity(this, reqCode, appIntent, 0);

                    // The custom view is filled through the framework ids text1, text2 and icon,
                    // so the resolved layout needs views with those ids.
                    RemoteViews notificationView = new RemoteViews(getPackageName(), remoteViewId);
                    notificationView.setTextViewText(android.R.id.text1, "Notification");
                    notificationView.setTextViewText(android.R.id.text2, content);
                    notificationView.setImageViewResource(android.R.id.icon, playerPictureHolder);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(statusImageView)
                            .setContentTitle(appName)
                            .setTicker(content)
                            .setContentText(content)
                            .setAutoCancel(true)
                            .setContent(notificationView);

                    // A sound is attached only when the device reports a default notification
                    // tone.
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (defaultSoundUri != null) {
                        builder.setSound(defaultSoundUri);
                    }

                    builder.setContentIntent(pIntent);
                    notificationManager.notify(reqCode, builder.build());
                }
                else {
                    String className = this.getClass().getSimpleName();
                }
            }
        }
    }
}

/*
 * Tests push registration, push messages and the permission screen under Robolectric, against a
 * local backend that pzBackendStandIn serves on its default port, started once for the class and
 * stopped afterwards. The first test follows the push token from the launcher's start to the
 * backend's token list. The second turns a message into a notification and follows it through the
 * drawer to the content screen and its link. The third drives the permission screen and checks
 * which shared preferences hold the answers.
 */
package com.nortavan.b2s.Decibel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.activities.pzPermissionActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzPushContentActivity;
import com.nortavan.pzsharedlibrary.common.dialogs.pzWebviewDialog;
import com.nortavan.pzsharedlibrary.common.gcm.pzGcmIntentService;
import com.nortavan.pzsharedlibrary.common.gcm.pzGcmRegistrationIntentService;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.ClickSpan;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass public static void startBackend() throws Exception {
        // An earlier run may still hold the port, so binding is retried every 100 ms. The 601st
        // BindException is rethrown, about a minute after the first.
        for (int i = 0; ; i++) try { pzBackendStandIn.start(pzBackendStandIn.DEFAULT_PORT); return; } catch (java.net.BindException e) { if (i == 600) throw e; Thread.sleep(100); }
    }

    @AfterClass public static void stopBackend() {
        pzBackendStandIn.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStartRegistersThePushTokenWithTheBackend() throws Exception {
        // Counting the tokens first lets the test pass even if tokens from other runs are stored.
        int before = pzBackendStandIn.gcmTokens().size();
        Robolectric.buildActivity(pzSelectionActivity.class).setup();
        // One second of looper time lets the launcher's posted work start the registration
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(pzGcmRegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // onHandleIntent is called directly.
        Robolectric.buildIntentService(pzGcmRegistrationIntentService.class, service).create().get().onHandleIntent(service);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The flag is set once the backend has the token. This loop waits up to 100 rounds of 50
        // ms while idling the looper.
        for (int i = 0; i < 100 && !prefs.getBoolean("pzSentTokenToServer", false); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue(prefs.getBoolean("pzSentTokenToServer", false));
        assertEquals(before + 1, pzBackendStandIn.gcmTokens().size());
        // The newest entry, at index before, contains the app's sender id.
        assertTrue(pzBackendStandIn.gcmTokens().get(before).contains(app.getString(R.string.gcm_sender_id)));
    }

    @Test
    public void aPushMessageOpensItsTextFromTheNotification() throws Exception {
        Bundle data = new Bundle();
        data.putString("message", "{\"aps\":{\"alert\":\"Doors <b>open</b>: http://127.0.0.1:9/doors\"},\"acme2\":{\"type\":\"news\"}}");
        // The service is built directly and given the message bundle, as if it had arrived from
        // the topic "global".
        Robolectric.buildService(pzGcmIntentService.class).create().get().onMessageReceived("global", data);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's PendingIntent keeps the intent it would fire, which the test builds
        // into the drawer.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(pzMainDrawerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("gcm", open.getStringExtra("type"));

        pzMainDrawerActivity main = Robolectric.buildActivity(pzMainDrawerActivity.class, open).setup().get();
        // Opened from a push, the drawer starts the content screen at once.
        Intent push = shadowOf(main).getNextStartedActivity();
        assertEquals(pzPushContentActivity.class.getName(), push.getComponent().getClassName());
        pzPushContentActivity content = Robolectric.buildActivity(pzPushContentActivity.class, push).setup().get();
        TextView text = (TextView) content.findViewById(android.R.id.text1);
        // The HTML bold tags are dropped from the display, and the rest of the alert text stays
        // unchanged.
        assertEquals("Doors open: http://127.0.0.1:9/doors", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        // Clicking the first ClickSpan, the one on the link, opens the link in a web view dialog.
        spanned.getSpans(0, spanned.length(), ClickSpan.class)[0].onClick(text);
        assertTrue(ShadowDialog.getLatestDialog() instanceof pzWebviewDialog);
    }

    @Test
    public void thePermissionScreenStoresTheAnswers() {
        // the launcher's screen explains the maps' location; Allow asks for it; a denial is stored and not asked again
        pzSelectionActivity launcher = Robolectric.buildActivity(pzSelectionActivity.class).setup().get();
        // The launcher starts the permission screen at once, because location has not been
        // answered yet.
        pzPermissionActivity location = Robolectric.buildActivity(pzPermissionActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The first child of the summary layout holds the explanation text.
        TextView why = (TextView) ((LinearLayout) location.findViewById(android.R.id.summary)).getChildAt(0);
        assertEquals(app.getString(R.string.db_location_permission_explain), why.getText().toString());
        ArrayList<View> allow = new ArrayList<>();
        location.getWindow().getDecorView().findViewsWithText(allow, "Allow", View.FIND_VIEWS_WITH_TEXT);
        allow.get(0).performClick();
        String[] fine = shadowOf(location).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, fine);
        shadowOf(location).getNextStartedActivity(); // the system's dialog, which the user answers Deny
        location.onRequestPermissionsResult(123, fine, new int[] { PackageManager.PERMISSION_DENIED });
        // The denial is stored under the permission's own name in the PREFS_NAME preferences.
        assertEquals(pzSharedEnumDefines.PERMISSION_DENIED.intValue(), app.getSharedPreferences(pzSharedEnumDefines.PREFS_NAME, Context.MODE_PRIVATE).getInt(fine[0], -1));
        pzSelectionActivity host = Robolectric.buildActivity(pzSelectionActivity.class).setup().get();
        // With the denial stored, a new launcher starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        // Granting coarse location beforehand marks it as already given, so it is shown struck
        // through and never requested.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        String[] required = { Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
        HashMap<String, String> explain = new HashMap<>();
        for (String p : required) explain.put(p, "Why " + p);
        host.checkIfPermissionNeedsToBeAsked(required, "permissionAnswers", explain, null, host.getString(R.string.db_pz_font_name), 14, R.color.textColorBlack, null, null, null, null, null, null);

        Intent ask = shadowOf(host).getNextStartedActivity();
        pzPermissionActivity screen = Robolectric.buildActivity(pzPermissionActivity.class, ask).setup().get();
        LinearLayout rows = (LinearLayout) screen.findViewById(android.R.id.summary);
        // Three rows, one per required permission. Row 2, coarse location, carries the
        // strike-through flag.
        assertEquals(3, rows.getChildCount());
        assertNotEquals(0, ((TextView) rows.getChildAt(2)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // Calls the button's handler directly with a null view.
        screen.doPermissionRequest(null);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Only the two permissions not yet granted are asked: 3 required minus 1 granted leaves 2.
        assertEquals(2, asked.length);
        // Results follow the order of asked, so CAMERA is granted and fine location is denied.
        // Both answers go to "permissionAnswers", the name passed above.
        screen.onRequestPermissionsResult(123, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        SharedPreferences answers = app.getSharedPreferences("permissionAnswers", Context.MODE_PRIVATE);
        assertEquals(pzSharedEnumDefines.PERMISSION_GIVEN.intValue(), answers.getInt(Manifest.permission.CAMERA, -1));
        assertEquals(pzSharedEnumDefines.PERMISSION_DENIED.intValue(), answers.getInt(Manifest.permission.ACCESS_FINE_LOCATION, -1));
        // The screen finishes once the results are stored.
        assertTrue(screen.isFinishing());

        // asked without a preferences name, the answers go to the app's shared preferences
        ask.removeExtra(pzPermissionActivity.PERMISSION_PREFS_NAME);
        // The same intent, now without the name extra, builds a new screen that gets two grants.
        // CAMERA is then read from PREFS_NAME.
        Robolectric.buildActivity(pzPermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(123, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        assertEquals(pzSharedEnumDefines.PERMISSION_GIVEN.intValue(), app.getSharedPreferences(pzSharedEnumDefines.PREFS_NAME, Context.MODE_PRIVATE).getInt(Manifest.permission.CAMERA, -1));
    }
}

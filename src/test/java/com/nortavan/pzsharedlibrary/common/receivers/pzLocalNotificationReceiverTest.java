/*
 * Calls pzLocalNotificationReceiver.onReceive with an alarm intent and checks the notification it
 * posts. The extras the intent carries become the notification's tag, id and title and, through
 * its content intent, the activity and fragment it opens.
 */
package com.nortavan.pzsharedlibrary.common.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nortavan.pzsharedlibrary.common.activities.pzPushContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pzLocalNotificationReceiverTest {

    @Test
    public void alarmExtrasBecomeANotificationOpeningTheNamedActivity() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(ctx, pzLocalNotificationReceiver.class)
                .putExtra("alarm_message", "Alpha plays at Meadow Stage in 15 minutes")
                .putExtra("alarm_title", "Artist reminder")
                .putExtra("alarm_intent", pzPushContentActivity.class.getName())
                .putExtra("alarm_fragment", "timetable")
                .putExtra("alarm_id", "favorite_5")
                .putExtra("alarm_i_id", 142)
                .putExtra("alarm_layout", android.R.layout.activity_list_item)
                .putExtra("alarm_small_icon", android.R.drawable.ic_dialog_info)
                .putExtra("alarm_icon", android.R.drawable.star_big_on);

        // onReceive is called directly, with no broadcast, so the notification is posted before
        // the next line runs.
        new pzLocalNotificationReceiver().onReceive(ctx, alarm);

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag and id, which must equal the alarm_id and
        // alarm_i_id extras.
        Notification notification = shadowOf(nm).getNotification("favorite_5", 142);
        assertNotNull(notification);
        assertEquals("Artist reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        // The shadow gives back the Intent saved in the notification's PendingIntent.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(pzPushContentActivity.class.getName(), opens.getComponent().getClassName());
        // The alarm_fragment extra travels on as fragmentToOpen.
        assertEquals("timetable", opens.getStringExtra("fragmentToOpen"));
    }
}

/*
 * Receives a scheduled alarm broadcast and posts it as a local notification. It reads the title,
 * message, icons, layout, target activity and fragment, tag and id from the Intent extras. It
 * builds a custom RemoteViews layout, adds a sound, and attaches a PendingIntent that opens the
 * named activity class. Any failure along the way is caught, and no notification is posted.
 */
package com.nortavan.pzsharedlibrary.common.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

public class pzLocalNotificationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
        System.out.println(context);
        System.out.println(intent);
		try {
	    	Bundle bundle = intent.getExtras();

			// String extras that are absent come back as null.
			String alarmMessage = bundle.getString("alarm_message");
			String alarmIntent = bundle.getString("alarm_intent");;
			String alarmTitle = bundle.getString("alarm_title");;
			String alarmFragment = bundle.getString("alarm_fragment");
			String alarmId = bundle.getString("alarm_id");
			// An int extra that is absent comes back as 0.
			Integer alarmIId = bundle.getInt("alarm_i_id");
			Integer alarmLayout = bundle.getInt("alarm_layout");
			Integer alarmSmallIcon = bundle.getInt("alarm_small_icon");
			Integer alarmIcon = bundle.getInt("alarm_icon");
			int          version	= Build.VERSION.SDK_INT;

			RemoteViews contentView = new RemoteViews(context.getPackageName(), alarmLayout);
			contentView.setImageViewResource(android.R.id.icon, alarmIcon);
			contentView.setTextViewText(android.R.id.text1, alarmTitle);
			contentView.setTextViewText(android.R.id.text2, alarmMessage);
			// The icon drawable must be a BitmapDrawable; any other type throws, and the catch
			// below drops the notification.
			BitmapDrawable largeBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, alarmIcon);
			Bitmap largeBitmap = largeBitmapDrawable.getBitmap();
			NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context)
					.setSmallIcon(alarmSmallIcon)
					.setContentTitle(alarmTitle)
					.setTicker(alarmMessage)
					.setContentText(alarmMessage)
					.setContent(contentView)
					.setAutoCancel(true)
					.setLargeIcon(largeBitmap);
			if(bundle.containsKey("alarm_sound")){
				mBuilder.setSound(Uri.parse("android.resource://"
						+ context.getPackageName() + "/" + bundle.getInt("alarm_sound") ));
			} else {
				Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				if(defaultSound!=null){
					mBuilder.setSound(defaultSound);
				}

			}
			// alarm_intent must name a loadable activity class, or Class.forName throws.
			Intent resultIntent = new Intent(context, Class.forName(alarmIntent));
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if(alarmFragment!=null) {
				resultIntent.putExtra("fragmentToOpen", alarmFragment);
			}
			// When an image is present, every extra, including the alarm fields, is copied onto
			// the launch Intent.
			if(bundle.containsKey("alarm_image")) {
				resultIntent.putExtras(bundle);
			}

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addNextIntent(resultIntent);
			// The request code follows the notification tag and id, and FLAG_UPDATE_CURRENT is set.
			// Only a notification that replaces another with the same tag and id shares its
			// PendingIntent and refreshes its extras.
			PendingIntent resultPendingIntent =
					PendingIntent.getActivity(
							context,
							(alarmId + ":" + alarmIId).hashCode(),
							resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT
					);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = mBuilder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Version 16 or higher also uses the custom layout as the expanded view.
			if (version >= 16) {
				notification.bigContentView = contentView;
			}
			// Posting again with the same alarm_id tag and alarm_i_id replaces the earlier
			// notification instead of adding a second one.
			mNotificationManager.notify(alarmId, alarmIId, notification);
		}
		catch (Exception e)
		{
			// A null bundle, an unknown class or a bad resource all end here, and nothing is
			// shown.
			e.printStackTrace();
		}

	}

}

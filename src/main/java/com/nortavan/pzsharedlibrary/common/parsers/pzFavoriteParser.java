/*
 * Toggles an item's stored favorite flag on a background thread and then sets or removes its
 * scheduled local notifications through pzParserStatics. The caller builds the task, calls
 * setFavoriteListener, setNotificationInfo and optionally setAlterNotificationOnly, and then
 * executes it with the item map. doInBackground writes the flag, decides between set and remove,
 * and packs the outcome into a result map keyed by "type". onPostExecute reads that "type" and
 * calls the matching pzFavoriteHandler method on the UI thread.
 */
package com.nortavan.pzsharedlibrary.common.parsers;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.eclipsesource.json.JsonArray;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.HashMap;

public class pzFavoriteParser extends AsyncTask<HashMap, Void, HashMap> {

	/**
	 * Which callback runs depends on the result's "type": "silent" reports the outcome, while
	 * "dialog" and "alert" pass the whole result map on.
	 */
	public interface pzFavoriteHandler {
		void onFavoriteCompleted(boolean faved, boolean notification);
		void shouldShowSelectDialog(HashMap alertMap);
		void shouldShowAlertDialog(HashMap alertMap);
	}

	private String groupPrefix;
	private String itemPrefix;
	private String itemId;
	private String fragmentName;
	/**
	 * When true, an item that is now favorited and has a schedule gets back a "dialog" result
	 * instead of having its alarms scheduled.
	 */
	private boolean showDialogOnly = false;
	private boolean silentNotification = false;
	private String notificationMessage = "";
	/**
	 * Used as the time zone when setNotificationInfo is never called.
	 */
	private String timeZoneId = "Europe/Amsterdam";
	private int smallIconId = 0;
	private int notificationId = 0;
	private int layoutId = 0;

	/**
	 * In this mode the stored favorite is written back unchanged, and only the notification is
	 * switched, based on the item's notification_set value.
	 */
	private boolean alterNotificationOnly = false;

	private Activity activity;


	private pzFavoriteHandler favoriteHandler;

	public pzFavoriteParser(Activity activity, String groupPrefix, String itemId, String itemPrefix, String fragmentName){
		this.groupPrefix = groupPrefix;
		this.itemPrefix = itemPrefix;
		this.itemId = itemId;
		this.fragmentName = fragmentName;
		this.activity = activity;

	}
	public pzFavoriteParser(Activity activity, String groupPrefix, String itemId, String itemPrefix, String fragmentName, boolean showDialogOnly){
		this.groupPrefix = groupPrefix;
		this.itemPrefix = itemPrefix;
		this.itemId = itemId;
		this.fragmentName = fragmentName;
		this.showDialogOnly = showDialogOnly;
		this.activity = activity;

	}

	public void setFavoriteListener(pzFavoriteHandler favoriteHandler){
		this.favoriteHandler = favoriteHandler;
	}

	/**
	 * Same as the six-argument overload with silentNotification false. Call it before execute,
	 * because doInBackground reads these fields.
	 */
	public void setNotificationInfo(String notificationMessage, Integer notificationId, Integer layoutId, Integer smallIconId, String timeZoneId){
		setNotificationInfo(notificationMessage, notificationId, layoutId, smallIconId, timeZoneId, false);
	}

	public void setNotificationInfo(String notificationMessage, Integer notificationId, Integer layoutId, Integer smallIconId, String timeZoneId, boolean silentNotification){
		this.notificationMessage = notificationMessage;
		this.smallIconId = smallIconId;
		this.notificationId = notificationId;
		this.layoutId = layoutId;
		this.timeZoneId = timeZoneId;
		this.silentNotification = silentNotification;

	}
	public void setAlterNotificationOnly(boolean alterNotificationOnly){

		this.alterNotificationOnly = alterNotificationOnly;

	}

	@Override
	public HashMap doInBackground(HashMap... item) {
		HashMap curItem = item[0];
		ContentValues favContent;
		Boolean faved = false;
		boolean notification = false;
		HashMap resultItem = null;
		// The keys come from the prefixes; for example, group "grp", id "7" and item prefix "art"
		// give "grp_7" and the column "art_fav".
		Boolean currentStatus = pzUtil.getFavorite(curItem, String.format("%s_%s", groupPrefix, itemId), String.format("%s_fav", itemPrefix));
		favContent = new ContentValues();
		// Normally this inverts the flag. In alter mode it writes back the current value, so the
		// favorite stays as it was.
		boolean favedValue = (alterNotificationOnly ? currentStatus : !currentStatus);
		favContent.put(String.format("%s_fav", itemPrefix), favedValue);
		// The row is matched on curItem's "_id", which must be a String.
		pzUtil.setFavorite(String.format("%s_%s", groupPrefix, itemId), favContent, "_id = ?", new String[]{(String)curItem.get("_id")});
		// curItem must carry a boolean under "notification_set".
		boolean currentNotificationStatus = (boolean)curItem.get("notification_set");
		// Outside alter mode, faved is read again after the write, so it reflects the stored
		// value. In alter mode it is the inverse of notification_set; for example, true gives
		// false, which leads to the REMOVE branch.
		faved = (alterNotificationOnly ? Boolean.valueOf(!currentNotificationStatus) : pzUtil.getFavorite(curItem, String.format("%s_%s", groupPrefix, itemId), String.format("%s_fav", itemPrefix)));
		int alarmStatus = pzParserStatics.NOTIFICATION_FAILED;

		// Only a JsonArray playtime counts as a schedule. Otherwise alarmStatus stays
		// NOTIFICATION_FAILED and notification is reported as false.
		boolean hasLiveSchedule = curItem.get(String.format("%s_playtime", itemPrefix)) != null && curItem.get(String.format("%s_playtime", itemPrefix)) instanceof JsonArray;
		if(hasLiveSchedule){
			if(faved){
				// The favorite has already been written by this point; only the scheduling is
				// skipped.
				if(this.showDialogOnly){
					resultItem = new HashMap();
					resultItem.put("type", "dialog");
					return resultItem;
				}
				// In alterNotificationOnly mode processNotificationTimes handles only the item's
				// sort_playtime.
				alarmStatus = pzParserStatics.setRemoveNotification(this.activity, itemPrefix, curItem, pzParserStatics.SET_NOTIFICATION, this.notificationMessage, this.timeZoneId, this.fragmentName, this.smallIconId, this.notificationId, this.layoutId, this.alterNotificationOnly);

			}	else{

				alarmStatus = pzParserStatics.setRemoveNotification(this.activity, itemPrefix, curItem, pzParserStatics.REMOVE_NOTIFICATION, this.notificationMessage, this.timeZoneId, this.fragmentName, this.smallIconId, this.notificationId, this.layoutId, this.alterNotificationOnly);

			}

		}
		// A REMOVED or FAILED status both report false, so the flag means a notification is now in
		// place.
		notification = (alarmStatus == pzParserStatics.NOTIFICATION_SET || alarmStatus == pzParserStatics.NOTIFICATION_EXISTS);
		resultItem = new HashMap();
		resultItem.put("faved", faved);
		resultItem.put("notification", notification);
		resultItem.put("type", "silent");
		return resultItem;
	}

	@Override
	public void onPostExecute(HashMap result) {
		// A null or empty map does nothing, and a missing handler drops the result.
		if(result!=null && result.size()>0) {
			if(((String)result.get("type")).equalsIgnoreCase("silent")){
				if (this.favoriteHandler != null) {
					boolean faved = (boolean)result.get("faved");
					boolean notification = (boolean)result.get("notification");
					this.favoriteHandler.onFavoriteCompleted(faved, notification);
				}
			} else if(((String)result.get("type")).equalsIgnoreCase("dialog")){
				if (this.favoriteHandler != null) {
					this.favoriteHandler.shouldShowSelectDialog(result);
				}

			}else if(((String)result.get("type")).equalsIgnoreCase("alert")){
				if (this.favoriteHandler != null) {
					this.favoriteHandler.shouldShowAlertDialog(result);
				}

			}
		}

	}


}

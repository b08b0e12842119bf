/*
 * Turns an item's playtimes into local notification requests and sets, removes or checks each one
 * through pzUtil. processNotificationTimes builds one shallow copy of the item per playtime, or a
 * single copy in alter mode from sort_playtime. It then fills each copy with alert_id,
 * alert_time_to_use, area_name and sort_live, and passes it to pzUtil.buildNotification.
 * applyNotification then carries out the requested action on the resulting Intent. asContext and
 * resolveActivityClassName turn the untyped context into a Context and the activity class that the
 * notification opens.
 */
package com.nortavan.pzsharedlibrary.common.parsers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class pzParserStatics {
	
	/**
	 * These are result codes. The action codes below use the same numbers but have a different
	 * meaning, so the two sets must not be mixed.
	 */
	public static int NOTIFICATION_FAILED = -1;
	public static int NOTIFICATION_SET = 0;
	public static int NOTIFICATION_REMOVED = 1;
	public static int NOTIFICATION_EXISTS = 2;

	public static int SET_NOTIFICATION = 0;
	public static int REMOVE_NOTIFICATION = 1;
	public static int CHECK_NOTIFICATION = 2;

	public static int setRemoveNotification(Activity activity, String itemPrefix, HashMap curItem, int setorRemoveorCheck, String notificationMessage, String timeZoneId, String fragmentName, int smallIconId, int notificationId, int layoutId, boolean alterNotificationOnly){
		return processNotificationTimes(activity, itemPrefix, curItem, setorRemoveorCheck, notificationMessage, timeZoneId, fragmentName, smallIconId, notificationId, layoutId, alterNotificationOnly);

	}

	/**
	 * context may be an Activity or any other Context. If it is neither, every build is skipped
	 * and the result is NOTIFICATION_FAILED.
	 */
	public static int processNotificationTimes(Object context, String itemPrefix, HashMap curItem, int setorRemoveorCheck, String notificationMessage, String timeZoneId, String fragmentName, int smallIconId, int notificationId, int layoutId, boolean alterNotificationOnly){
		
		int returnStatus = pzParserStatics.NOTIFICATION_FAILED;
		
		// Outside alter mode this must be a non-null JsonArray. An empty array runs no iterations
		// and returns NOTIFICATION_FAILED.
		JsonArray playTime = (JsonArray)curItem.get(String.format("%s_playtime", itemPrefix));
		ArrayList curAreas = (ArrayList)curItem.get(String.format("%s_areas", itemPrefix));
		String compiledAreaName = (String) curItem.get("sort_area_name");
		// "<prefix>_live" may be a numeric String or an Integer. Any other type leaves it at 0,
		// and a non-numeric string throws.
		int curLive = 0;
		if(curItem.containsKey(String.format("%s_live", itemPrefix))){
			if(curItem.get(String.format("%s_live", itemPrefix)) instanceof String) {
				curLive = Integer.valueOf((String) curItem.get(String.format("%s_live", itemPrefix)));
			} else if(curItem.get(String.format("%s_live", itemPrefix)) instanceof Integer){
				curLive = (Integer) curItem.get(String.format("%s_live", itemPrefix));

			}

		}
		if(alterNotificationOnly){
			// Single notification for the item's sorted playtime; the area index comes from the sorted area id
			HashMap artClassItem = (HashMap)curItem.clone();
			JsonObject curPlaytime = (JsonObject)curItem.get("sort_playtime");
			int curAreaIndex = -1;
			String curItemAreaName = compiledAreaName;
			// If the index from getIndexOfKeyValueInJsonArray falls outside curAreas, get throws
			// and the area name becomes empty. With no areas the index stays -1.
			if(curAreas!=null && curAreas.size()>0){
				curAreaIndex = pzUtil.getIndexOfKeyValueInJsonArray(curItem.get("sort_area_id"), (JsonArray)curItem.get("art_area_ids"));
				try {
					curItemAreaName = (String)((HashMap)curAreas.get(curAreaIndex)).get("area_name");
				} catch (Exception ex){
					ex.printStackTrace();
					curItemAreaName = "";
				}
			} else if(curItemAreaName == null){
				curItemAreaName = "";
			}
			// The id is the item's o_id followed by index×100. For example, o_id "57" with index 2
			// gives "57200", and with index -1 gives "57-100".
			artClassItem.put("alert_id", String.format("%s%s",curItem.get(String.format("%s_o_id", itemPrefix)), (curAreaIndex*100)));
			artClassItem.put("alert_time_to_use", curPlaytime);
			artClassItem.put("area_name", curItemAreaName);
			artClassItem.put("sort_live", curLive);
			Context curContext = asContext(context);
			String activityName = resolveActivityClassName(context);
			if(curContext!=null) {
				// notificationMessage is formatted with two arguments in this order: the compiled
				// name, then the area name.
				Intent notificationIntent = pzUtil.buildNotification(curContext, artClassItem, timeZoneId, String.format(notificationMessage, artClassItem.get(String.format("%s_compiled_name", itemPrefix)), artClassItem.get("area_name")), activityName, fragmentName, smallIconId, notificationId, layoutId);
				returnStatus = applyNotification(curContext, notificationIntent, itemPrefix, setorRemoveorCheck);
			}
		} else {
			// returnStatus is overwritten on each pass, so the status of the last playtime is the
			// one returned.
			for (int i = 0; i < playTime.size(); i++) {
				HashMap artClassItem = (HashMap) curItem.clone();
				JsonObject curPlaytime = playTime.get(i).asObject();
				String curItemAreaName = compiledAreaName;
				// curAreas is matched to playTime by position. If it has fewer entries, get throws
				// and that entry's area name falls back to "".
				if (curAreas != null && curAreas.size() > 0) {
					try {
						curItemAreaName = (String) ((HashMap) curAreas.get(i)).get("area_name");
					} catch (Exception ex) {
						ex.printStackTrace();
						curItemAreaName = "";
					}
				} else if (curItemAreaName == null) {
					curItemAreaName = "";
				}
				// For example, o_id "57" gives "570", "57100" and "57200" for the first three
				// playtimes, so each one gets its own alert.
				artClassItem.put("alert_id", String.format("%s%s",curItem.get(String.format("%s_o_id", itemPrefix)), (i*100)));
				artClassItem.put("alert_time_to_use", curPlaytime);
				artClassItem.put("area_name", curItemAreaName);
				artClassItem.put("sort_live", curLive);
				Context curContext = asContext(context);
				String activityName = resolveActivityClassName(context);
				if(curContext!=null) {
					Intent notificationIntent = pzUtil.buildNotification(curContext, artClassItem, timeZoneId, String.format(notificationMessage, artClassItem.get(String.format("%s_compiled_name", itemPrefix)), artClassItem.get("area_name")), activityName, fragmentName, smallIconId, notificationId, layoutId);
					returnStatus = applyNotification(curContext, notificationIntent, itemPrefix, setorRemoveorCheck);

				}
			}
		}
		return returnStatus;
	}

	private static int applyNotification(Context context, Intent notificationIntent, String itemPrefix, int setorRemoveorCheck) {
		int returnStatus = pzParserStatics.NOTIFICATION_FAILED;
		if (notificationIntent != null) {
			// Setting checks first, so a notification that is already scheduled is not added twice
			// and reports NOTIFICATION_EXISTS.
			if (setorRemoveorCheck == pzParserStatics.SET_NOTIFICATION) {
				boolean alarmExist = pzUtil.notificationExists(context, notificationIntent, itemPrefix);
				if (!alarmExist) {
					pzUtil.addNotification(context, notificationIntent, itemPrefix);
					returnStatus = pzParserStatics.NOTIFICATION_SET;
				} else {
					returnStatus = pzParserStatics.NOTIFICATION_EXISTS;
				}
			} else if (setorRemoveorCheck == pzParserStatics.REMOVE_NOTIFICATION) {
				// Removal is unconditional and always reports NOTIFICATION_REMOVED.
				pzUtil.removeNotification(context, notificationIntent, itemPrefix);
				returnStatus = pzParserStatics.NOTIFICATION_REMOVED;
			} else if (setorRemoveorCheck == pzParserStatics.CHECK_NOTIFICATION) {
				returnStatus = (pzUtil.notificationExists(context, notificationIntent, itemPrefix) ? pzParserStatics.NOTIFICATION_EXISTS : pzParserStatics.NOTIFICATION_REMOVED);
			}
		}
		// A null Intent or an unknown action code leaves NOTIFICATION_FAILED.
		return returnStatus;
	}

	/**
	 * Returns the argument as a Context when it is an Activity or another Context, and null
	 * otherwise.
	 */
	private static Context asContext(Object context){
		Context useContext = null;
		if(context!=null){
			if(context instanceof Activity) {
				try{
					useContext = (Context) context;
				} catch (Exception ex){
					ex.printStackTrace();
				}
			} else if(context instanceof Context){
				((Context)context).getPackageName();
				useContext = (Context)context;
			}
		}

		return useContext;
	}

	/**
	 * An Activity gives its own class name. Another Context tries three class names under its
	 * package name in a fixed order and keeps the first one that loads; if none loads, the result
	 * is "".
	 */
	private static String resolveActivityClassName(Object context){
		String activityName = "";
		if(context!=null){
			String className;
			if(context instanceof Activity) {
				className = context.getClass().getName();
				activityName = className;
			} else if(context instanceof Context){
				className = ((Context)context).getPackageName();
				try {
					Class checkClass = Class.forName(String.format("%s.%s", className,"pzMainDrawerActivity"));
					activityName = checkClass.getName();
				} catch (Exception ex){
					try {
						Class checkClass = Class.forName(String.format("%s.%s", className,"pzDrawerMainActivity"));
						activityName = checkClass.getName();
					} catch (Exception ex1){
						try {
							Class checkClass = Class.forName(String.format("%s.%s", className,"pzMainActivity"));
							activityName = checkClass.getName();
						} catch (Exception ex2) {
						}
					}
				}
			}
		}
		return activityName;
	}
}

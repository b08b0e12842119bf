/*
 * Static Android helpers shared across the library. They render text onto drawables as bitmaps,
 * blur and capture screens, and save JPEGs to external storage. They also rework link spans,
 * schedule local reminder alarms, and turn JSON, cursor rows and HashMap records into one another.
 * pzUtil itself has no fields; the only shared state is the "pzAppNotifications" preferences file,
 * which addNotification, notificationExists and removeNotification keep in step with AlarmManager
 * broadcasts keyed by the "alarm_i_id" extra. Reminders go through a fixed order:
 * buildNotification writes notif_* keys into the record, generateNotification turns them into a
 * receiver Intent, and addNotification schedules that Intent. Some helpers build on others, such
 * as getArrayValues on jsonObjectToHashMap and recursiveClear on setBackground.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StatFs;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Type;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.picasso.Transformation;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.receivers.pzLocalNotificationReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is a static method or a nested type, so callers never need an instance and calls
 * share no in-memory state.
 */
public class pzUtil 
{
	/**
	 * Measures a TextView holding the text, then draws its drawing cache horizontally centred on a
	 * bitmap that the 9-patch fills. The bitmap is 40 px wider than the text and as tall as the
	 * text plus the drawable's intrinsic height. Example: text measured at 100x30 with a drawable
	 * 30 px high gives a 140x60 bitmap with the text at x 20. Returns null if the drawable is
	 * missing or is not a NinePatchDrawable, because the cast then throws into the catch.
	 */
	public static Bitmap drawMarkerBitmap(Context context, int drawableID, String text, Typeface typeface) {
		Bitmap bitmap = null;
		try {
			NinePatchDrawable mDrawable = (NinePatchDrawable) ContextCompat.getDrawable(context, drawableID);
			if(mDrawable != null) {
				Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

				Paint textPaint = new Paint();
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setAntiAlias(true);
				textPaint.setColor(Color.BLACK);
				textPaint.setTextSize(15);

				TextView tv = new TextView(context);
				tv.setText(text);
				// The cache must be on before layout so that getDrawingCache returns a bitmap when
				// the text is drawn below; it is switched off once the text has been drawn.
				tv.setDrawingCacheEnabled(true);
				tv.setTypeface(typeface);
				// An UNSPECIFIED width lets the text take its natural width, while an EXACTLY
				// height forces the view to the drawable's intrinsic height.
				tv.measure(View.MeasureSpec.makeMeasureSpec(mDrawable.getIntrinsicWidth(), View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(mDrawable.getIntrinsicHeight(), View.MeasureSpec.EXACTLY));
				tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

				// build the bitmap from the 9-patch height plus the measured text view
				bitmap = Bitmap.createBitmap(tv.getMeasuredWidth() + 40, tv.getMeasuredHeight() + mDrawable.getIntrinsicHeight(), bitmapConfig);
				Canvas canvas = new Canvas(bitmap);

				Rect newRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// The 9-patch is stretched over the whole bitmap, so it grows with the text width.
				mDrawable.setBounds(newRect);
				mDrawable.draw(canvas);

				// save and restore limit the 12 px shift to the text drawing only.
				canvas.save();
				canvas.translate(0f, 12f); // correct text vertical positioning

				int xPos = (bitmap.getWidth() / 2) - (tv.getMeasuredWidth() / 2);
				canvas.drawBitmap(tv.getDrawingCache(), xPos, 0, textPaint);
				tv.setDrawingCacheEnabled(false);
				canvas.restore();
			}
		} catch(Exception ex) {
			bitmap = null;
		}

		return bitmap;
	}

	@SuppressWarnings("deprecation")
	public static void setImageResourceIfNeeded(View v, Context context) {
		try {
			String vTag = null;
			if(v.getTag() != null && v.getTag() instanceof String) {
				vTag = (String) v.getTag();
			}

			if(vTag != null && v instanceof ImageView) {
				ImageView vImage = (ImageView) v;
				// A tag without a second segment or without a colon throws here or on the next
				// lookup. The catch then prints the error and skips the tag clearing, so the tag
				// stays.
				String[] vPair = vTag.split("\\|");

				// Selector drawable state list for pre-lollipop, built from a vector asset
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					String drawableName = vPair[0].split(":")[1];
					if(drawableName.startsWith("ic_")) {
						int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
						if(drawableId != 0) {
							VectorDrawableCompat vDrawableCompat = VectorDrawableCompat.create(context.getResources(), drawableId, null);
							Drawable selectedDrawable = vDrawableCompat;
							Drawable unselectedDrawable = vImage.getDrawable();
							StateListDrawable stateListDrawable = new StateListDrawable();
							// A StateListDrawable picks the first entry whose states match. The
							// selected entry must therefore come before the empty state set, which
							// matches every state.
							stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
							stateListDrawable.addState(new int[]{}, unselectedDrawable); // Unselected State Drawable

							vImage.setImageDrawable(stateListDrawable);
						}
					}
				}
				// Selector drawable state list for post lollipop
				else {
					String drawableName = vPair[1].split(":")[1];
					if(drawableName.startsWith("sl_")) {
						int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
						if(drawableId != 0) {
							vImage.setImageResource(drawableId);
						}
					}
				}
				// Clearing the tag makes repeated calls on the same view do nothing.
				v.setTag(null); // clear Tag after image assignation
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Null or empty input returns false without running the pattern; otherwise the whole sequence
	 * must match, not just contain an address.
	 */
	public static boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * The change is posted to the layout's message queue instead of being applied directly, so it
	 * runs on the UI thread after work already queued there. A null layout is ignored.
	 */
	public static void setSwipeLayoutRefreshing(SwipeRefreshLayout swipeRefreshLayout, final boolean refreshIsRunning) {
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(refreshIsRunning);
				}
			});
		}
	}

	/**
	 * Starts with the activity's parent chain declared in the manifest, then appends each extra
	 * intent with its own parent chain, in argument order. The builder is returned unstarted so
	 * the caller can start it or get a PendingIntent from it.
	 */
	public static TaskStackBuilder generateTaskStack(Activity activity, Intent... moreIntents) {
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
		stackBuilder.addParentStack(activity);
		for(int i = 0; i < moreIntents.length; i++) {
			stackBuilder.addNextIntentWithParentStack(moreIntents[i]);
		}

		return stackBuilder;
	}

	// Bundle to string decoding
	public static String bundleToString(Bundle bundle) {
		if(bundle == null) {
			return null;
		}
		// Example: a bundle holding id=5 gives "Bundle{ id => 5; }Bundle". Values print through
		// their toString, and keys come in keySet order.
		String string = "Bundle{";
		for(String key : bundle.keySet()) {
			string += " " + key + " => " + bundle.get(key) + ";";
		}
		string += " }Bundle";
		return string;
	}

	/**
	 * Blocks clicks for 2500 ms by removing the item listener and disabling the list, then
	 * restores both. The Handler binds to the calling thread's Looper, so this must run on a
	 * Looper thread such as the UI thread.
	 */
	public static void disableEnableListView(final ListView lListView) {
		// The current listener is captured before it is cleared, so the delayed task can put it
		// back.
		final AdapterView.OnItemClickListener lListViewOnItemClick = lListView.getOnItemClickListener();
		lListView.setOnItemClickListener(null);
		lListView.setEnabled(false);

		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lListView.setEnabled(true);
				lListView.setOnItemClickListener(lListViewOnItemClick);
			}
		}, 2500);
	}

	/**
	 * Recursively sets the enabled state of the group and every descendant, then after 2500 ms
	 * re-enables them all whatever disabled was. Each nested group's recursive call also posts its
	 * own delayed re-enable, so one call schedules one task per ViewGroup in the tree.
	 */
	public static void disableEnableView(final ViewGroup mViewGroup, final boolean disabled) {
		mViewGroup.setEnabled(!disabled);
		for(int i = 0; i < mViewGroup.getChildCount(); i++) {
			View child = mViewGroup.getChildAt(i);
			if(child instanceof ViewGroup) {
				disableEnableView((ViewGroup) child, disabled);
			} else {
				child.setEnabled(!disabled);
			}
		}

		// Handler() binds to the calling thread's Looper, so the caller must be on a thread that
		// has one.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewGroup.setEnabled(true);
				for(int i = 0; i < mViewGroup.getChildCount(); i++) {
					View child = mViewGroup.getChildAt(i);
					if(child instanceof ViewGroup) {
						disableEnableView((ViewGroup) child, false);
					} else {
						child.setEnabled(true);
					}
				}
			}
		}, 2500);
	}

	//convert bitmap from URL
	public static Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(15000);
			InputStream input = con.getInputStream();
			if(input != null) {
				// The finally block closes the stream even when decoding throws.
				try {
					return BitmapFactory.decodeStream(input);
				} finally {
					input.close();
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Get the detected onClick listener of a view **/
	public static View.OnClickListener getOnClickListenerForView(View theView) {
		// View has no public getter for its click listener, so this reads the private
		// View.mListenerInfo field and then ListenerInfo.mOnClickListener through reflection.
		// Returns null for a null view, for a view whose listener info was never created, or when
		// these internal names are absent on the running platform; that last case is caught and
		// printed.
		if(theView != null) {
			try {
				Field listenerInfoField = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
				if(listenerInfoField != null) {
					listenerInfoField.setAccessible(true);
				}

				Object listenerInfo = null;
				if(listenerInfoField != null) {
					listenerInfo = listenerInfoField.get(theView);
					Field clickListenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
					if(clickListenerField != null && listenerInfo != null) {
						return (View.OnClickListener) clickListenerField.get(listenerInfo);
					}
				} else {
					System.out.println("listenerInfoField = empty");
				}
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			} catch(NoSuchFieldException e) {
				e.printStackTrace();
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// Calculate time difference

	public static class CalendarComponents 
	{
		/**
		 * DAYS, HOURS, MINUTES and SECONDS are set whenever daysCoveredByDates returns a result.
		 */
		public Integer YEARS;
		/**
		 * Whole days of the span; every 24 hours moves into this field, so HOURS stays between 0
		 * and 23.
		 */
		public Integer DAYS;
		public Integer HOURS;
		public Integer MINUTES;
		public Integer SECONDS;
	}

	/**
	 * Splits the absolute time between two dates into days, hours, minutes and seconds. The
	 * earlier date always goes into date1Tz, so argument order does not change the result. The
	 * time zone is applied to both calendars, but only their millisecond difference is used.
	 * Returns null when either date is null.
	 */
	public static CalendarComponents daysCoveredByDates(Date date1, Date date2, int tzOffset, TimeZone tz, Boolean zeroGMT) 
	{
		CalendarComponents cc = null;
		if (date1 != null && date2 != null) {
			// Get calendar set in timezone specified
			Calendar date1Tz = Calendar.getInstance();
			Calendar date2Tz = Calendar.getInstance();
			if (tz != null) {
				date1Tz.setTimeZone(tz);
				date2Tz.setTimeZone(tz);
			}

			if (date1.before(date2)) {
				date1Tz.setTime(date1);
				date2Tz.setTime(date2);
			} else {
				date1Tz.setTime(date2);
				date2Tz.setTime(date1);
			}

			int hours, minutes, seconds, days;
			days = hours = minutes = seconds = 0;
			// The difference in whole seconds is formatted by formatElapsedTime as "H:MM:SS", or
			// as "MM:SS" under an hour, and split back on the colons. Example: 90061 s becomes
			// "25:01:01", three parts; 61 s becomes "01:01", two parts, giving minutes 1 and
			// seconds 1.
			String[] duration = DateUtils.formatElapsedTime((date2Tz.getTimeInMillis() - date1Tz.getTimeInMillis()) / 1000).split(":");

			if (duration.length == 3) { // hours:minutes:seconds
				hours = Integer.valueOf(duration[0]);
				minutes = Integer.valueOf(duration[1]);
				seconds = Integer.valueOf(duration[2]);

				// Integer division splits the hours: 49 hours gives days 2 and hours 1, and 25
				// hours gives days 1 and hours 1.
				if(hours >= 24) {
					days = hours / 24;
					hours = hours - (days * 24);
				}
			} else if (duration.length == 2) { // minutes:seconds
				minutes = Integer.valueOf(duration[0]);
				seconds = Integer.valueOf(duration[1]);
			}

			cc = new CalendarComponents();
			cc.DAYS = days;
			cc.HOURS = hours;
			cc.MINUTES = minutes;
			cc.SECONDS = seconds;
		}
		return cc;
	}

	/**
	 * Walks up the parent chain, starting with v itself, until it finds an instance of
	 * classTypeTarget; v is returned when it already matches. Callers must know such an ancestor
	 * exists. Otherwise the walk reaches a parent that is not a View, which makes the cast throw
	 * ClassCastException, or reaches null on a detached view, which throws NullPointerException.
	 */
	public static Object findSuperViewFrom(View v, Class classTypeTarget) {
		Object o = v;

		while (!classTypeTarget.isInstance(o)) {
			o = ((View) o).getParent();
			if (classTypeTarget.isInstance(o)) {
				break;
			}
		}

		return o;
	}

	/**
	 * Lowercases prefMatch and removes its spaces, then maps aliases onto three feature groups:
	 * "friendfinder" and "mapa" to floorplan, and "horarios" to timetable. Example: "Friend
	 * Finder" becomes "friendfinder", then "floorplan", and the pzFloorplanVisible flag is read
	 * from the preferences file named str. Any other name returns false without reading
	 * preferences, and a null prefMatch throws.
	 */
	public static Boolean findInSharedPrefs(Application application, String str, String prefMatch) {
		String matchFields = null;
		prefMatch = prefMatch.toLowerCase().replace(" ", "");

		if (prefMatch.equalsIgnoreCase("friendfinder")) {
			prefMatch = "floorplan";
		}

		if (prefMatch.equalsIgnoreCase("floorplan") || prefMatch.equalsIgnoreCase("mapa")) {
			matchFields = "floorplan";
		} else if (prefMatch.equalsIgnoreCase("merchandise")) {
			matchFields = "merchandise";
		} else if (prefMatch.equalsIgnoreCase("timetable") || prefMatch.equalsIgnoreCase("horarios")) {
			matchFields = "timetable";
		}

		return (matchFields != null) ? findInSharedPrefs(application, str, prefMatch, matchFields) : false;
	}

	/**
	 * Each known group maps to its own boolean key, and a key never written reads as false. An
	 * unknown matchFields returns true, while the three-argument overload returns false for
	 * unknown names before ever getting here. A null matchFields throws, because a switch on a
	 * String calls hashCode.
	 */
	public static Boolean findInSharedPrefs(Application application, String str, String prefMatch, String matchFields) {
		SharedPreferences preferences = application.getSharedPreferences(str, Context.MODE_PRIVATE);
		String key = null;

		switch(matchFields) {
			case "floorplan":
				key = "pzFloorplanVisible";
				break;
			case "merchandise":
				key = "pzMerchandise";
				break;
			case "timetable":
				key = "pzTimetableVisible";
				break;
		}

		return (key != null) ? preferences.getBoolean(key, false) : true;
	}

	/**
	 * The axis on which the usable size is smaller than the real size holds the navigation bar. A
	 * side bar is checked first. Example: usable 1080x1794 and real 1080x1920 give Point(1080,
	 * 126) for a bottom bar. Equal sizes give (0,0), and so does API below 14, where the real size
	 * stays (0,0).
	 */
	public static Point getNavigationBarSize(Context context) {
		Point appUsableSize = getAppUsableScreenSize(context);
		Point realScreenSize = getRealScreenSize(context);

		// navigation bar on the right
		if (appUsableSize.x < realScreenSize.x) {
			return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
		}

		// navigation bar at the bottom
		if (appUsableSize.y < realScreenSize.y) {
			return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
		}

		// navigation bar is not present
		return new Point();
	}

	/**
	 * Display.getSize leaves out system decorations such as the navigation bar, which is the gap
	 * getNavigationBarSize measures.
	 */
	public static Point getAppUsableScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	public static Point getRealScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();

		// From API 17 the public getRealSize is used. API 14 to 16 call the hidden getRawWidth and
		// getRawHeight through reflection and keep zeros if those calls fail. Below 14 the Point
		// stays (0,0).
		if(Build.VERSION.SDK_INT >= 17) {
			display.getRealSize(size);
		} else if(Build.VERSION.SDK_INT >= 14) {
			try {
				size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch(IllegalAccessException e) {
			} catch(InvocationTargetException e) {
			} catch(NoSuchMethodException e) {
			}
		}

		return size;
	}

	/**
	 * Finds the apps that handle a mailto: SENDTO for emailAddress and makes one copy of source
	 * per app, pinned to that app's package. The chooser then lists only those apps while each
	 * copy keeps source's action and extras. When no email app exists, it falls back to a plain
	 * chooser over source.
	 */
	public static Intent createEmailOnlyChooserIntent(Context context, Intent source, CharSequence chooserTitle, String emailAddress) {
		Stack<Intent> intents = new Stack<Intent>();
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(i, 0);

		for (ResolveInfo ri : activities) {
			Intent target = new Intent(source);
			target.setPackage(ri.activityInfo.packageName);
			intents.add(target);
		}

		if (!intents.isEmpty()) {
			// The first copy becomes the chooser's main intent and the remaining copies go in as
			// EXTRA_INITIAL_INTENTS, so every app appears exactly once.
			Intent chooserIntent = Intent.createChooser(intents.remove(0), chooserTitle);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
			return chooserIntent;
		} else {
			return Intent.createChooser(source, chooserTitle);
		}
	}

	//region Android 6 Check Permission

	// A little utility tool to check whether a permission has been given or not

	public static boolean checkIfPermissionIsGranted(Context context, String permission) {
		int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
		return (permissionCheck == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * True when a permission request's results are all grants; an interrupted request delivers
	 * none, which is false.
	 */
	public static boolean allPermissionsGranted(int[] grantResults) {
		if (grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only a grant gives PERMISSION_GIVEN; every other state gives PERMISSION_PENDING, including a
	 * permission the user refused.
	 */
	public static int checkIfPermissionIsSet(Context context, String permission) {
		int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
		return (permissionCheck == PackageManager.PERMISSION_GRANTED) ? pzSharedEnumDefines.PERMISSION_GIVEN : pzSharedEnumDefines.PERMISSION_PENDING;
	}

	public static void requestPermissions(Activity activity, String[] permissions) {
		// Uses request code 123, so the activity's onRequestPermissionsResult must check for that
		// code, and allPermissionsGranted can test the result array.
		requestPermissions(activity, permissions, 123);
	}

	public static void requestPermissions(Activity activity, String[] permissions, Integer requestCode) {
		// The result arrives later in the activity's onRequestPermissionsResult callback.
		// requestCode is unboxed, so null throws NullPointerException.
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	//endregion

	public static void clearMemoryByClearingFragment(ViewGroup aView, ImageView bkgImageView) {
		// iterate child views looking for ImageViews recursively
		try {
			// Drops image references from every descendant before detaching the children, then
			// clears the separate background view. Each part has its own catch, so a failure while
			// clearing the group still lets the background be cleared.
			if (aView.getChildCount() > 0) {
				recursiveClear(aView);
			}

			aView.removeAllViews();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (bkgImageView != null) {
			try {
				bkgImageView.setImageDrawable(null);
				bkgImageView.destroyDrawingCache();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// recursively clear views
	public static void recursiveClear(ViewGroup aView) {
		// Visits each direct child. ImageViews lose their drawable and drawing cache, and
		// ImageButton, a subclass of ImageView, passes both checks. Nested groups are cleared
		// depth first, and each time a child group is found, this group's own background and
		// drawing cache are removed as well. An exception stops the remaining children at this
		// level only.
		try {
			for (int i = 0; i < aView.getChildCount(); i++) {
				if (aView.getChildAt(i) instanceof ImageView) {
					((ImageView) aView.getChildAt(i)).setImageDrawable(null);
					aView.getChildAt(i).destroyDrawingCache();
				}

				if (aView.getChildAt(i) instanceof ImageButton) {
					((ImageButton) aView.getChildAt(i)).setImageDrawable(null);
					aView.getChildAt(i).destroyDrawingCache();
				}

				if (aView.getChildAt(i) instanceof ViewGroup) {
					recursiveClear((ViewGroup) aView.getChildAt(i));

					try {
						setBackground(aView, null);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					aView.destroyDrawingCache();
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	// Explicit intent from an implicit service intent that resolves to exactly one service
	public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
		Intent explicitIntent = null;
		// Zero matches and several matches both return null, so callers must check for null before
		// binding or starting. The copy keeps the implicit intent's action and extras.
		if (resolveInfo != null && resolveInfo.size() == 1) {
			ResolveInfo serviceInfo = resolveInfo.get(0);
			String packageName = serviceInfo.serviceInfo.packageName;
			String className = serviceInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);

			explicitIntent = new Intent(implicitIntent);
			explicitIntent.setComponent(component);
		}

		return explicitIntent;
	}

	/**
	 * Returns the last code in localeCodeSet that the lowercased device language starts with, or
	 * "en" when none matches. The codes are compared case-sensitively, so they must be lowercase.
	 * Example: language "pt" with the set {"p", "pt"} returns "pt", the later match.
	 */
	public static String getLocale(String[] localeCodeSet) {
		String result;
		String language = java.util.Locale.getDefault().getLanguage().toLowerCase();
		result = "en";

		for(int i = 0 ; i < localeCodeSet.length ; i++) {
			if(language.toLowerCase().startsWith(localeCodeSet[i])) {
				result = localeCodeSet[i];
			}
		}

		return result;
	}

	/**
	 * Reads a two-element array of timestamp strings under sortKey, parses both with a zone-name
	 * pattern, and reformats them with dateFormat in timeZoneGiven. Example: dateFormat "HH:mm"
	 * gives a string such as "20:00 - 21:30". The map always has the keys string, start and end;
	 * on null input or a parse failure they hold empty strings. A missing sortKey member throws,
	 * because that lookup sits outside the try.
	 */
	public static HashMap generatePlaytimeString(JsonObject alert, String sortKey, String dateFormat, String timeZoneGiven) {
		String outputFormatted = "";
		String outputStart = "";
		String outputEnd = "";

		if (alert != null && sortKey != null) {
			JsonArray playTimes = alert.get(sortKey).asArray();

			try {
				SimpleDateFormat incomingDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
				incomingDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneGiven));
				Date startDate = incomingDateFormat .parse(playTimes.get(0).asString());
				Date endDate = incomingDateFormat.parse(playTimes.get(1).asString());

				if (startDate != null && endDate != null) {
					SimpleDateFormat timeFormatter = new SimpleDateFormat(dateFormat, Locale.US);
					timeFormatter.setTimeZone(TimeZone.getTimeZone(timeZoneGiven));
					outputStart = timeFormatter.format(startDate);
					outputEnd = timeFormatter.format(endDate);
					outputFormatted = String.format("%s - %s", outputStart, outputEnd);
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}

		HashMap result = new HashMap();
		result.put("string", outputFormatted);
		result.put("start", outputStart);
		result.put("end", outputEnd);

		return result;
	}

	/**
	 * Only the first space-separated word of sortKey is used as the member name. Both entries are
	 * parsed with a numeric-offset pattern such as "+0200". Any failure, including a missing
	 * member, returns 0.
	 */
	public static long parsePlayTimeDuration(JsonObject alert, String sortKey, String timeZoneGiven) {
		long minuteDifference = 0;
		try {
			String mainSort = sortKey.split(" ")[0];
			JsonArray playTimes = alert.get(mainSort).asArray();

			Date startDate = null, endDate = null;
			SimpleDateFormat incomingDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
			incomingDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneGiven));
			startDate = incomingDateFormat.parse(playTimes.get(0).asString());
			endDate = incomingDateFormat.parse(playTimes.get(1).asString());

			// Check times and calculate duration in minutes
			if (startDate != null && endDate != null) {
				Calendar gc = Calendar.getInstance();
				gc.setTime(startDate);
				Calendar gcEnd = Calendar.getInstance();
				gcEnd.setTime(endDate);

				// Steps the start forward one minute at a time while it is still before the end,
				// so a part minute counts as a whole one. Example: 20:00:00 to 20:01:30 gives 2.
				// An end at or before the start gives 0.
				while(gc.before(gcEnd)) {
					gc.add(Calendar.MINUTE, 1);
					minuteDifference++;
				}
			}
		} catch(Exception ex) {
			// return 0 on any parse failure
		}

		return minuteDifference;
	}

	// sort by the value of sortKey (ignoring the extraKey text), then by the value of mainKey
	public static ArrayList abcSort(ArrayList incomingArray, final String sortKey, final String mainKey, final String extraKey, final Boolean sortDescending) 
	{
		// Sorts incomingArray in place and returns the same list; every element must be a HashMap
		// and sortDescending must not be null. Missing values compare as the text "null" through
		// String.valueOf. Example: with extraKey "The", the values "The Cure" and "Cure" compare
		// equal and are then ordered by mainKey. Descending order negates the final comparison.
		Collections.sort(incomingArray, new Comparator<Object>() {
			@Override
			public int compare(Object obj1, Object obj2) {
				String string1 = String.valueOf(((HashMap) obj1).get(sortKey));
				String string2 = String.valueOf(((HashMap) obj2).get(sortKey));

				if(extraKey != null) {
					string1 = string1.replace(extraKey, "").trim();
					string2 = string2.replace(extraKey, "").trim();
				}

				int result = string1.compareToIgnoreCase(string2);
				if(result == 0 && mainKey != null) {
					result = String.valueOf(((HashMap) obj1).get(mainKey)).compareToIgnoreCase(String.valueOf(((HashMap) obj2).get(mainKey)));
				}

				return (sortDescending) ? -result : result;
			}
		});

		return incomingArray;
	}

	/**
	 * Returns a new list holding only the HashMap elements of array, dropping every other element.
	 * Each String value that parses as a JSON array, or failing that as an object, is replaced in
	 * the same map, so the caller's maps are changed too.
	 */
	public static ArrayList jsonDecodeArrayValues(ArrayList array) {
		ArrayList normalArray = new ArrayList();

		for(Object object : array) {
			if(object instanceof HashMap) {
				HashMap __tempHashMap = (HashMap) object;

				for(String key : ((HashMap<String, Object>) __tempHashMap).keySet()) {
					Object value = __tempHashMap.get(key);
					if(value instanceof String) {
						try {
							value = JsonArray.readFrom((String) value);
						} catch(Exception ex) {
							try {
								value = JsonObject.readFrom((String) value);
							} catch (Exception ex2) {
								// Value stays as a String
							}
						}

						if(value != null) {
							// Replacing the value of an existing key is not a structural change,
							// so it is allowed while iterating the key set.
							__tempHashMap.put(key, value);
						}
					}
				}

				normalArray.add(__tempHashMap);
			}
		}

		return normalArray;
	}

	public static android.support.v4.app.Fragment instantiateFragmentWithName(String classToLoad, Integer pos) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException {
		// A null varargs argument makes moreArgs null in the overload, so the factory gets pos
		// alone.
		return instantiateFragmentWithName(classToLoad, pos, null);
	}

	/**
	 * Loads the class by name and calls, as a static method, the first declared method whose name
	 * contains "newInstance", passing pos followed by moreArgs. getDeclaredMethods has no defined
	 * order, so the class should declare only one such method. Its parameters must match the
	 * argument count and types, or invoke throws IllegalArgumentException. Returns null when no
	 * such method exists.
	 */
	public static android.support.v4.app.Fragment instantiateFragmentWithName(String classToLoad, Integer pos, Object... moreArgs) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException {
		android.support.v4.app.Fragment fragment;

		Method[] methods = Class.forName(classToLoad).getDeclaredMethods();
		Method instantiatorMethod = null;
		for(Method method : methods) {
			if(method.getName().contains("newInstance")) {
				instantiatorMethod = method;
				break;
			}
		}

		final Object[] invokeArguments = new Object[(moreArgs != null) ? moreArgs.length + 1 : 1];
		invokeArguments[0] = pos;

		if(moreArgs != null) {
			for(int i = 0; i < moreArgs.length; i++) {
				invokeArguments[i+1] = moreArgs[i];
			}
		}

		// The cast throws ClassCastException if the factory returns anything other than a support
		// Fragment.
		fragment = (instantiatorMethod != null) ? (android.support.v4.app.Fragment) instantiatorMethod.invoke(null, invokeArguments) : null;
		return fragment;
	}

	// ABC indexer generator
	public static HashMap<String, Object> generateListIndexer(ArrayList dataPool, String keyValue) {
		// Sorts dataPool in place by the text under keyValue, then builds a sectioned list. A
		// header map {keyValue: letter} goes before the first item of each new initial, and the
		// header's position goes into the sorted indexer set. Example: "apple", "Avocado",
		// "banana" give data [A, apple, Avocado, B, banana] and indexer {0, 3}. Null or empty
		// input returns null.
		if(dataPool != null && dataPool.size() > 0) {
			ArrayList groupDict = new ArrayList();
			TreeSet indexer = new TreeSet();

			try {
				Collections.sort(dataPool, new Comparator<Object>() {
					@Override
					public int compare(Object obj1, Object obj2) {
						String string1, string2;

						string1 = ((HashMap<String, Object>) obj1).get(keyValue).toString();
						string2 = ((HashMap<String, Object>) obj2).get(keyValue).toString();

						// skip leading '}' markers before comparing
						int i = 0;
						// Leading '}' characters are skipped only for ordering; the section letter
						// below is still taken from the raw value, so such a value falls under
						// "#".
						while (i < string1.length() && string1.charAt(i) == '}') {
							i += 1;
						}

						int y = 0;
						while (y < string2.length() && string2.charAt(y) == '}') {
							y += 1;
						}

						return string1.substring(i).compareToIgnoreCase(string2.substring(y));
					}
				});
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			String previousLetter = "";
			int lastRow = 0;

			for(int i = 0 ; i < dataPool.size(); i++) {
				// parse details from list
				HashMap objectPart = (HashMap) dataPool.get(i);

				String africa = (String) objectPart.get(keyValue);
				String firstLetter = africa.substring(0, 1);
				firstLetter = firstLetter.toUpperCase();

				// insert header for same first letters and increment lastIndex
				if(!firstLetter.toLowerCase().matches("[a-z]")) {
					firstLetter = "#";
				}

				if(!previousLetter.equalsIgnoreCase(firstLetter)) {
					HashMap headerSet = new HashMap();
					try {
						headerSet.put(keyValue, firstLetter);
					} catch(Exception ex) {

					}

					groupDict.add(headerSet);
					lastRow = groupDict.size() - 1;
					indexer.add(lastRow);
					previousLetter = firstLetter;
				}

				groupDict.add(objectPart);
			}

			// generate result Array and return
			HashMap<String, Object> resultDict = new HashMap();
			resultDict.put("data", groupDict);
			resultDict.put("indexer", indexer);

			return resultDict;
		}

		return null;
	}

	/**
	 * Measures every adapter row at the list's current width with unlimited height, then sums the
	 * row heights plus one divider between each pair. Example: three rows of 48 px with a 1 px
	 * divider give 146. The total is written into the list's own LayoutParams, which are returned
	 * changed but not applied. The list must already be laid out so that getWidth is not 0.
	 */
	public static ViewGroup.LayoutParams getListViewHeightBasedOnChildren(ListView listView, Adapter listAdapter) {
		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		View view = null;

		for(int i = 0; i < listAdapter.getCount(); i++) {
			// Passing the previous row back as the convert view lets the adapter reuse one view
			// for all measurements.
			view = listAdapter.getView(i, view, listView);

			if(i == 0) {
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		return params;
	}

	/**
	 * Builds a new object whose members are all strings. Numbers become int text, else long text,
	 * else double text, and objects and arrays become their compact JSON text. Booleans and JSON
	 * null are not copied at all. Example: {"a":1,"b":2.5,"c":true} gives {"a":"1","b":"2.5"}.
	 */
	public static JsonObject convertJsonObjectMembersToString(JsonObject originalObject) {
		JsonObject completeStringObject = new JsonObject();
		for(JsonObject.Member member : originalObject) {
			if(member.getValue().isString()) {
				completeStringObject.add(member.getName(), member.getValue().asString());
			} else if(member.getValue().isNumber()) {
				try {
					completeStringObject.add(member.getName(), String.valueOf(member.getValue().asInt()));
				} catch(Exception ex) {
					try {
						completeStringObject.add(member.getName(), String.valueOf(member.getValue().asLong()));
					} catch(Exception exl) {
						completeStringObject.add(member.getName(), String.valueOf(member.getValue().asDouble()));
					}
				}
			} else if(member.getValue().isObject()) {
				completeStringObject.add(member.getName(), member.getValue().asObject().toString());
			} else if(member.getValue().isArray()) {
				completeStringObject.add(member.getName(), member.getValue().asArray().toString());
			}
		}

		return completeStringObject;
	}

	/**
	 * Blurs with RenderScript's intrinsic blur: the input bitmap becomes an allocation, is blurred
	 * into an RGBA_8888 allocation of the same size, and is copied into a new bitmap. That bitmap
	 * is returned as an RGB_565 copy without alpha. The intrinsic accepts radii above 0 and up to
	 * 25; a radius outside that range throws, which the catch handles. After any failure the
	 * method returns a same-size bitmap filled with the translucent black instead. The input
	 * bitmap is never recycled.
	 */
	public static Bitmap renderScriptBlurredImage(Context context, Bitmap sentBitmap, float radius) {
		//Instantiate a new Renderscript
		RenderScript rs = RenderScript.create(context);
		Boolean hasFailed = true;
		Bitmap output = null;

		//Let's create an empty bitmap with the same size of the bitmap we want to blur
		try {
			// OutOfMemoryError is an Error, so only this catch handles it; the catch(Exception)
			// below would not.
			output = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}

		if (output != null) {
			try {
				//Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
				Allocation allIn = Allocation.createFromBitmap(rs, sentBitmap);
				Type.Builder outTypeBuilder = new Type.Builder(rs, Element.U16(rs));
				Allocation allOut = Allocation.createTyped(rs, Type.createXY(rs, Element.RGBA_8888(rs), sentBitmap.getWidth(), sentBitmap.getHeight()));

				//Create an Intrinsic Blur Script using the Renderscript and set the radius of the blur
				ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
				theIntrinsic.setRadius(radius);
				theIntrinsic.setInput(allIn);
				theIntrinsic.forEach(allOut);

				//Copy the final bitmap created by the out Allocation to the outBitmap
				allOut.copyTo(output);
				allIn.destroy();
				allOut.destroy();
				theIntrinsic.destroy();
				// RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of the
				// returned bitmap.
				return output.copy(Bitmap.Config.RGB_565, false);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The finally block destroys the RenderScript context on success, after the copy
				// is made, and on failure.
				rs.destroy();
			}
		} else {
			rs.destroy();
		}

		// on failure create a translucent black bitmap instead of the blurred one
		output = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.parseColor("#DD000000"));

		return output;
	}

	/**
	 * Captures the activity's content view, or the decor root when android.R.id.content is not
	 * found, through its drawing cache. Returns a map of view_w, view_h and bitmap. bitmap is null
	 * when the capture fails, for example when the view has no size yet and its cache is null; the
	 * cache then stays enabled.
	 */
	public static HashMap getScreenImage(Activity activity) {
		Bitmap muteBitmap = null;
		View muteView = activity.getWindow().getDecorView().getRootView();
		if(muteView.findViewById(android.R.id.content) != null) {
			muteView = muteView.findViewById(android.R.id.content);
		}

		muteView.setDrawingCacheEnabled(true);
		try {
			// The cache is copied because disabling the drawing cache on the next line releases
			// the cache bitmap.
			muteBitmap = Bitmap.createBitmap(muteView.getDrawingCache());
			muteView.setDrawingCacheEnabled(false);
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		HashMap captureDetails = new HashMap();
		captureDetails.put("view_w", muteView.getWidth());
		captureDetails.put("view_h", muteView.getHeight());
		captureDetails.put("bitmap", muteBitmap);

		return captureDetails;
	}

	/**
	 * Draws the view and all its children onto a new bitmap of the view's size. On
	 * OutOfMemoryError it retries with ARGB_4444 and then RGB_565, both 2 bytes per pixel, and
	 * returns null if all three fail. A view with zero width or height makes createBitmap throw
	 * IllegalArgumentException, which is not caught.
	 */
	public static Bitmap getScreenImageWithOverlay(View fullView) {
		Bitmap snapshot = null;

		try {
			snapshot = Bitmap.createBitmap(fullView.getWidth(), fullView.getHeight(), Bitmap.Config.ARGB_8888);
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			try {
				snapshot = Bitmap.createBitmap(fullView.getWidth(), fullView.getHeight(), Bitmap.Config.ARGB_4444);
			} catch(OutOfMemoryError ex) {
				e.printStackTrace();
				try {
					snapshot = Bitmap.createBitmap(fullView.getWidth(), fullView.getHeight(), Bitmap.Config.RGB_565);
				} catch(OutOfMemoryError e4) {
					e4.printStackTrace();
				}
			}
		}

		if (snapshot != null) {
			Canvas canvas = new Canvas(snapshot);
			fullView.draw(canvas);
		}

		return snapshot;
	}

	/**
	 * Looks for the file at external storage root, then folder1 + folder2 + "/" + pictureName. The
	 * two folders are joined without a separator, matching how savePictureToFolder joins folder1
	 * and targetFolder. Returns false when external storage is not mounted.
	 */
	public static Boolean isPictureSaved(String pictureName, String folder1, String folder2) {
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)) {
			File directory = new File(Environment.getExternalStorageDirectory().getPath(), folder1 + folder2 + "/" + pictureName);
			return directory.exists();
		}
		else {
			return false;
		}
	}

	public static String savePictureToFolder(Bitmap tempBitmap, String targetFolder, String targetPicture) {
		// With an empty folder1, targetFolder is resolved directly against the external storage
		// root.
		return savePictureToFolder(tempBitmap, "", targetFolder, targetPicture);
	}

	/**
	 * Writes tempBitmap as a JPEG at quality 90 to the external storage root, then folder1 +
	 * targetFolder, then targetPicture, overwriting any file of that name. The first time, it
	 * creates the folder and a .nomedia file so the media scanner skips the folder. On success it
	 * returns "targetFolder/targetPicture", which is relative and leaves out folder1. Storage that
	 * is not mounted, or that lacks space, gives null.
	 */
	public static String savePictureToFolder(Bitmap tempBitmap, String folder1, String targetFolder, String targetPicture) {
		String resultPath = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// check the storage size before writing, depending on os
			long storageSize = 0;
			StatFs statisticsFS = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Below API 18 only the int getters exist, and this branch measures total capacity
			// (block count) rather than free blocks.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				long fsBlockSize = statisticsFS.getBlockSize();
				long totalFsBlocks = statisticsFS.getBlockCount();
				storageSize = totalFsBlocks * fsBlockSize;
			}
			else {
				long availableBlocks = statisticsFS.getAvailableBlocksLong();
				long fsBlockSize = statisticsFS.getBlockSizeLong();
				storageSize = availableBlocks * fsBlockSize;
			}

			// The space must be strictly more than 25 MiB. Example: 31457280 bytes is 30 MiB and
			// passes; exactly 25 MiB fails.
			if((storageSize / (1024 * 1024))  > 25) {
				File directory = new File(Environment.getExternalStorageDirectory().getPath(), folder1 + targetFolder);
				if(!directory.exists()) {
					directory.mkdirs();
					File nomedia = new File(directory.getAbsolutePath(), ".nomedia");
					try {
						// If .nomedia already exists, the method returns null without saving. An
						// IOException here, for example after mkdirs failed, is printed, and the
						// exists check below then decides.
						if(!nomedia.createNewFile()) {
							return resultPath;
						}
					} catch(IOException e) {
						e.printStackTrace();
					}
				}

				if(directory != null && directory.exists()) {
					// save picture on file - JPG or JPEG
					File picture = new File(directory.getAbsolutePath(), targetPicture);
					FileOutputStream output = null;

					try {
						output = new FileOutputStream(picture);
						tempBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
						resultPath = String.format("%s/%s", targetFolder, targetPicture);
					} catch(Exception ex) {
						ex.printStackTrace();
						resultPath = null;
					} finally {
						try {
							if(output != null) {
								output.close();
							}
						} catch(IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return resultPath;
	}

	/**
	 * Swaps each URLSpan for a URLSpanNoUnderline over the same range with the same URL. The spans
	 * are collected before the loop, so spans added in the loop are not visited again. The new
	 * span is set with flags 0.
	 */
	public static void removeUnderlines(Spannable pSpan) {
		URLSpan[] spans = pSpan.getSpans(0, pSpan.length(), URLSpan.class);

		for(URLSpan span:spans) {
			int start = pSpan.getSpanStart(span);
			int end = pSpan.getSpanEnd(span);
			pSpan.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			pSpan.setSpan(span, start, end, 0);
		}
	}

	/**
	 * Same swap as removeUnderlines, but each URLSpan becomes a URLSpanBold with flags 0.
	 */
	public static void boldLinks(Spannable pSpan) {
		URLSpan[] spans = pSpan.getSpans(0, pSpan.length(), URLSpan.class);

		for(URLSpan span:spans) {
			int start = pSpan.getSpanStart(span);
			int end = pSpan.getSpanEnd(span);
			pSpan.removeSpan(span);
			span = new URLSpanBold(span.getURL());
			pSpan.setSpan(span, start, end, 0);
		}
	}

	/**
	 * Keeps each URLSpan and lays a ForegroundColorSpan over its range. pColor is a color int, not
	 * a resource id.
	 */
	public static void linkColor(Spannable pSpan, int pColor) {
		URLSpan[] spans = pSpan.getSpans(0, pSpan.length(), URLSpan.class);

		for(URLSpan span:spans) {
			int start = pSpan.getSpanStart(span);
			int end = pSpan.getSpanEnd(span);
			pSpan.setSpan(new ForegroundColorSpan(pColor), start, end, 0);
		}
	}

	/**
	 * Copies the elements into a list, sorts that list, and returns a new JSONArray, leaving the
	 * input unchanged. The comparator receives the raw element objects, such as JSONObject, String
	 * or boxed numbers.
	 */
	public static JSONArray sort(JSONArray array, Comparator comparator) {
		List list = new ArrayList(array.length());
		for (int i = 0; i < array.length(); i++) {
			list.add(array.opt(i));
		}
		Collections.sort(list, comparator);
		JSONArray res = new JSONArray();
		for (Object object : list) {
			res.put(object);
		}
		return res;
	}

	public static void showSnackbar(View container, CharSequence text, Drawable icon, Integer textColor, Integer backgroundColor) {
		// intentionally left empty
	}

	/**
	 * True when some activity can handle ACTION_VIEW for the parsed URI. Uri.parse does no
	 * validation, so any string gets an answer. From Android 11, the answer also depends on the
	 * app's package visibility declarations.
	 */
	public static boolean isUriAvailable(Context context, String uriString) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
		PackageManager packageManager = context.getPackageManager();
		if (packageManager.resolveActivity(intent, 0) == null) {
			return false;
		} else if (intent != null) {
			return true;
		}

		return false;
	}

	/**
	 * Shows a notification at once, without an alarm. The custom layout extraLayout is filled
	 * through the platform ids icon, text1 and text2 and serves as both the normal and the
	 * expanded view. Tapping it opens the activity named by fullClassReference, brought to the
	 * front with CLEAR_TOP and SINGLE_TOP. extraIcon must be a bitmap drawable, because that cast
	 * runs before the try and throws to the caller otherwise.
	 */
	public static void buildAndSendNotification(Context context, String notificationTitle, String notificationText, String fullClassReference, String extraIntent, Integer extraLayout, Integer extraIcon, Integer extraSmallIcon) {
		// nextInt(70001) gives 0 to 70000, so ids fall between 20000 and 90000 inclusive. Each
		// call usually gets a new id, so notifications stack instead of replacing one another.
		Integer pzRandomID = new Random().nextInt((90000 - 20000) + 1) + 20000;
		RemoteViews pzNotificationView = new RemoteViews(context.getPackageName(), extraLayout);
		pzNotificationView.setImageViewResource(android.R.id.icon, extraIcon);
		pzNotificationView.setTextViewText(android.R.id.text1, notificationTitle);
		pzNotificationView.setTextViewText(android.R.id.text2, notificationText);

		NotificationCompat.Builder mNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(extraSmallIcon)
				.setContentTitle(notificationTitle)
				.setTicker(notificationText)
				.setContentText(notificationText)
				.setContent(pzNotificationView)
				.setAutoCancel(true)
				.setCustomContentView(pzNotificationView)
				.setCustomBigContentView(pzNotificationView)
				.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(extraIcon)).getBitmap());

		// notification sound
		Uri soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		if (soundURI != null) {
			mNotification.setSound(soundURI);
		}

		try {
			Intent pendingIntent = new Intent(context, Class.forName(fullClassReference));
			pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The request code is always 585, so with FLAG_UPDATE_CURRENT the latest call's intent
			// extras replace those of earlier notifications that are still shown.
			PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 585, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.setContentIntent(pendingNotificationIntent);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = mNotification.build();

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// A null tag plus this id identifies the notification; posting again with the same id
			// replaces it.
			notificationManager.notify(null, pzRandomID, notification);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Turns a reminder record into a receiver Intent. It first picks the timestamp, then computes
	 * the fire time, id and title, then writes notif_* keys into the same record, which is
	 * therefore changed in place, and passes it to generateNotification. Returns null when the
	 * stamp does not parse, the fire time has passed, or any cast or number parse fails.
	 */
	public static Intent buildNotification(Context context, HashMap alarmReminder, String serverTimeZone, String messageName, String explicitIntent, String iURL, Integer extraLayout, Integer extraIcon, Integer extraSmallIcon) {
		Intent notificationBuilder = null;
		try {
			// define alert_time first
			JsonObject timeStamps = (alarmReminder.get("alert_time_to_use") == null) ? (JsonObject)alarmReminder.get("sort_playtime") : (JsonObject)alarmReminder.get("alert_time_to_use");

			// Each pass overwrites stamp, so only the first array entry of the last member is
			// kept. An explicit alert_time string then overrides it.
			Iterator tsIterator = timeStamps.iterator();
			String stamp = null;
			while(tsIterator.hasNext()) {
				JsonObject.Member entry = (JsonObject.Member)tsIterator.next();
				stamp = entry.getValue().asArray().get(0).asString();
			}

			if(alarmReminder.containsKey("alert_time")) {
				stamp = (String) alarmReminder.get("alert_time");
			}

			Date dateStamp; SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault());
			dateFormatter.setTimeZone(TimeZone.getTimeZone(serverTimeZone));

			dateStamp = null;
			try {
				dateStamp = (stamp != null) ? dateFormatter.parse(stamp) : null;
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			if(dateStamp != null) {
				TimeZone __tz = TimeZone.getTimeZone(serverTimeZone);

				Calendar alarmCal = Calendar.getInstance();
				alarmCal.setTimeZone(__tz);
				alarmCal.setTime(dateStamp);

				// time_substract defaults to true, so a reminder fires 15 minutes early unless the
				// record sets the value to Boolean false. Example: a stamp at 20:00 fires at
				// 19:45.
				boolean alertDiff = alarmReminder.containsKey("time_substract") ? (Boolean)alarmReminder.get("time_substract") : true;
				if(alertDiff) {
					alarmCal.add(Calendar.MINUTE, -15); // setting notifications 15 mins earlier to the starting time
				}

				dateStamp = alarmCal.getTime();

				// artist reminders use art_o_id, act reminders use act_o_id
				Integer uniqueId = 0;
				boolean uniqueSet = false;
				// The id must be a decimal string. Example: art_o_id "42" gives the id 142.
				if(alarmReminder.containsKey("art_o_id")) {
					uniqueId = Integer.parseInt((String)alarmReminder.get("art_o_id")) + 100;
					uniqueSet = true;
				}
				else if(alarmReminder.containsKey("act_o_id")) {
					uniqueId = Integer.parseInt((String)alarmReminder.get("act_o_id")) + 100;
				}
				else {
					uniqueSet = true;
				}

				// if containsKey(unique_id) append it to the identifier
				Integer outgoingIdentifier = (alarmReminder.containsKey("unique_id")) ? Integer.parseInt(String.format("%d%s", uniqueId, alarmReminder.get("unique_id"))) : uniqueId;

				// uniqueSet is false only for act reminders, so a record with neither id gets the
				// artist title and id 0.
				String outgoingTitle = (uniqueSet) ? "Artist reminder" : "Act reminder";

				if(alarmReminder.containsKey("alert_title")) {
					outgoingTitle = (String)alarmReminder.get("alert_title");
				}

				// These keys are exactly what generateNotification reads back. notif_alert_id
				// copies alert_id, which may be null.
				alarmReminder.put("notif_alert_id", alarmReminder.get("alert_id"));
				alarmReminder.put("notif_fireDate", dateStamp);
				alarmReminder.put("notif_alert", messageName);
				alarmReminder.put("notif_open", explicitIntent);
				alarmReminder.put("notif_fragment", iURL);
				alarmReminder.put("notif_title", outgoingTitle);
				alarmReminder.put("notif_type", "favorite");
				alarmReminder.put("notif_random", outgoingIdentifier);
				alarmReminder.put("notif_layout", extraLayout);
				alarmReminder.put("notif_small_icon", extraSmallIcon);
				alarmReminder.put("notif_icon", extraIcon);

				notificationBuilder = pzUtil.generateNotification(context, alarmReminder);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		return notificationBuilder;
	}

	/**
	 * Reads the notif_* keys and, only when the fire date is still in the future, builds an
	 * explicit Intent for pzLocalNotificationReceiver that carries them as alarm_* extras.
	 * alarm_i_id becomes the PendingIntent request code in addNotification, notificationExists and
	 * removeNotification, so it must differ between reminders. A null map or a past date returns
	 * null, and a missing notif_fireDate throws NullPointerException.
	 */
	public static Intent generateNotification(Context context, HashMap outsideHash) {
		Intent notificationIntent = null;
		if(outsideHash != null) {
			Date dateStamp = (Date)outsideHash.get("notif_fireDate");
			String messageName = (String)outsideHash.get("notif_alert");
			String explicitIntent = (String)outsideHash.get("notif_open");
			String iURL = (String)outsideHash.get("notif_fragment");
			String outgoingTitle = (String)outsideHash.get("notif_title");
			// Example: type "favorite" with _id 17 gives "favorite_17"; a missing _id gives
			// "favorite_null".
			String notificationId = String.format("%s_%s", outsideHash.get("notif_type"), outsideHash.get("_id"));
			Integer outgoingIdentifier = (Integer)outsideHash.get("notif_random");

			// When sort_area is present, the id is raised by 1000 times the 1-based position of
			// that area in art_area_ids, so one item gets a separate alarm in each area. Example:
			// base 142 matching the second entry gives 2142. Without sort_area, notif_alert_id
			// replaces the id entirely.
			if(outsideHash.containsKey("art_area_ids") && outsideHash.get("art_area_ids") instanceof JsonArray) {
				if(outsideHash.containsKey("sort_area")) {
					for(int i = 1 ; i <= ((JsonArray)outsideHash.get("art_area_ids")).size() ; i++) {
						// Area entries can be JSON numbers or numeric strings.
						Integer actualAreaId = Integer.valueOf((((JsonArray)outsideHash.get("art_area_ids")).get(i - 1).isNumber()) ? ((JsonArray)outsideHash.get("art_area_ids")).get(i - 1).asInt() : Integer.valueOf(((JsonArray)outsideHash.get("art_area_ids")).get(i - 1).asString()));
						Integer actualArea = Integer.valueOf((outsideHash.get("sort_area") instanceof Integer) ? (Integer)outsideHash.get("sort_area") : Integer.parseInt((String)outsideHash.get("sort_area")));
						if(actualAreaId.intValue() == actualArea.intValue()) {
							outgoingIdentifier += (i) * 1000;
							break;
						}
					}
				}
				else {
					if(outsideHash.containsKey("notif_alert_id")) {
						outgoingIdentifier = (outsideHash.get("notif_alert_id") instanceof Integer) ? (Integer) outsideHash.get("notif_alert_id") : Integer.valueOf((String) outsideHash.get("notif_alert_id"));
					}
				}
			}

			Integer extraLayout = (Integer)outsideHash.get("notif_layout");
			Integer extraSmallIcon = (Integer)outsideHash.get("notif_small_icon");
			Integer extraIcon = (Integer)outsideHash.get("notif_icon");

			if(new Date().getTime() < dateStamp.getTime()) {
				notificationIntent = new Intent(context, pzLocalNotificationReceiver.class);
				notificationIntent.putExtra("alarm_fire_date", dateStamp.getTime());
				notificationIntent.putExtra("alarm_message", messageName);
				notificationIntent.putExtra("alarm_intent", explicitIntent);
				notificationIntent.putExtra("alarm_fragment", iURL);
				notificationIntent.putExtra("alarm_title", outgoingTitle);
				notificationIntent.putExtra("alarm_id", notificationId);
				notificationIntent.putExtra("alarm_i_id", outgoingIdentifier);
				notificationIntent.putExtra("alarm_layout", extraLayout);
				notificationIntent.putExtra("alarm_small_icon", extraSmallIcon);
				notificationIntent.putExtra("alarm_icon", extraIcon);
			}
		}

		return notificationIntent;
	}

	/**
	 * Checks for a scheduled alarm first: FLAG_NO_CREATE returns an existing matching
	 * PendingIntent, or null, without creating one. Matching uses the request code and
	 * Intent.filterEquals, which ignores extras, so any pending broadcast to the receiver with
	 * that code counts. When none is found, it falls back to the "<prefMatch>_<id>" flag stored by
	 * addNotification, for example "favorite_142". A missing alarm_i_id extra reads as 0.
	 */
	public static boolean notificationExists(Context context, Intent intentSource, String prefMatch) {
		boolean vResult = false;
		if(intentSource != null && intentSource.getExtras() != null) {
			Integer notificationIntentId = intentSource.getExtras().getInt("alarm_i_id");

			if(PendingIntent.getBroadcast(context, notificationIntentId, new Intent(context, pzLocalNotificationReceiver.class), PendingIntent.FLAG_NO_CREATE) != null) {
				vResult = true;
			}

			// fall back to the stored notification flag
			if(!vResult) {
				SharedPreferences pzNotificationsSP = context.getSharedPreferences("pzAppNotifications", Context.MODE_PRIVATE);
				if(pzNotificationsSP != null) {
					vResult = pzNotificationsSP.getBoolean(String.format("%s_%d", prefMatch, notificationIntentId), false);
				}
			}
		}

		return vResult;
	}

	/**
	 * Cancels the alarm and then removes the stored flag. AlarmManager.cancel removes any alarm
	 * whose intent matches by filterEquals, so the PendingIntent freshly made here still clears
	 * the one set in addNotification. Unlike notificationExists, intentSource must not be null.
	 */
	public static void removeNotification(Context context, Intent intentSource, String prefMatch) {
		if(intentSource.getExtras() != null) {
			Integer notificationIntentId = intentSource.getExtras().getInt("alarm_i_id");

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationIntentId, new Intent(context, pzLocalNotificationReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);

			try {
				alarmManager.cancel(pendingIntent);
				if(pendingIntent != null) {
					pendingIntent.cancel();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				SharedPreferences pzNotificationsSP = context.getSharedPreferences("pzAppNotifications", Context.MODE_PRIVATE);
				SharedPreferences.Editor spEditor = pzNotificationsSP.edit();
				spEditor.remove(String.format("%s_%d", prefMatch, notificationIntentId));
				// apply writes to disk in the background, while the in-memory value changes at
				// once.
				spEditor.apply();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Schedules intent, usually one from generateNotification, as a broadcast at alarm_fire_date
	 * in wall-clock milliseconds, waking the device. The request code alarm_i_id keys the alarm,
	 * so scheduling the same id again replaces the alarm, and FLAG_UPDATE_CURRENT refreshes its
	 * extras. From API 19, set may deliver the alarm later than asked. With a prefMatch, the flag
	 * "<prefMatch>_<id>" is stored for notificationExists.
	 */
	public static void addNotification(Context context, Intent intent, String prefMatch) {
		if(intent != null && intent.getExtras() != null) {
			try {
				Long fireDate = intent.getExtras().getLong("alarm_fire_date");
				Integer notificationIntentId = intent.getExtras().getInt("alarm_i_id");

				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationIntentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, fireDate, pendingIntent);

				if(prefMatch != null) {
					SharedPreferences pzNotificationsSP = context.getSharedPreferences("pzAppNotifications", Context.MODE_PRIVATE);
					SharedPreferences.Editor spEditor = pzNotificationsSP.edit();
					spEditor.putBoolean(String.format("%s_%d", prefMatch, notificationIntentId), true);
					spEditor.apply();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * setBackground only exists from API 16, so older versions use setBackgroundDrawable. A null
	 * drawable clears the background.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	public static void setBackground(View v, Drawable drawable)
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(drawable);
		} else {
			v.setBackground(drawable);
		}
	}

	/**
	 * Reports whether a network is connected or connecting, not whether the internet can be
	 * reached. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cManager != null) {
			return (cManager.getActiveNetworkInfo() != null && cManager.getActiveNetworkInfo().isConnectedOrConnecting());
		}
		else {
			return false;
		}
	}

	/**
	 * Maps one span type to another, e.g. URLSpan to ClickSpan, for replaceAll.
	 */
	public interface SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {
		/**
		 * replaceAll calls this once per matching span and gives the result the old span's range
		 * and flags.
		 */
		public B convert(final A span);
	}

	/**
	 * Creates a ClickSpan from each URLSpan's URL. All the spans it makes share one listener and
	 * one options map, and the one-argument constructor leaves the listener null.
	 */
	public static class URLSpanConverter implements SpanConverter<URLSpan, ClickSpan> {
		private ClickSpan.OnClickListener clickListener;
		private Map<String, Boolean> options;

		public URLSpanConverter(final Map<String, Boolean> options) {
			this.options = options;
		}

		public URLSpanConverter(final Map<String, Boolean> options, final ClickSpan.OnClickListener clickListener) {
			this.options = options;
			this.clickListener = clickListener;
		}

		@Override
		public ClickSpan convert(final URLSpan URLSpan) {
			return new ClickSpan(this.clickListener, URLSpan.getURL(), this.options);
		}

	}

	/**
	 * Copies original into a new SpannableString, leaving the input unchanged, and swaps every
	 * span of sourceType for the converter's result with the same range and flags. For each
	 * swapped span, extraProperties can add a color, given as a string for Color.parseColor or as
	 * a color int. An "align" key casts each span to ImageSpan and centres the paragraph when its
	 * source ends in ".jpg". extraProperties must not be null.
	 */
	public static <A extends CharacterStyle, B extends CharacterStyle> Spannable replaceAll(Spanned original, Class<A> sourceType, SpanConverter<A, B> converter, Map<String, Object> extraProperties) {
		SpannableString result = new SpannableString(original);
		A[] spans = result.getSpans(0, result.length(), sourceType);

		for(A span : spans) {
			int start = result.getSpanStart(span);
			int end = result.getSpanEnd(span);
			int flags = result.getSpanFlags(span);
			result.removeSpan(span);
			result.setSpan(converter.convert(span), start, end, flags);

			for(Map.Entry<String, Object> entry : extraProperties.entrySet()) {
				if(entry.getKey().equalsIgnoreCase("color")) {
					if(entry.getValue() instanceof String) {
						result.setSpan(new ForegroundColorSpan(Color.parseColor((String) entry.getValue())), start, end, flags);
					} else if(entry.getValue() instanceof Integer) {
						Integer color = (Integer) entry.getValue();
						result.setSpan(new ForegroundColorSpan(color.intValue()), start, end, flags);
					}
				}

				// center .jpg images
				if(entry.getKey().equalsIgnoreCase("align") && ((ImageSpan) span).getSource().endsWith(".jpg")) {
					// AlignmentSpan acts on whole paragraphs, so the centring covers the lines
					// holding the image's range.
					result.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, flags);
				}
			}
		}

		return result;
	}

	/**
	 * Turns every URLSpan into a ClickSpan with the same range and flags and optionally colours
	 * it; null extraProperties is allowed. Linkify.addLinks with a nonzero mask first removes the
	 * URLSpans in the text, then adds URLSpans for any web addresses it finds, including in text
	 * the loop did not touch.
	 */
	public static Spannable setupLinks(Spanned original, ClickSpan.OnClickListener listener, Map<String, Boolean> linkOptions, Map<String, Object> extraProperties) {
		Spannable result = new SpannableStringBuilder(original);
		URLSpan[] spans = result.getSpans(0, result.length(), URLSpan.class);

		for(URLSpan span : spans) {
			ClickSpan clickSpan = new ClickSpan(listener, span.getURL(), linkOptions);
			int start = result.getSpanStart(span);
			int end = result.getSpanEnd(span);
			int flags = result.getSpanFlags(span);
			result.removeSpan(span);
			result.setSpan(clickSpan, start, end, flags);

			if(extraProperties != null && extraProperties.size() > 0) {
				for(Map.Entry<String, Object> entry : extraProperties.entrySet()) {
					if(entry.getKey().equalsIgnoreCase("color")) {
						if(entry.getValue() instanceof String) {
							result.setSpan(new ForegroundColorSpan(Color.parseColor((String) entry.getValue())), start, end, flags);
						} else if(entry.getValue() instanceof Integer) {
							Integer color = (Integer) entry.getValue();
							result.setSpan(new ForegroundColorSpan(color.intValue()), start, end, flags);
						}
					}
				}
			}
		}

		Linkify.addLinks(result, Linkify.WEB_URLS);
		return result;
	}

	public static void setupLink(TextView textView, boolean linkHashtags, boolean linkMentions, boolean linkAll, String mentionScheme, String hashtagScheme) {
		// link to the matched name without its '@' or '#'
		Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
			@Override
			public String transformUrl(Matcher match, String url) {
				return match.group(1);
			}
		};
		Boolean hasLinks = false;

		// The mask pass runs first because it removes existing URLSpans, which would wipe mention
		// and hashtag links added before it. The pattern passes do not remove earlier links.
		if(linkAll) {
			Linkify.addLinks(textView, Linkify.ALL);
		}

		if(linkMentions) {
			Linkify.addLinks(textView, Pattern.compile("@([A-Za-z0-9_-]+)"), mentionScheme, null, transformFilter);
		}

		if(linkHashtags) {
			Linkify.addLinks(textView, Pattern.compile("#([A-Za-z0-9_-]+)"), hashtagScheme, null, transformFilter);
		}
	}

	/**
	 * String-keyed options for drawImageFromList, keyed by the constants below; an unset key keeps
	 * that method's default. Values are untyped, so callers cast on read.
	 */
	public static class ImageDrawProperties {
		/**
		 * drawImageFromList reads these keys by their literal text, so changing a constant's value
		 * breaks that lookup.
		 */
		public static final String TextLeftOffset = "pzTextLeftOffset";
		public static final String TextTopOffset = "pzTextTopOffset";
		public static final String TextBottomOffset = "pzTextBottomOffset";
		public static final String TextAlignment = "pzTextAlignment";
		public static final String NormalTextColor = "pzNormalTextColor";
		public static final String SubtitleTextColor = "pzSubtitleTextColor";
		public static final String NumberOfBlocks = "pzNumOfBlocks";
		public static final String MaxItemsInBlock = "pzMaxBlockItems";
		public static final String UseBlocks = "pzUseBlocks";
		public static final String ImageToAddBeforeText = "pzBeforeDrawable";
		public static final String ImageToAddAfterText = "pzAfterDrawable";
		private HashMap properties;

		public ImageDrawProperties() {
			properties = new HashMap();
		}

		public void setProperty(String propertyName, Object propertyValue) {
			properties.put(propertyName, propertyValue);
		}

		public Object getProperty(String propertyName) {
			if (properties.containsKey(propertyName)) {
				return properties.get(propertyName);
			}

			return null;
		}
	}

	/**
	 * Transformation for Picasso
	 */
	public static class RoundedTransformation implements Transformation {
		private final int radius;
		private final int margin;

		// radius is the corner radius
		// margin is the inset from each edge
		public RoundedTransformation(final int radius, final int margin) {
			this.radius = radius;
			this.margin = margin;
		}

		@Override
		public Bitmap transform(final Bitmap source) {
			// Paints the source through a clamped BitmapShader into a rounded rectangle inset by
			// margin on every side, so pixels outside it stay transparent in the ARGB_8888 output.
			// Example: a 100x100 source with margin 5 fills the rectangle from (5,5) to (95,95).
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

			Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

			if (source != output) {
				// Picasso expects a transformation that returns a new bitmap to recycle the
				// source.
				source.recycle();
			}

			return output;
		}

		@Override
		public String key() {
			// Picasso caches transformed images under this key, so the key must change whenever
			// radius or margin does.
			return "rounded(radius=" + radius + ", margin=" + margin + ")";
		}
	}

	public static Bitmap drawImageFromList(ArrayList obj, Drawable targetDrawable, Typeface mainTypeface, String[] arrayComponents, Integer[] fontSize, DisplayMetrics display) {
		// Passes null properties, so every default below applies.
		return drawImageFromList(obj, targetDrawable, mainTypeface, arrayComponents, fontSize, display, null);
	}

	/**
	 * Draws a list of items as text on a drawable and returns the bitmap. For each HashMap in obj,
	 * the string under arrayComponents[0] becomes a StaticLayout, and only fontSize[0] sets the
	 * size. Layouts are stacked downward and, with pzMaxBlockItems set, wrap into further columns
	 * up to pzNumOfBlocks. A 9-patch takes its height from the stacked text, while other drawables
	 * keep their intrinsic size. Null or empty obj returns null.
	 */
	public static Bitmap drawImageFromList(ArrayList obj, Drawable targetDrawable, Typeface mainTypeface, String[] arrayComponents, Integer[] fontSize, DisplayMetrics display, ImageDrawProperties extraProperties) {
		if(obj != null) {
			// Base image dimensions; a 9-patch takes its height from the drawn text
			int cW, cH;
			if(targetDrawable instanceof NinePatchDrawable) {
				NinePatchDrawable rDrawable = ((NinePatchDrawable) targetDrawable);
				targetDrawable = rDrawable;
				cW = rDrawable.getIntrinsicWidth();
				cH = -1;
			} else {
				cW = targetDrawable.getIntrinsicWidth();
				cH = targetDrawable.getIntrinsicHeight();
			}

			ArrayList staticLayoutContainer = new ArrayList();

			// Draw Properties with Defaults
			Integer pzTextTopOffset = 90, pzTextLeftOffset = targetDrawable.getIntrinsicWidth()/2, pzTextBottomOffset = 30;
			Integer prvTextTopOffset; // top offset every block column starts from

			Integer pzMaxBlockItems = -1;
			Boolean pzUseBlocks = false;
			Integer pzNumOfBlocks = 1;
			// Example: a 400 px wide drawable gives pzBlockX 200 and a layout width of 200, so
			// without blocks the text wraps at half the drawable width.
			Integer pzBlockX = targetDrawable.getIntrinsicWidth()/2 / pzNumOfBlocks;
			Integer pzBlockW = targetDrawable.getIntrinsicWidth() - pzBlockX;
			Layout.Alignment pzTextAlignment = Layout.Alignment.ALIGN_CENTER;
			Integer pzNormalTextColor = Color.BLACK;
			Integer pzSubtitleTextColor = Color.BLACK;
			Drawable pzBeforeDrawable = null;

			if(extraProperties != null) {
				if(extraProperties.getProperty("pzTextTopOffset") != null) {
					pzTextTopOffset = (Integer) extraProperties.getProperty("pzTextTopOffset");
				}

				if(extraProperties.getProperty("pzTextLeftOffset") != null) {
					pzTextLeftOffset = (Integer) extraProperties.getProperty("pzTextLeftOffset");
				}

				if(extraProperties.getProperty("pzTextBottomOffset") != null) {
					pzTextBottomOffset = (Integer) extraProperties.getProperty("pzTextBottomOffset");
				}

				// Use Blocks
				if (extraProperties.getProperty("pzUseBlocks") != null) {
					pzUseBlocks = (Boolean) extraProperties.getProperty("pzUseBlocks");
				}

				if (extraProperties.getProperty("pzNumOfBlocks") != null) {
					pzNumOfBlocks = (Integer) extraProperties.getProperty("pzNumOfBlocks");
				}

				if(extraProperties.getProperty("pzTextAlignment") != null) {
					pzTextAlignment = (Layout.Alignment) extraProperties.getProperty("pzTextAlignment");
				}
				// pzMaxBlockItems int | default -1
				if(extraProperties.getProperty("pzMaxBlockItems") != null) {
					pzMaxBlockItems = (Integer) extraProperties.getProperty("pzMaxBlockItems");
				}
				if(extraProperties.getProperty("pzNormalTextColor") != null) {
					pzNormalTextColor = (Integer) extraProperties.getProperty("pzNormalTextColor");
				}
				if(extraProperties.getProperty("pzSubtitleTextColor") != null) {
					pzSubtitleTextColor = (Integer) extraProperties.getProperty("pzSubtitleTextColor");
				}
				if(extraProperties.getProperty("pzBeforeDrawable") != null) {
					pzBeforeDrawable = (Drawable) extraProperties.getProperty("pzBeforeDrawable");
				}
				// the after drawable is read but not drawn
				if(extraProperties.getProperty("pzAfterDrawable") != null) {
					extraProperties.getProperty("pzAfterDrawable");
				}
			}
			// The starting top is kept so that every new column begins at the same height.
			prvTextTopOffset = pzTextTopOffset;

			// Object Subcomponent render for X Y coordinates and Size
			if(pzUseBlocks) {
				// Example: a 600 px drawable with 3 blocks and a 20 px left offset gives 180 px
				// columns.
				pzBlockW = targetDrawable.getIntrinsicWidth() / pzNumOfBlocks - pzTextLeftOffset;
			}

			int blockIteration = 0;
			int mcountShutter = 0;
			int index;
			for(index = 0 ; index < obj.size() ; index++) {
				// A column switch happens once a column holds more than pzMaxBlockItems items, so
				// with 4 each column takes 5 items. Items left over after the last column are
				// dropped by the break.
				if(pzMaxBlockItems != -1 && mcountShutter > pzMaxBlockItems) {
					// move on to the next block column
					blockIteration++;
					if(blockIteration > 0) {
						// Columns start at multiples of the column width: with 180 px columns the
						// second column starts at x 180.
						pzTextLeftOffset = pzBlockW * blockIteration;
					}

					if(blockIteration >= pzNumOfBlocks) {
						break;
					}

					mcountShutter = 0;
					pzTextTopOffset = prvTextTopOffset;
				}

				HashMap subHash = (HashMap) obj.get(index);
				String primaryKey = (String) subHash.get(arrayComponents[0]);
				String secondaryKey = null;
				if(arrayComponents.length > 1) {
					secondaryKey = (String) subHash.get(arrayComponents[1]); // supporting secondary key
				}

				// set custom text properties
				SpannableStringBuilder titleSharper = new SpannableStringBuilder(primaryKey);
				ForegroundColorSpan fcs = new ForegroundColorSpan(pzNormalTextColor);
				titleSharper.setSpan(fcs, 0, primaryKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// data subtitle color
				if(secondaryKey != null && !secondaryKey.equalsIgnoreCase("")) {
					// The first occurrence is used. When the subtitle is not found, indexOf gives
					// -1, setSpan throws, and the subtitle styling is skipped.
					int start3 = primaryKey.indexOf(secondaryKey);
					try {
						titleSharper.setSpan(new RelativeSizeSpan(0.8f), start3, primaryKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						titleSharper.setSpan(new ForegroundColorSpan(pzSubtitleTextColor), start3, primaryKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch(Exception ex) {
						// Ignore when the subtitle is not part of the main string
					}
				}

				TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
				textPaint.setTypeface(mainTypeface);
				textPaint.setTextSize(fontSize[0]);
				textPaint.setColor(pzNormalTextColor);
				textPaint.setTextAlign(Paint.Align.LEFT);

				StaticLayout originalString = new StaticLayout(titleSharper, textPaint, pzBlockW, pzTextAlignment, 1.0f, 0.0f, true);

				int layoutX = pzTextLeftOffset;
				if(!pzUseBlocks) {
					// Without blocks the left offset is the centre line, so half the layout width
					// is subtracted. Example: centre 200 with a 200 px layout gives x 100.
					layoutX = pzTextLeftOffset - (originalString.getWidth() / 2);
				}

				HashMap staticLayout = new HashMap();
				staticLayout.put("textY", pzTextTopOffset);
				staticLayout.put("textX", layoutX);
				staticLayout.put("layout", originalString);

				// Example: top 90 with a 40 px layout and a 30 px bottom offset puts the next item
				// at 90 + 5 + 40 + 30 = 165.
				pzTextTopOffset = pzTextTopOffset + 5 + originalString.getHeight() + pzTextBottomOffset;
				staticLayoutContainer.add(staticLayout);

				mcountShutter++;
			}

			// the image height follows the last text offset only when every item was laid out
			if(index >= obj.size()) {
				prvTextTopOffset = pzTextTopOffset;
			}

			if(staticLayoutContainer.size() > 0) {
				// For a 9-patch, 70 px is added below the last offset: 400 gives a 470 px high
				// bitmap.
				int mSlimImageH = (cH == -1) ? prvTextTopOffset + 70 : cH;

				// Create the base bitmap and its canvas
				Bitmap b = Bitmap.createBitmap(cW, mSlimImageH, Bitmap.Config.ARGB_8888);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// This overload tags the bitmap with the display's density; the bitmap created
					// just above is discarded.
					b = Bitmap.createBitmap(display, cW, mSlimImageH, Bitmap.Config.ARGB_8888);
				}
				Canvas c = new Canvas(b);

				try {
					// set custom Bounds for 9Patch image
					Rect imageBounds = new Rect(0, 0, cW, b.getHeight());

					c.save();
					targetDrawable.setBounds(imageBounds);
					targetDrawable.draw(c);
					c.restore();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Paint the text layouts onto the image
				for (Object item : staticLayoutContainer) {
					HashMap rHash = (HashMap) item;
					Integer layoutLeft = (Integer) rHash.get("textX");
					Integer layoutTop = (Integer) rHash.get("textY");
					StaticLayout sLayout = (StaticLayout) rHash.get("layout");

					c.save();
					c.translate(layoutLeft, layoutTop);
					sLayout.draw(c);
					c.restore();

					// draw pzBeforeDrawable left of the text
					if(pzBeforeDrawable != null) {
						Bitmap mBitmap = null;
						if(pzBeforeDrawable instanceof BitmapDrawable) {
							BitmapDrawable __bD = ((BitmapDrawable) pzBeforeDrawable);

							if (__bD.getBitmap() != null) {
								mBitmap = __bD.getBitmap();
							}
						}

						// A drawable that is not a bitmap is rasterised at its intrinsic size, or
						// at 1x1 when it has none.
						if(mBitmap == null) {
							if (pzBeforeDrawable.getIntrinsicWidth() > 0 && pzBeforeDrawable.getIntrinsicHeight() > 0) {
								mBitmap = Bitmap.createBitmap(pzBeforeDrawable.getIntrinsicWidth(), pzBeforeDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
							} else {
								mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
							}

							Canvas canvasOfTv = new Canvas(mBitmap);
							pzBeforeDrawable.setBounds(0, 0, canvasOfTv.getWidth(), canvasOfTv.getHeight());
							pzBeforeDrawable.draw(canvasOfTv);
						}
						// The icon goes 10 px left of the text layout, top-aligned with it.
						c.drawBitmap(mBitmap, (layoutLeft - (mBitmap.getWidth() + 10)), layoutTop, null);
					}
				}

				return b;
			} else {
				return null;
			}

		}

		return null;
	}

	/**
	 * Returns a map of unit and rounded integer distance. Values under 1000 stay in metres: 850.4
	 * gives "m" and 850. From 1000, one division by 1000 returns km: 12345 gives "km" and 12. Zero
	 * or negative input skips the loop and returns "m" with the rounded value.
	 */
	public static HashMap parseReadableDistanceWithIteration(float rawDistance, int iteration) {
		String[] measureUnits = {"km", "km"};
		HashMap result;

		while (rawDistance > 0) {
			float temporalDistance = (float) rawDistance / (float) 100 / (float) 10;

			if (rawDistance >= 1000 && iteration <= 1) {
				if (temporalDistance < 1000) { // Break the loop at end of lower values
					result = new HashMap();
					result.put("iteration", measureUnits[iteration]);
					result.put("distance", Math.round(temporalDistance * 10 / 10));
					return result;
				}

				iteration++;
				rawDistance = temporalDistance;
				continue;
			}

			if (rawDistance < 1000) {
				result = new HashMap();
				result.put("iteration", "m");
				result.put("distance", Math.round(rawDistance));
				return result;
			}

			if (iteration > 1) {
				result = new HashMap();
				result.put("iteration", measureUnits[1]);
				result.put("distance", Math.round(rawDistance));
				return result;
			}
		}

		result = new HashMap();
		result.put("iteration", "m");
		result.put("distance", Math.round(rawDistance));
		return result;
	}

	// Shortens a like count, e.g. 38000 -> 38k
	public static String parseLikeCountWithIteration(int rawNumericLikeCount, int iteration) {
		String[] valUnits = {"k", "m", "b", "t"};

		// Divides by 1000 with integer arithmetic until the quotient is under 1000, and the number
		// of divisions picks the suffix. Example: 1999 gives "1k", and 2500000 gives 2500 and then
		// 2, so "2m"; fractions are dropped. Values under 1000 are returned unchanged, and 0 or
		// negative input returns an empty string.
		while (rawNumericLikeCount > 0) {
			long temporalNumber = ((long) rawNumericLikeCount / 100) / (long) 10;

			int isRound = ((temporalNumber * 10) % 10 == 0) ? 1 : 0;
			if (rawNumericLikeCount >= 1000) {
				if (temporalNumber < 1000) { // Break the loop at end of lower values
					int fNError = (temporalNumber > 99.9 || (isRound == 1) || (temporalNumber > 9.99)) ? ((int) temporalNumber * 10 / 10) : (int) temporalNumber;
					return String.format("%d%s", fNError, valUnits[iteration]);
				} else {
					iteration++;
					rawNumericLikeCount = (int) temporalNumber;
				}
				continue;
			}

			if (rawNumericLikeCount < 1000) {
				return String.format("%d", rawNumericLikeCount);
			}
		}

		return "";
	}

	/**
	 * Finds the row whose _id equals rawData's "_id", which must be a String, and reads the first
	 * requested column as an int. Only 1 counts as a favourite, and no row gives false. The cursor
	 * is closed before returning.
	 */
	public static boolean getFavorite(HashMap<String, ?> rawData, String tableReference, String columnReference) {
		String[] columns = { columnReference };
		String[] parameters = { (String)rawData.get("_id") };
		Cursor c = pzDatabaseManager.getInstance().selectQuery(tableReference, columns, null, "_id = ?", parameters);
		boolean resultStatus;

		if(c.getCount() > 0) {
			c.moveToFirst();
			resultStatus = (c.getInt(0) == 1) ? true : false ;
		}
		else {
			resultStatus = false;
		}

		c.close();
		return resultStatus;
	}

	public static boolean setFavorite(String tableReference, ContentValues cv, String pId, String[] pIdArray) {
		// True only when performUpdate reports exactly one row, so zero or several updated rows
		// both give false.
		return (pzDatabaseManager.getInstance().performUpdate(tableReference, cv, pId, pIdArray) == 1);
	}

	public static boolean canResolveIntent(Context context, Intent intent) {
		List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, 0);
		// Counts every matching activity, unlike isUriAvailable, which asks for a single resolved
		// activity for a view intent.
		return (resolveInfo != null && !resolveInfo.isEmpty());
	}

	/**
	 * Sets mainTypeFace on every TextView below view, Button and EditText included. Children on
	 * which getDeclaredMethod finds a getChildCount method are treated as groups, cast to
	 * ViewGroup and visited in turn. view itself must be a ViewGroup, and a null typeface leaves
	 * every font unchanged.
	 */
	public static void assignFontToChildsOf(View view, Typeface mainTypeFace) {
		ViewGroup vGroup = (ViewGroup) view;
		if(vGroup.getChildCount() > 0) {
			for(int i = 0 ; i < vGroup.getChildCount() ; i++) {
				if (vGroup.getChildAt(i) instanceof TextView) {
					TextView vTextView = (TextView) vGroup.getChildAt(i);
					if (mainTypeFace != null) {
						vTextView.setTypeface(mainTypeFace);
					}
				}
				else if(getDeclaredMethod(vGroup.getChildAt(i), "getChildCount", null)!= null) {
					assignFontToChildsOf((ViewGroup)vGroup.getChildAt(i), mainTypeFace);
				}
			}
		}
	}

	/**
	 * Searches first the methods declared on the object's own class, non-public ones included,
	 * then the public methods, inherited ones included. Returns null when neither search finds the
	 * name with those parameter types, so a non-public inherited method is never found.
	 */
	public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes)
	{
		Method method = null;
		try {
			method = object.getClass().getDeclaredMethod(methodName, parameterTypes);
		} catch (Exception e) {
			try {
				method = object.getClass().getMethod(methodName, parameterTypes);
			} catch (Exception e2) {
				method = null;
			}
		}
		return method;
	}

	/**
	 * Returns the name of the first public field of kind whose Integer value equals the view's id,
	 * or an empty string when none does. int fields come back boxed from Field.get, so they match
	 * too. The fields must be static, since they are read with a null target. Example: a view
	 * whose id equals R.id.title's value returns "title".
	 */
	public static String getIDName(View view, Class<?> kind) throws IllegalAccessException
	{
		String retval = "";
		Integer pzRandomID1 = view.getId();

		Field[] fields = kind.getFields();
		for( int i=0; i<fields.length; i++ ) {
			Object fieldVal = fields[i].get(null);
			if( fieldVal!=null && fieldVal instanceof Integer && ((Integer)fieldVal).intValue() == pzRandomID1.intValue() ) {
				retval = fields[i].getName();
				break;
			}
		}

		return retval.toString();
	}

	/**
	 * Copies the cursor's current row, which the caller must already have positioned, into a map
	 * keyed by column name. Each value is read as a string and stored as a JsonObject or JsonArray
	 * when it parses as one; "42" stays the string "42". The first column whose name contains
	 * "_name" is also stored under "indexer_name". Columns that fail to read are skipped, and a
	 * cursor without columns gives null.
	 */
	public static HashMap<String, Object> cursorToHashMap(Cursor c) {
		HashMap<String, Object> dataValues = new HashMap<String, Object>();
		if(c.getColumnCount() > 0) {
			for(int i = 0; i < c.getColumnCount(); i++) {
				try {
					String impactField = c.getString(i);
					Object jVersion = impactField;

					try {
						jVersion = JsonObject.readFrom(impactField);
						if (jVersion == null)
							jVersion = impactField;
					} catch (Exception ex1) {
						try {
							JsonArray jAVersion = JsonArray.readFrom(impactField);
							if (jAVersion != null)
								jVersion = jAVersion;
						} catch (Exception ex2) {
							// keep the plain string value
						}
					}

					dataValues.put(c.getColumnName(i), jVersion);
					String item = c.getColumnName(i);
					if(item.contains("_name") && !dataValues.containsKey("indexer_name"))
						dataValues.put("indexer_name", jVersion);
				} catch(Exception ex) {
					continue;
				}
			}
		}
		else {
			dataValues = null;
		}
		return dataValues;
	}

	/**
	 * Copies each top-level key, keeping org.json's own value objects such as nested JSONObject,
	 * JSONArray, boxed numbers and JSONObject.NULL. A failure part way through returns the keys
	 * copied so far.
	 */
	public static HashMap<String, Object> jsonObjectToHashMap(JSONObject jsonObject) {
		HashMap<String, Object> dataValues = new HashMap<String, Object>();
		try {
			Iterator itr = jsonObject.keys();
			if(itr.hasNext()) {
				while (itr.hasNext()) {
					String key = (String) itr.next();
					dataValues.put(key, jsonObject.get(key));
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return dataValues;
	}

	/* Overload for minimal-json JsonObject */
	public static HashMap<String, Object> jsonObjectToHashMap(JsonObject jsonObject) {
		HashMap<String, Object> dataValues = new HashMap<String, Object>();
		try {
			Iterator<JsonObject.Member> itr = jsonObject.iterator();
			if(itr.hasNext()) {
				while (itr.hasNext()) {
					String key = ((JsonObject.Member) itr.next()).getName();
					if(jsonObject.get(key).isString()) {
						dataValues.put(key, jsonObject.get(key).asString());
					}
					else if(jsonObject.get(key).isArray()) {
						dataValues.put(key, jsonObject.get(key).asArray());
					}
					else if(jsonObject.get(key).isObject()) {
						dataValues.put(key, jsonObject.get(key).asObject());
					}
					else if(jsonObject.get(key).isNumber()) {
						try {
							dataValues.put(key, jsonObject.get(key).asInt());
						} catch(Exception ex) {
							try {
								// long type reference
								dataValues.put(key, jsonObject.get(key).asLong());
							} catch(Exception exl) {
								dataValues.put(key, jsonObject.get(key).asDouble());
							}
						}
					}
					else if(jsonObject.get(key).isBoolean()) {
						dataValues.put(key, jsonObject.get(key).asBoolean());
					}
					else {
						dataValues.put(key, jsonObject.get(key));
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return dataValues;
	}

	public static String getIteratorKeyMatch(Iterator<?> itr, String search){
		// Defaults to a substring match.
		return getIteratorKeyMatch(itr, search, false);
	}

	/**
	 * Consumes the iterator up to the first String element or JsonObject member name that contains
	 * search, or equals it ignoring case when exactMatch is set. Other element types are skipped.
	 * The substring test is case-sensitive: "name" finds "art_name" but not "Name". Returns null
	 * when nothing matches.
	 */
	public static String getIteratorKeyMatch(Iterator<?> itr, String search, boolean exactMatch) {
		while(itr.hasNext()) {
			String testKey = null;
			Object o = itr.next();
			if(o instanceof String) {
				testKey = ((String) o);
				boolean mouseWildMove = (exactMatch) ? testKey.equalsIgnoreCase(search) : testKey.contains(search);
				if(mouseWildMove) {
					return testKey;
				}
			}
			else if(o instanceof JsonObject.Member) {
				testKey = ((JsonObject.Member) o).getName();
				boolean mouseWildMove = (exactMatch) ? testKey.equalsIgnoreCase(search) : testKey.contains(search);
				if(mouseWildMove) {
					return testKey;
				}
			}
		}
		return null;
	}

	// Collects the values stored under a key in a JsonArray of objects or an ArrayList of HashMaps
	public static ArrayList<String> getArrayValues(Object incomingObjectType, String buffer) {
		// A JsonArray is turned into maps through jsonObjectToHashMap, ignoring elements that are
		// not objects; an ArrayList is used as it is, and any other type gives an empty list.
		// Values under a key equal to buffer, ignoring case, are collected. Array entries become
		// distinct strings, with numbers as int text and other entries skipped; objects become
		// JSON text and strings are added unchanged. Only array entries are deduplicated: maps
		// holding [1,2] and [2,3] give ["1","2","3"].
		ArrayList<String> mArray = new ArrayList<>();
		ArrayList arrayHashMap = new ArrayList();

		if(incomingObjectType instanceof JsonArray) {
			for (JsonValue item : (JsonArray) incomingObjectType) {
				if(item.isObject()) {
					// push to ArrayList<HashMap> for every cycle
					JsonObject object = item.asObject();
					HashMap dataObj = jsonObjectToHashMap(object);
					arrayHashMap.add(dataObj);
				}
			}
		}
		else if(incomingObjectType instanceof ArrayList) {
			arrayHashMap = (ArrayList)incomingObjectType;
		}

		for(int i = 0 ; i < arrayHashMap.size() ; i++) {
			HashMap checkHash = ((arrayHashMap.get(i) instanceof HashMap) ? (HashMap) arrayHashMap.get(i) : null);
			if (checkHash != null) {
				for (Object key2 : ((HashMap<String, Object>) checkHash).keySet()) {
					if (String.valueOf(key2).equalsIgnoreCase(buffer)) {
						if(checkHash.get(key2) instanceof JsonArray) {
							for (JsonValue subString : (JsonArray) checkHash.get(key2)) {
								String extracted = null;
								if(subString.isNumber()) {
									extracted = String.format("%d", subString.asInt());
								}
								else if(subString.isString()) {
									extracted = subString.asString();
								}

								if(extracted != null) {
									if (!mArray.contains(extracted))
										mArray.add(extracted);
								}
							}
						}
						else if(checkHash.get(key2) instanceof JsonObject) {
							String extracted = ((JsonObject) checkHash.get(key2)).toString();
							mArray.add(extracted);
						}
						else if(checkHash.get(key2) instanceof String) {
							mArray.add(String.format("%s", checkHash.get(key2)));
						}
					}
				}
			}
		}

		return mArray;
	}

	/**
	 * Returns the first map whose value under buffer, with the key matched ignoring case, equals
	 * compareMatch as text ignoring case, so Integer 5 matches "5". Every list element must be a
	 * HashMap. Input that is not a list, or no match, gives null.
	 */
	public static Object getArrayValueForKeyAndMatch(Object incomingObjectType, String buffer, Object compareMatch) {
		if(incomingObjectType instanceof ArrayList) {
			int iteratorSize = ((ArrayList) incomingObjectType).size();
			for(int i = 0 ; i < iteratorSize ; i++) {
				HashMap extractedData = (HashMap) ((ArrayList) incomingObjectType).get(i);
				for (String key : ((HashMap<String, Object>) extractedData).keySet()) {
					if(key.equalsIgnoreCase(buffer)) {
						String foundMatch = String.valueOf(extractedData.get(key));
						if(foundMatch.equalsIgnoreCase(String.valueOf(compareMatch))) {
							return extractedData;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Counts every element, members or not, so the index follows the source's iteration order.
	 * Example: members a, b, c with "B" give 1. The iterator is consumed up to the match, and null
	 * or no match gives -1.
	 */
	public static int getIndexOfValueInIterator(Iterator<?> iterator, String valueOf) {
		if(iterator != null) {
			int i = 0;
			while(iterator.hasNext()) {
				Object o = iterator.next();
				if(o instanceof JsonObject.Member) {
					String key = ((JsonObject.Member) o).getName();
					if(key.equalsIgnoreCase(valueOf)) {
						return i;
					}
				}
				i++;
			}
		}
		return -1;
	}

	/**
	 * Drains the iterator into a new list in order; a null iterator gives an empty list.
	 */
	public static List<?> parseIteratorToList(Iterator<?> iterator) {
		List list = new ArrayList();
		if(iterator != null) {
			while(iterator.hasNext()) {
				list.add(iterator.next());
			}
		}
		return list;
	}

	/**
	 * With an Integer target, each entry is compared as an int, with numeric strings parsed; with
	 * any other target, entries are compared as text ignoring case. Example: 7 in ["3", 7] gives
	 * 1. A non-numeric string entry under an Integer target throws NumberFormatException.
	 */
	public static int getIndexOfKeyValueInJsonArray(Object valueId, JsonArray array) {
		if(array.size() > 0) {
			int i = 0;
			for(JsonValue id : array) {
				boolean isDifferent;
				if(valueId instanceof Integer) {
					int dId = id.isNumber() ? id.asInt() : Integer.valueOf(id.asString());
					isDifferent = (dId != ((Integer) valueId).intValue());
				}
				else {
					String testID = id.isNumber() ? String.format("%d", id.asInt()) : id.asString();
					isDifferent = !testID.equalsIgnoreCase(String.valueOf(valueId));
				}

				if(isDifferent) {
					i++;
				}
				else {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the list position of the first map whose value under buffer equals compareMatch.
	 * Both sides are parsed as ints first, so a non-numeric value or target throws before the text
	 * comparison after || is reached. Maps without the key still count toward the position.
	 */
	public static int getIndexOfKeyValue(String buffer, Object compareMatch, List<HashMap<String, ?>> subDataByCategory) {
		int i = 0;
		for (Map<String, ?> category : subDataByCategory) {
			if (category.keySet().contains(buffer)) {
				Object currentVal = category.get(buffer);
				if (Integer.parseInt(String.valueOf(currentVal)) == Integer.valueOf(String.valueOf(compareMatch)) ||
						String.valueOf(currentVal).equalsIgnoreCase(String.valueOf(compareMatch))) {
					return i;
				}
			}
			i++;
		}
		return -1;
	}

	/**
	 * Returns the position, inside the JsonArray stored under buffer, of the first entry equal to
	 * compareMatch, searching map by map; [{"ids":[4,9]}] with 9 gives 1. A value that is not a
	 * JsonArray prints a ClassCastException and that map is skipped.
	 */
	public static int getIndexOfKeyValue(String buffer, Object compareMatch, List<HashMap<String, ?>> subDataByCategory, final Boolean isPrimarySecondary) {
		for (Map<String, ?> category : subDataByCategory) {
			if (category.keySet().contains(buffer)) {
				Object currentVal = category.get(buffer);
				try {
					JsonArray coma = (JsonArray) currentVal;
					int i = 0;
					for(JsonValue res : coma) {
						if(res.asInt() == Integer.parseInt(String.valueOf(compareMatch))) {
							return i;
						}
						i++;
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return -1;
	}

	/**
	 * Uses equals, so Integer 5 does not match "5", and a null element throws
	 * NullPointerException.
	 */
	public static int getIndexOfValue(ArrayList<?> array, Object findMe) {
		int indexer = 0;
		if(array != null && array.size() > 0) {
			for(Object item : array) {
				if(item.equals(findMe))
					return indexer;
				else
					indexer++;
			}
		}
		return -1;
	}

	/**
	 * Compares as text: string entries as they are, numbers as int text, and other entries as
	 * empty text. So findMe 5 matches both "5" and 5, and the case of letters matters.
	 */
	public static int getIndexOfValue(JsonArray array, Object findMe) {
		if(array != null && array.size() > 0) {
			int indexer = 0;
			for (JsonValue localID : array) {
				String parsedStringID = String.valueOf(findMe);
				String foundLocalID = "";
				if(localID.isString()) {
					foundLocalID = localID.asString();
				}
				else if(localID.isNumber()) {
					foundLocalID = String.valueOf(localID.asInt());
				}

				if(foundLocalID.equals(parsedStringID))
					return indexer;
				else
					indexer++;
			}
		}
		return -1;
	}

	public static String createCompiledName(HashMap<String, ?> data, String action) {
		// The shorter overloads chain down to the full one with these defaults: action placed
		// before the name, the " live" suffix enabled, no country code, and keys prefixed "art_".
		return createCompiledName(data, action, false);
	}

	public static String createCompiledName(HashMap<String, ?> data, String action, Boolean insertLastWordPluralAfter) {
		return createCompiledName(data, action, insertLastWordPluralAfter, true);
	}

	public static String createCompiledName(HashMap<String, ?> data, String action, Boolean insertLastWordPluralAfter, Boolean parseLiveFlag) {
		return createCompiledName(data, action, insertLastWordPluralAfter, parseLiveFlag, false, "art");
	}

	/**
	 * Builds a display name from the <type>_* keys, each step working on the previous result.
	 * Example with type "art": name "Band", project "%@ Trio", live 1, mc "1" and action "with"
	 * (placed before) give "with Band Trio live".
	 */
	public static String createCompiledName(HashMap<String, ?> data, String action, Boolean insertLastWordPluralAfter, Boolean parseLiveFlag, Boolean optionDevFlagCountry, String type){
		String compiledName = (String) data.get(type + "_name");

		if(data.get(type + "_b2b_string") != null) {
			compiledName = String.format("%s%s", (String) compiledName, data.get(type + "_b2b_string"));
		}

		// A template with no placeholder drops the name, and any other % sequence in it is read by
		// String.format.
		if(data.get(type + "_project_name") != null && ! ((String)data.get(type + "_project_name")).equalsIgnoreCase("") ) {
			// turn %@ placeholders into %s
			compiledName = String.format(((String)data.get(type + "_project_name")).replace("%@", "%s"), (String) compiledName);
		}

		if(data.containsKey("sort_live") || data.containsKey(type + "_live")) {
			// sort_live wins over <type>_live. The value can be an Integer, a numeric String, or a
			// JsonArray whose first entry is read.
			Object dLive = (data.get("sort_live") != null) ? data.get("sort_live") : data.get(type + "_live");
			Integer dIsLive = 0;
			if(dLive instanceof Integer) {
				dIsLive = (Integer) dLive;
			}
			else if(dLive instanceof String) {
				dIsLive = Integer.parseInt((String) dLive);
			}
			else {
				if( dLive instanceof JsonArray) {
					dIsLive = ((JsonArray)dLive).get(0).isNumber() ? ((JsonArray)dLive).get(0).asInt() : Integer.parseInt(((JsonArray)dLive).get(0).asString());
				}
			}

			if(parseLiveFlag == true && dIsLive == 1) {
				// The check is case-sensitive, so a name already holding "Live" still gets "
				// live".
				if(compiledName.contains("live") == false) {
					compiledName = String.format("%s live", compiledName);
				}
			}
		}

		//plural
		if(data.containsKey(type + "_mc") && Integer.valueOf((String) data.get(type + "_mc")) == 1 && action != null) {
			if(insertLastWordPluralAfter) {
				// Without a B2B Switch
				compiledName = String.format("%s %s", (String) compiledName, action);
				// With Switch | Optional
				if(data.get(type + "_b2b_string") != null) {
					compiledName += "s";
				}
			}
			else {
				compiledName = String.format("%s %s", action, (String) compiledName);
			}
		}

		// The country code is added in parentheses, as in "Band (de)", unless it is an allowed
		// code, empty, or the text "null".
		if (optionDevFlagCountry) {
			String fieldCountry = String.format("%s_country", type);
			if (data.containsKey(fieldCountry) && data.get(fieldCountry) instanceof String
					&& !((String) data.get(fieldCountry)).equalsIgnoreCase("null") && !((String) data.get(fieldCountry)).equalsIgnoreCase("")) {
				String countryCode = ((String) data.get(fieldCountry));
				String[] allowedCodes = {"nl"};

				// Iterate through the allowedCodes array
				Boolean activateFlag = false;
				int codeIndex = 0;
				while (codeIndex <= allowedCodes.length - 1) {
					if (countryCode.equalsIgnoreCase(allowedCodes[codeIndex])) {
						activateFlag = true;
						break;
					}

					codeIndex++;
				}

				// append the country code unless it is an allowed one
				if (activateFlag == false) {
					compiledName = String.format("%s (%s)", (String) compiledName, data.get(fieldCountry));
				}
			}
		}
		return compiledName;
	}

	/**
	 * Only SUCCESS returns true, so Play services that are installed but out of date, disabled or
	 * updating also give false.
	 */
	public static boolean isGooglePlayInstalled(Activity activity) {
		return (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS);
	}
}

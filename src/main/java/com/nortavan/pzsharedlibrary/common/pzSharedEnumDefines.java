/*
 * Holds constants shared across the library: a preferences file name and stored-value keys, image
 * size limits, request codes, date patterns, platform permission names and the permission state
 * values that pzBaseActivity compares stored answers against. Every field is public static final
 * and nothing is computed at runtime.
 */
package com.nortavan.pzsharedlibrary.common;

public class pzSharedEnumDefines {

	public static final String    PREFS_NAME = "pzSharedAppPrefs";
	/**
	 * Format pattern with one %s slot, filled through String.format to build a path under
	 * Android/data.
	 */
	public static final String  DATA_PATH = "/Android/data/%s/";

	/**
	 * These are boxed Integer constants, which unbox to int wherever they are used in arithmetic.
	 */
	public static final Integer MAX_SIZE = 2000;
	public static final Integer INSTA_SIZE = 1080;
	public static final Integer INSTA_MIN_SIZE = 640;

	public static final String HASH_KEY = "pzAppHash";
	public static final String REG_HASH = "pzRegisteredHash";
	public static final String TICKET_KEY = "pzTicketURL";
	public static final String CASHLESS_KEY = "pzCashlessURL";
	public static final Integer TIMETABLE_MULTIPLY = 5;

	public static final Integer DIALOG_BLUR_TAG = 342;

	public static final String SCHEDULE_PUBLIC_KEY = "pzSchedulePublic";

	/**
	 * Format string with one %s placeholder in its path, for use with String.format.
	 */
	public static final String FB_GRAPH_PICTURE_LARGE_URL = "https://graph.facebook.com/%s/picture?type=large";

	/**
	 * Three distinct codes, 0 to 2, for the database check type.
	 */
	public static final Integer DatabaseCheckType_NONE = 0;
	public static final Integer DatabaseCheckType_WIN = 1;
	public static final Integer DatabaseCheckType_FLYER = 2;


	/**
	 * Date patterns: output without a zone, input ending in a zone designator, and a month-first
	 * date with no time.
	 */
	public static final String      DEFAULT_OUTPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String      DEFAULT_INPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";
	public static final String      AMERICAN_OUTPUT_DATE_FORMAT = "MM/dd/yyyy";

	/**
	 * Each string below is the key under which a value is stored, so renaming one leaves values
	 * saved under the old key unread.
	 */
	public static final String FIRST_LAUNCH_KEY = "pzFirstLaunch2015";
	public static final String POI_MAIN_KEY = "pzFloorplanPOI";
	public static final String POI_CAMP_KEY = "pzCampPOI";
	public static final String POI_PARKING_KEY = "pzParkingPOI";
	public static final String POI_PARK_KEY = "pzParkPOI";
	public static final String ART_TIME_DISPLAY = "pzTimeDisplay";
	public static final String ART_SORT = "pzArtistSort";
	public static final String NOTIF_KEY = "pzNotifications";
	public static final String FB_INVITE_IDS = "pzFriendInviteIds";
	public static final String UPDATE_KEY = "pzLastUpdate";
	public static final String AUTO_UPDATE_KEY = "pzAutoUpdate";
	public static final String MUS_VISIBLE_KEY = "pzLivesetsEnabled";
	public static final String MERCH_VISIBLE_KEY = "pzMerchandise";
	public static final String FP_VISIBLE_KEY = "pzFloorplanVisible";
	public static final String FP_SHOW = "pzFloorplanShow";
	public static final String FP_VERSION = "pzFloorplanVersion";
	public static final String FP_L_VERSION = "pzFloorplanLegendVersion";
	public static final String FP_SAVED = "pzFloorplan";
	public static final String INTERVIEWS_KEY = "pzInterviewEnabled";
	public static final String TT_VISIBLE_KEY = "pzTimetableVisible";
	public static final String TT_SHOW = "pzTimetableVisible";
	public static final String SHOW_HOME_EXPLAIN = "pzHomeExplainShow";
	public static final String SHOW_EXPLAIN = "pzExplainShow";
	public static final String LAUNCH_UPDATE_2015_KEY = "pzUpdate2015v1";
	public static final String REG_DEV = "pzRegisteredDevice";
	public static final String REG_USR = "pzRegisteredUser";
	public static final String USE_BEACONS = "pzUseBeacons";
	public static final String LIVESTREAM_KEY = "pzLivestream";


	/**
	 * Request codes only need to differ from one another so that results can be told apart.
	 */
	public static final int ALERT_REQUEST_CODE = 585;

	/**
	 * Platform permission name strings, in the form Android's permission APIs expect.
	 */
	public static final String CAMERA_PERMISSION_KEY = "android.permission.CAMERA";
	public static final String WRITE_EXTERNAL_PERMISSION_KEY = "android.permission.WRITE_EXTERNAL_STORAGE";
	public static final String READ_EXTERNAL_PERMISSION_KEY = "android.permission.READ_EXTERNAL_STORAGE";

	public static final String SENT_TOKEN_TO_SERVER = "pzSentTokenToServer";
	public static final String REGISTRATION_COMPLETE = "pzRegistrationComplete";
	public static final String REGISTRATION_FAILED = "pzRegistrationFailed";

	/**
	 * prefs.getInt returns an int, so when pzBaseActivity compares a stored answer with these
	 * states, the comparison unboxes and goes by value.
	 */
	public static final Integer PERMISSION_PENDING = -1;
	public static final Integer PERMISSION_GIVEN = 0;
	public static final Integer PERMISSION_DENIED = 1;

	public static final int PERMISSION_REQUEST = 123;
	public static final int PERMISSION_BLUETOOTH_REQUEST = 125;

	/**
	 * A library-defined key string, unlike the two platform permission names after it.
	 */
	public static final String LOCATION_PERMISSION_KEY = "pzLocationPermission";
	public static final String LOCATION_FINE_PERMISSION_KEY = "android.permission.ACCESS_FINE_LOCATION";
	public static final String LOCATION_COARSE_PERMISSION_KEY = "android.permission.ACCESS_COARSE_LOCATION";
	/**
	 * Fifteen single-letter strings, a through o, in order.
	 */
	public static final String[] NOTIFICATION_APPEND  = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o"};

}

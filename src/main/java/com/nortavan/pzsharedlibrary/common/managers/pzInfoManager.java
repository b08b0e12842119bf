/*
 * Collects user, device and favourites data, encodes it as one JSON string in a "post" form field,
 * and sends it with AQuery to URLs the caller supplies. initInstance fills the static instance and
 * creates the static AQuery object that every request uses, so it must run before any do...
 * method. Most do... methods set mType and send through sendInfoUsingAQuery, whose callback passes
 * the reply to processObject. There, mType decides whether the reply is a favourite count or
 * registration flags to store. The friends-attending, handler-based GCM and gallery requests use
 * their own callbacks, but every request still goes through generatePostObject and
 * attachTokenToCallback.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.facebook.HttpMethod;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class pzInfoManager
{

    private static pzInfoManager instance;
    /**
     * Static and set only once: the first context passed to either constructor is kept, and later
     * ones are ignored.
     */
    protected static Context mContext;
    protected static AQuery aq;
    /**
     * When it is non-null, attachTokenToCallback makes every request a POST carrying this token.
     * Only the three-argument initInstance sets it.
     */
    protected static String mAccessToken = null;
    /**
     * Kept so that processObject can reach it when the favoriteCount reply arrives; each later
     * call replaces it.
     */
    private pzFavoriteRegisterHandler favoriteHandler;
    /**
     * Kind of the most recent do... call. processObject reads it when a reply arrives; it is not
     * stored with each request.
     */
    protected String mType = null;
    /**
     * Preferences supplied by the caller. When set, generatePostObject and appPrefs use them
     * instead of any others.
     */
    protected SharedPreferences mSharedPrefs = null;
    /**
     * When true, name and email are added both to the requested Facebook fields and to the bundle
     * sent.
     */
    private boolean storeUserInfo = false;

    public pzInfoManager(Context context)
    {
	if (mContext == null)
	{
	    mContext = context;
	}
    }

    public pzInfoManager(Context context, SharedPreferences sharedPrefs)
    {
	if (mContext == null)
	{
	    mContext = context;
	}
	mSharedPrefs = sharedPrefs;
    }

    /**
     * Only the first call to any initInstance form has an effect. Later calls leave the instance,
     * the AQuery object and the token unchanged.
     */
    public static void initInstance(Context context) {
		if (instance == null) {
			instance = new pzInfoManager(context);
			aq = new AQuery(context);
		}
	}

	public static void initInstance(Context context, SharedPreferences sharedPrefs) {
		initInstance(context, sharedPrefs, null);
	}

	public static void initInstance(Context context, SharedPreferences sharedPrefs, String oauthToken) {
		if (instance == null) {
			instance = new pzInfoManager(context, sharedPrefs);
			aq = new AQuery(context);
			mAccessToken = oauthToken;
		}
	}

    /**
     * Returns null until initInstance has run.
     */
    public static pzInfoManager getInstance()
    {
	return instance;
    }

    public void setStoreUserInfo(boolean save)
    {
	storeUserInfo = save;
    }

    /**
     * Builds "artists" from the art_sid values of the first list and "venues" from the ven_sid
     * values of the second. Items that are not HashMaps, or lack the key, are passed over.
     */
    public void sendFavorites(String url, ArrayList<?> listtwo, ArrayList<?> listthree)
    {
	Bundle bundle = new Bundle();
	String[] two = new String[listtwo.size()];
	int counttwo = 0;
	for (Object listObj : listtwo)
	{
	    if ((listObj instanceof HashMap))
	    {
		HashMap<String, Object> map = (HashMap<String, Object>) listObj;
		if (map.get("art_sid") != null)
		{
		    two[counttwo] = (String) map.get("art_sid");
		    counttwo++;
		}
	    }
	}

	String[] three = new String[listthree.size()];
	int countthree = 0;
	for (Object listObj : listthree)
	{
	    if ((listObj instanceof HashMap))
	    {
		HashMap<String, Object> map = (HashMap<String, Object>) listObj;
		if (map.get("ven_sid") != null)
		{
		    three[countthree] = (String) map.get("ven_sid");
		    countthree++;
		}
	    }
	}

	// An empty list leaves its key out of the bundle entirely.
	if (two.length > 0)
	{
	    bundle.putStringArray("artists", two);
	}
	if (three.length > 0)
	{
	    bundle.putStringArray("venues", three);
	}

	sendInfoUsingAQuery(bundle, url);
    }

    /**
     * Register user both facebook & device info
     */
    public void doRegisterAll(String url)
    {
	// mType is set before the task starts, because processObject reads it when the reply comes
	// back.
	mType = "all";
	pzInfoManager$pzRegisterAsyncTask task = new pzInfoManager$pzRegisterAsyncTask(this);
	// The Facebook lookup and the device lookup run in the task's background step, and the send
	// happens in its onPostExecute.
	task.execute(url);
    }

    public void doUserRegister()
    {
	// Only sets mType; no request is sent.
	mType = "user";
    }

    /**
     * Register device based off device info
     */
    public void doDeviceRegister(String url)
    {
	mType = "device";
	// If getDeviceInfo returns null, "device" holds null, and generatePostObject then leaves that
	// key out of the JSON.
	Bundle devInfo = getDeviceInfo();
	Bundle pZBundle = new Bundle();
	pZBundle.putBundle("device", devInfo);
	sendInfoUsingAQuery(pZBundle, url);
    }

    public void doFavoriteRegister(String url, Object object)
    {
	mType = "favorites";
	Bundle bundle = new Bundle();

	// A list is searched for art_o_id values, either inside each entry's day_artists list or on
	// the entry itself; day_artists wins when an entry has both. For example,
	// [{day_artists:[{art_o_id:5},{art_o_id:7}]},{art_o_id:9}] gives ["5","7","9"].
	if (object instanceof ArrayList<?>)
	{
	    ArrayList<HashMap<String, Object>> listOfMaps = (ArrayList<HashMap<String, Object>>) object;
	    ArrayList<String> ids = new ArrayList<String>();
	    if (listOfMaps.size() > 0)
	    {
		for (HashMap<String, Object> listMap : listOfMaps)
		{
		    if (listMap.containsKey("day_artists"))
		    {
			ArrayList<HashMap<String, Object>> innerMap = (ArrayList<HashMap<String, Object>>) listMap.get("day_artists");
			for(HashMap<String, Object> inner_map : innerMap)
			{
			    // String.valueOf turns a missing id into the text "null" rather than skipping it.
			    ids.add(String.valueOf(inner_map.get("art_o_id")));
			}
		    }
		    else if(listMap.containsKey("art_o_id"))
		    {
			ids.add(String.valueOf(listMap.get("art_o_id")));
		    }
		}
	    }
	    // With no ids, the bundle stays empty apart from the hash that generatePostObject adds.
	    if (ids.size() > 0)
	    {
		String[] idsList = new String[ids.size()];
		int count = 0;
		for (String id : ids)
		{
		    idsList[count] = id;
		    count++;
		}
		bundle.putStringArray("ids", idsList);
	    }
	}
	else if (object instanceof HashMap<?, ?>)
	{
	    @SuppressWarnings("unchecked")
	    HashMap<String, String> item = (HashMap<String, String>) object;
	    // A single map is sent as a nested object under "map". generatePostObject keeps only its
	    // String and Integer values there and lifts any list values to top-level keys.
	    bundle.putSerializable("map", item);
	}

	try
	{
	    sendInfoUsingAQuery(bundle, url);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Check which friends attend the given event
     */
    public void doFriendsAttendingCheck(String url, String eventId, ArrayList<?> friendIds, final pzFriendsAttendingHandler handler)
    {
	Bundle bundle = new Bundle();
	// Stored as a Serializable, so generatePostObject encodes it as a JSON array of objects; each
	// element must therefore be a HashMap.
	bundle.putSerializable("friends", friendIds);
	bundle.putString("event_id", eventId);

	try
	{
	    // When offline, nothing is sent and the handler is never called.
	    if (pzUtil.isOnline(mContext))
	    {
		Map<String, String> finalPostContent = generatePostObject(bundle, appPrefs());

		// Sets no mType and bypasses processObject; the reply goes only to the handler.
		AjaxCallback<String> cb = new pzInfoManager$FriendsAttendingCallback(this, handler);
		cb.url(url);
		cb.params(finalPostContent);
		cb.type(String.class);
		cb = attachTokenToCallback(cb);
		aq.ajax(cb);
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public void doFavoriteRegisterGetCount(String url, int venueId, int vendorId, pzFavoriteRegisterHandler handler)
    {
	// favoriteCount makes processObject read likes and status from the reply and pass them to
	// favoriteHandler, instead of storing flags.
	mType = "favoriteCount";
	favoriteHandler = handler;

	Bundle bundle = new Bundle();
	bundle.putInt("id", venueId);
	bundle.putInt("remove", vendorId);

	try
	{
	    sendInfoUsingAQuery(bundle, url);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public void doRegisterFriends(String url, ArrayList<String> friends)
    {
	mType = "friends";

	JsonArray dataToSubmit = new JsonArray();

	for (String hash : friends)
	{
	    dataToSubmit.add(hash);
	}

	Bundle bundle = new Bundle();
	// The ids travel as JSON text inside a string value. For friends a and b, the post holds
	// "ids":"[\"a\",\"b\"]", not a nested array.
	bundle.putString("ids", dataToSubmit.toString());

	try
	{
	    sendInfoUsingAQuery(bundle, url);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Submit location to server
     */
    public void doSubmitLocation(String url, Bundle pZBundle)
    {
	mType = "location";
	try
	{
	    // Bundle values of types that generatePostObject does not handle, such as Long, Boolean or
	    // Float, are left out of the post.
	    sendInfoUsingAQuery(pZBundle, url);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public void doSubmitGCMRegistrationID(String url, Bundle pZBundle)
    {
	mType = "gcm";
	try
	{
	    sendInfoUsingAQuery(pZBundle, url);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Unlike the two-argument form, this one leaves mType unchanged and reports through the
     * handler. An exception while building or queuing the request reports false at once, but being
     * offline reports nothing.
     */
    public void doSubmitGCMRegistrationID(String url, Bundle pZBundle, @NonNull final pzGcmRegistrationResultHandler handler)
    {
	try
	{
	    if (pzUtil.isOnline(mContext))
	    {
		Map<String, String> finalPostContent = generatePostObject(pZBundle, appPrefs());

		AjaxCallback<String> cb = new pzInfoManager$GcmRegistrationCallback(this, handler);
		cb.url(url);
		cb.params(finalPostContent);
		cb.type(String.class);
		cb = attachTokenToCallback(cb);
		aq.ajax(cb);
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    handler.onGCMRegistrationStatus(false);
	}
    }

    public void doEventRegister (String url, Bundle eventRegBundle)
    {
    	doEventRegister(url,eventRegBundle,null);
    }
    public void doEventRegister (String url, Bundle eventRegBundle, pzInfoManagerHandler handler)
    {
    	mType = "eventRegister";
    	try
    	{
	    // This is the only path that passes a handler to sendInfoUsingAQuery; the handler receives
	    // the raw reply after processObject has handled it.
	    sendInfoUsingAQuery(eventRegBundle, url, handler);
    	}
    	catch (Exception e)
    	{
    	    e.printStackTrace();
    	}
    }

    public void doGalleryUpload(String url, Bundle pZBundle, final Bitmap bitmap, final pzGalleryUploadHandler handler)
    {
		// Compression and upload run on a new thread, so the bitmap is read off the caller's
		// thread.
		Thread thread = new Thread(new pzInfoManager$GalleryUploadTask(this, bitmap, pZBundle, handler, url));
		thread.start();
    }

    protected AjaxCallback<String> attachTokenToCallback(AjaxCallback<String> cb)
    {
	// The app label and version form the User-Agent; for example, label "Demo" and version "2.1"
	// give a header starting "Demo/2.1 (Android/AQuery)".
	String packageName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
	String packVer;
	try
	{
	    packVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
	}
	catch (Exception e1)
	{
	    e1.printStackTrace();
	    // If the version name can't be read, "1.0" is used in the header.
	    packVer = "1.0";
	}

	if (cb != null)
	{
	    cb.header("User-Agent", String.format("%s/%s (Android/AQuery) Gecko/20100101 AndroidQuery/0.26.8", packageName, packVer));
	    // Without a token, no method or extra parameter is set here.
	    if (mAccessToken != null)
	    {
		cb.method(AQuery.METHOD_POST);
		cb.param("access_token", mAccessToken);
	    }
	}

	return cb;
    }

    /* Utility Functions */
    public Bundle getDeviceInfo()
    {
	// An exception outside the inner guarded steps, such as a missing telephony service, makes the
	// whole result null rather than partial.
	Bundle pZBundle = null;

	try
	{
	    TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	    String strCarrier = mTelephonyManager.getNetworkOperatorName();
	    String strDeviceName = Build.MANUFACTURER + " " + Build.MODEL;
	    String strDeviceOS = String.valueOf(Build.VERSION.RELEASE);
	    String strAppVersion = "1.0";
	    try
	    {
		strAppVersion = String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
	    }
	    catch (Exception e)
	    {
		// nothing
	    }

	    Locale locale = mContext.getResources().getConfiguration().locale;
	    String language = "en";
	    String country = "Unknown";
	    try
	    {
		// Keeps the part before any underscore; "en" stays "en". If it fails, "en" stays as the
		// default.
		language = locale.getLanguage().split("_")[0];
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	    try
	    {
		country = locale.getCountry();
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	    
	    pZBundle = new Bundle();
	    pZBundle.putString("carrier", strCarrier);
	    pZBundle.putString("device", strDeviceName);
	    pZBundle.putString("os", "Android " + strDeviceOS);
	    pZBundle.putString("app", strAppVersion);
	    pZBundle.putString("lang", language);
	    pZBundle.putString("country", country);
	}
	catch (Exception e)
	{
	    pZBundle = null;
	}
	return pZBundle;
    }

    public Map<String, String> generatePostObject(Bundle bundleInfo, SharedPreferences sharedPrefs)
    {
	Map<String, Object> params = new HashMap<String, Object>();
	Set<String> keysTmp;
	// mSharedPrefs replaces the caller's preferences whenever it is set. The method throws only
	// when both are null.
	if (sharedPrefs != null && mSharedPrefs != null)
	{
	    sharedPrefs = mSharedPrefs;
	    getClass().getSimpleName();
	}
	else if (sharedPrefs == null && mSharedPrefs != null)
	{
	    sharedPrefs = mSharedPrefs;
	}
	else if (sharedPrefs == null)
	{
	    throw new NullPointerException("SharedPreferences can't be empty..");
	}

	// Copy the bundle values and add the stored app hash
	keysTmp = bundleInfo.keySet();
	for (String key : keysTmp)
	{
	    params.put(key, bundleInfo.get(key));
	}
	// The pzAppHash that processObject stored from an earlier reply is sent as "hash" when
	// present. Because it is added after the bundle copy, it overwrites any bundle key named hash.
	String tmp = sharedPrefs.getString("pzAppHash", "");
	if (!tmp.equalsIgnoreCase(""))
	{
	    params.put("hash", tmp);
	}

	JsonObject postContent = new JsonObject();
	for (String key : params.keySet())
	{
		// Each value is encoded according to its runtime type; types not handled here are left out
		// of the JSON.
		if (params.get(key) instanceof String)
		{
			postContent.add(key, (String) params.get(key));
		}
		else if (params.get(key) instanceof Bundle)
		{
			Bundle getInfo = (Bundle) params.get(key);
			Set<String> getKeys = ((Bundle) params.get(key)).keySet();
			JsonObject postGetInfo = new JsonObject();
			for (String getKey : getKeys)
			{
				// Nested bundle values are all sent as strings via toString, so an int 3 becomes
				// "3".
				postGetInfo.add(getKey, getInfo.get(getKey).toString());
			}
			postContent.add(key, postGetInfo);
		}
		else if (params.get(key) instanceof String[])
		{
			String[] userIdArray = (String[]) params.get(key);
			JsonArray tmpFriends = new JsonArray();
			for (String uid : userIdArray)
			{
				tmpFriends.add(uid);
			}
			postContent.add(key, tmpFriends);
		}
		else if (params.get(key) instanceof Serializable)
		{
			if (params.get(key) instanceof ArrayList<?>)
			{
				ArrayList<?> getList = (ArrayList<?>) params.get(key);
				JsonArray postList = new JsonArray();
				for (Object listItem : getList)
				{
					// Inside each map only Integer and String values are kept, and maps left empty
					// are not added to the array.
					HashMap<String, Object> getSubMap = (HashMap<String, Object>) listItem;
					JsonObject postSubMap = new JsonObject();
					for (String subKey : getSubMap.keySet())
					{
						if (getSubMap.get(subKey) instanceof Integer)
						{
							postSubMap.add(subKey, (Integer) getSubMap.get(subKey));
						}
						else if (getSubMap.get(subKey) instanceof String)
						{
							postSubMap.add(subKey, (String) getSubMap.get(subKey));
						}
					}
					if (postSubMap.size() > 0)
					{
						postList.add(postSubMap);
					}
				}

				postContent.add(key, postList);
			}
			else if (params.get(key) instanceof Integer)
			{
				postContent.add(key, (Integer) params.get(key));
			}
			else if (params.get(key) instanceof Double)
			{
				postContent.add(key, (Double) params.get(key));
			}
			else if (params.get(key) instanceof HashMap<?, ?>)
			{
				HashMap<String, Object> getMap = (HashMap<String, Object>) params.get(key);
				Iterator<String> mapIterator = getMap.keySet().iterator();
				JsonObject postMap = new JsonObject();
				while (mapIterator.hasNext())
				{
					String mapKey = mapIterator.next();
					Object arrListTmp = getMap.get(mapKey);
					// A list inside a map becomes a top-level key rather than part of the nested
					// object, and each element is parsed as an int. For example, {"ids":["4","5"]}
					// adds "ids":[4,5] to the outer JSON.
					if (arrListTmp instanceof ArrayList<?>)
					{
						ArrayList<?> arrList = (ArrayList<?>) arrListTmp;
						JsonArray postList = new JsonArray();
						for (Object obj : arrList)
						{
							postList.add(Integer.parseInt(String.valueOf(obj)));
						}
						postContent.add(mapKey, postList);
					}
					else if (arrListTmp instanceof String)
					{
						postMap.add(mapKey, (String) arrListTmp);
					}
					else if (arrListTmp instanceof Integer)
					{
						postMap.add(mapKey, (Integer) arrListTmp);
					}
				}
				// A map whose values were all lists, or of other types, adds no nested object.
				if (postMap.size() > 0)
				{
					postContent.add(key, postMap);
				}
			}
		}
	}

	Map<String, String> finalPostContent = new HashMap<String, String>();
	// The whole payload travels as one form field named "post" that holds the JSON text.
	finalPostContent.put("post", postContent.toString());

	return finalPostContent;
    }

    protected void sendInfoUsingAQuery(Bundle bundleInfo, String url)
    {
	sendInfoUsingAQuery(bundleInfo, url, null);
    }

    /**
     * The preferences handed to initInstance, or the library's own when none were.
     */
    SharedPreferences appPrefs()
    {
	return mSharedPrefs != null ? mSharedPrefs : mContext.getSharedPreferences("pzSharedAppPrefs", 0);
    }

    protected void sendInfoUsingAQuery(Bundle bundleInfo, String url, final pzInfoManagerHandler higherHandler)
    {
	// When offline, the call is dropped with no notice to any handler.
	if (pzUtil.isOnline(mContext))
	{
	    SharedPreferences appPrefs = appPrefs();
	    // The editor is created now but written only when the reply arrives, inside processObject.
	    SharedPreferences.Editor prefEditor = appPrefs.edit();
	    Map<String, String> finalPostContent = generatePostObject(bundleInfo, appPrefs);

	    AjaxCallback<String> cb = new pzInfoManager$InfoRequestCallback(this, prefEditor, higherHandler);
	    cb.url(url);
	    cb.params(finalPostContent);
	    cb.type(String.class);
	    cb = attachTokenToCallback(cb);
	    aq.ajax(cb);
	}
    }

    public void processObject(String json, SharedPreferences.Editor edit)
    {
	JsonValue tmp;
	try
	{
	    tmp = Json.parse(json);
	}
	catch (RuntimeException e)
	{
	    tmp = null;
	}
	// Replies that can't be parsed, or are not JSON objects, are ignored.
	if (tmp != null && tmp.isObject())
	{
	    JsonObject registerObj = tmp.asObject();
	    if (mType.equalsIgnoreCase("favoriteCount"))
	    {
		// A favoriteCount reply must carry likes and status. This branch never applies the editor.
		int count = registerObj.get("likes").asInt();
		boolean status = registerObj.get("status").asBoolean();

		if (favoriteHandler != null)
		{
		    favoriteHandler.favoriteRegisterCompleted(status, count);
		}
	    }
	    else
	    {

		Boolean dStatus = false;
		Boolean uStatus = false;

		// Each status accepts a boolean, a number (non-zero means true) or a string. Only a string
		// equal to "true", ignoring case, counts as true.
		if (registerObj.get("d_status") != null)
		{
		    if (registerObj.get("d_status").isBoolean())
		    {
			dStatus = registerObj.get("d_status").asBoolean();
		    }
		    else if (registerObj.get("d_status").isNumber())
		    {
			dStatus = registerObj.get("d_status").asInt() != 0;
		    }
		    else
		    {
			dStatus = Boolean.parseBoolean(registerObj.get("d_status").asString());
		    }
		}

		if (registerObj.get("u_status") != null)
		{
		    if (registerObj.get("u_status").isBoolean())
		    {
			uStatus = registerObj.get("u_status").asBoolean();
		    }
		    else if (registerObj.get("u_status").isNumber())
		    {
			uStatus = registerObj.get("u_status").asInt() != 0;
		    }
		    else
		    {
			uStatus = Boolean.parseBoolean(registerObj.get("u_status").asString());
		    }
		}
		// Flags are only ever set to true here; a false status leaves an earlier true in place.
		if (dStatus)
		{
		    edit.putBoolean("pzRegisteredDevice", true);
		}
		if (uStatus)
		{
		    edit.putBoolean("pzRegisteredUser", true);
		}
		try
		{
		    // A hash that is not a string throws in asString and is caught, so the flags above are
		    // still applied.
		    if (registerObj.get("hash") != null)
		    {
			edit.putString("pzAppHash", registerObj.get("hash").asString());
			edit.putBoolean("pzRegisteredHash", true);
		    }
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		edit.apply();
	    }
	}
    }

    public Bundle doFacebookExecution()
    {
	// Check if logged in
		try
		{
			// Returns null when not logged in, when the graph request returns null, or when an
			// exception occurs.
			if (pzFacebookManagerV2.getInstance().isLoggedIn())
			{
				String birthday = "";
				String email = "";
				String firstName = "";
				String gender = "";
				String location = "";
				String fbId = "0";
				Bundle facebookBundle = null;
				JsonObject graphResult = null;

				facebookBundle = new Bundle();
				facebookBundle.putString("fields", "age_range,id,location,gender");
				if (storeUserInfo)
				{
					facebookBundle.putString("fields", "age_range,id,location,gender,name,email");
				}

				graphResult = pzFacebookManagerV2.getInstance().doGraphRequestAndWait("/me", facebookBundle, HttpMethod.GET);

				if (graphResult != null)
				{
					try
					{
						if (graphResult.get("location") != null && graphResult.get("location").isObject())
						{
							JsonObject resultLocation = graphResult.get("location").asObject();
							if (resultLocation.get("name") != null && resultLocation.get("name").isString())
							{
								location = resultLocation.get("name").asString();
							}
						}
						// A birthday field wins over age_range. Otherwise age_range.min gives, for
						// example, "21+", or just "+" when min is absent.
						if (graphResult.get("birthday") != null)
						{
							birthday = graphResult.get("birthday").asString();
						}
						else if (graphResult.get("age_range") != null && graphResult.get("age_range").isObject())
						{
							JsonObject age_range = graphResult.get("age_range").asObject();
							String tmp = "";
							if (age_range.get("min") != null && age_range.get("min").isNumber())
							{
								tmp = String.valueOf(age_range.get("min").asInt());
							}
							else if (age_range.get("min") != null && age_range.get("min").isString())
							{
								tmp = age_range.get("min").asString();
							}
							birthday = tmp + "+";
						}
						if (graphResult.get("email") != null)
						{
							email = graphResult.get("email").asString();
						}
						if (graphResult.get("name") != null)
						{
							firstName = graphResult.get("name").asString();
						}
						if (graphResult.get("gender") != null)
						{
							gender = graphResult.get("gender").asString();
						}
						else
						{
							// A missing gender is sent as "unknown", and a missing id leaves fb_id
							// as "0".
							gender = "unknown";
						}
						if (graphResult.get("id") != null)
						{
							if (graphResult.get("id").isString())
							{
								fbId = graphResult.get("id").asString();
							}
							else if (graphResult.get("id").isNumber())
							{
								// A numeric id is read as a long, so large ids keep all their
								// digits.
								fbId = String.valueOf(graphResult.get("id").asLong());
							}
						}
						try
						{
							facebookBundle = new Bundle();
							facebookBundle.putString("location", location);
							facebookBundle.putString("gender", gender);
							facebookBundle.putString("birthday", birthday);
							facebookBundle.putString("fb_id", fbId);
							// Name and email are added only with storeUserInfo, matching the extra
							// fields requested above.
							if (storeUserInfo)
							{
								facebookBundle.putString("name", firstName);
								facebookBundle.putString("email", email);
							}

							return facebookBundle;
						}
						catch (Exception e)
						{
							System.out.println("BUNDLE ERROR");
							e.printStackTrace();
						}
					}
					catch (Exception e)
					{
						System.out.println("JSON ERROR");
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return null;
    }

    public interface pzFavoriteRegisterHandler
    {
        /**
         * exists receives the reply's status value, and count receives its likes.
         */
        public void favoriteRegisterCompleted(boolean exists, int count);
    }

    public interface pzFriendsAttendingHandler
    {
        /**
         * friendList is null whenever isSuccessful is false.
         */
        public void friendAttendingCompleted(boolean isSuccessful, JsonArray friendList);
    }

    public interface pzGalleryUploadHandler
    {
        /**
         * Called only for a 200 reply whose body is a JSON object.
         */
        public void onGalleryUploadCompleted(JsonObject result);
    }

    public interface pzGcmRegistrationResultHandler
    {
        public void onGCMRegistrationStatus(boolean status);
    }

    public interface pzInfoManagerHandler
    {
        /**
         * Receives the raw reply text as a String.
         */
        public void onCallback(Object response);
    }
}

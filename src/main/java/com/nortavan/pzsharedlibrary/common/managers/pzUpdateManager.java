/*
 * Pulls one sync document over HTTP, writes its contents into local database tables and then
 * downloads the images it names. pzUpdateManager keeps the shared setup in static fields (context,
 * appKey, databaseManager), and updateBackgroundTask reads these directly through the class, so a
 * manager must be built before any task runs. start fetches and parses the JSON and hands the
 * result to a new task. The task walks each top-level group, checks every item against existing
 * rows and builds one UPDATE or INSERT per item, passes the whole list to
 * databaseManager.performQuery, and only then downloads the queued area banners. Progress reaches
 * the listener through publishProgress, and isUpdating stays true from start until onPostExecute,
 * so start refuses a second run in between. downloadZip and unzip fetch an archive into a
 * Floorplan folder beside the images and unpack it there.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Brings the local database up to date from the backend's sync JSON: start fetches the JSON with
 * AQuery and runs updateBackgroundTask on it, which writes the rows through pzDatabaseManager and
 * reports to the listener. appKey is the table prefix ("<appKey>_artists"), tableCodes maps each
 * group of the JSON to its column prefix ("artists" to "art").
 */
public class pzUpdateManager {
    /**
     * Static, so every manager and every task share one value, and the latest constructor call
     * wins. It is the first half of every table name ("<appKey>_<group>"). A value starting with
     * "ml" switches artists to a column set that has art_likes and has no image or country.
     */
    public static String appKey;
    /**
     * Captured from pzDatabaseManager.getInstance() in the constructor. The task uses it for the
     * per-item exists lookup, the evnt_win type check for events, and the single batched
     * performQuery at the end.
     */
    public static pzDatabaseManager databaseManager;
    /**
     * Holds the application context, which lives as long as the process, so keeping it in a static
     * field does not pin a single screen. It feeds AQuery in start and supplies the package name
     * used in every storage path.
     */
    public static Context context;
    /**
     * Progress and completion calls check this for null. doInBackground calls onUpdateFailed on it
     * without a check, so it must be set whenever the fetched payload can be null.
     */
    public pzUpdateManagerListener listener;
    /**
     * The task writes four keys here: pzFloorplanVisible, pzArtistSort, pzTimeDisplay and
     * pzTimetableVisible. Every write goes through apply, so the values are queued rather than on
     * disk when the call returns.
     */
    public SharedPreferences preferences;
    /**
     * Maps a group name in the sync JSON to its column prefix. Lookups are exact-case HashMap
     * gets, so a group the map lacks (for example "floorplan"), or one spelled with other letter
     * case, is skipped entirely by the item loop.
     */
    public HashMap<String, String> tableCodes = new HashMap<>();
    /**
     * Read only while an object-valued group is processed. When true, a timetable value of "local"
     * also makes pzTimetableVisible true; when false, only "public" does. It must be set before
     * start to affect that run.
     */
    public boolean forceUpdate = false;
    /**
     * Set in start before the request goes out and cleared only in onPostExecute. While it is
     * true, start returns false without fetching anything.
     */
    public boolean isUpdating = false;

    /**
     * onUpdateFailed runs on the task's worker thread; progress and completion on the main thread.
     */
    public interface pzUpdateManagerListener {
        /**
         * Called from doInBackground on the worker thread when start handed over null: a failed
         * fetch, a status other than 200, unparsable JSON, or a top-level value that is not an
         * object. The Error carries a NullPointerException as its cause.
         */
        void onUpdateFailed(Error error);
        /**
         * The argument order here is (done, step, total), while the task publishes (total, step,
         * done); onProgressUpdate swaps them. For the banner stage in this file step is "images".
         */
        void onUpdateProgress(int done, String step, int total);
        /**
         * Fired from onPostExecute after every run that returns normally. That includes a run that
         * already reported onUpdateFailed, so a failure is followed by this call as well.
         */
        void onUpdateCompleted();
    }

    /**
     * pzDatabaseManager.initInstance must have run before.
     */
    public pzUpdateManager(Context ctx, String key, pzUpdateManagerListener updateListener) {
        // ctx must be non-null. Only its application context is stored; ctx itself is used once
        // more below to open the preferences.
        context = ctx.getApplicationContext();
        // Overwrites the shared static key. Any task of an earlier manager that is still running
        // picks up the new value for the table names it builds after this point.
        appKey = key;
        // The singleton is fetched once here and stored statically; the task never fetches it
        // again.
        databaseManager = pzDatabaseManager.getInstance();
        listener = updateListener;
        // Opens the app-private preferences file named by pzSharedEnumDefines.PREFS_NAME. The
        // floorplan, sort, display and timetable flags are written to this file.
        preferences = ctx.getSharedPreferences(pzSharedEnumDefines.PREFS_NAME, Context.MODE_PRIVATE);
        // Each pair is a group name followed by its column prefix. For example, {"livesets",
        // "area_ls"} makes the lookup column area_ls_o_id. Table names are derived separately in
        // processUpdateRequest. Most groups use the group name, but "social" becomes "socials",
        // "livesets" becomes "areas_livesets" and "bucketlist" becomes "bucketlist_items".
        String[][] codes = {{"artists", "art"}, {"info", "info"}, {"days", "day"}, {"areas", "area"}, {"acts", "act"},
                {"faq", "faq"}, {"social", "soc"}, {"music", "snd"}, {"news", "news"}, {"market", "mar"},
                {"livesets", "area_ls"}, {"events", "evnt"}, {"venues", "ven"}, {"promoters", "prom"},
                {"travel", "trav"}, {"beacons", "beacon"}, {"horoscope", "hor"}, {"bucketlist", "buck"},
                {"groceries", "groc"}};
        // Fills tableCodes from the pairs. A repeated group name would keep the later prefix,
        // because put replaces the earlier value.
        for (String[] code : codes) tableCodes.put(code[0], code[1]);
    }

    /**
     * Fetches the sync JSON from url and runs the update on it. A failed fetch or a reply that is
     * no JSON object reaches the task as null, which reports onUpdateFailed. Returns false while an
     * update is still running.
     */
    public boolean start(String url) {
        // A second call during a run returns false immediately and sends no request.
        if (isUpdating) return false;
        // Set before the asynchronous request is made, so that a call made while the fetch is
        // still pending is refused as well.
        isUpdating = true;
        // The reply body arrives as a String. The callback is made for failed requests too, and a
        // failed request then shows up as a null body or a status code other than 200.
        new AQuery(context).ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                // Stays null unless the reply is usable. A null value is what routes the task to
                // onUpdateFailed.
                JsonObject sync = null;
                try {
                    // Only HTTP 200 with a body is parsed; a 404 or 500, for example, leaves sync
                    // null. Json.parse throws on malformed text, and asObject throws when the
                    // top-level value is an array or a scalar; both cases land in the catch.
                    if (json != null && status.getCode() == 200) sync = Json.parse(json).asObject();
                } catch (Exception e) {
                    // The parse error is printed and swallowed. The task still starts, and it
                    // receives null.
                    e.printStackTrace();
                }
                // A new task is created for each fetch, because an AsyncTask instance can be
                // executed only once. The task clears isUpdating when it finishes normally.
                new updateBackgroundTask(pzUpdateManager.this).execute(sync);
            }
        });
        // True only means the request was issued. The outcome arrives later through the listener.
        return true;
    }

/**
 * Background update/sync task:
 *  - parses JSON payload
 *  - builds batches of DB queries (INSERT/UPDATE)
 *  - queues image downloads
 *  - reports progress to the manager's listener
 */
public static class updateBackgroundTask extends AsyncTask<JsonObject, Object, Void> {
    /**
     * Gives the task the listener, preferences, forceUpdate flag, tableCodes map and isUpdating
     * flag of the manager that started it. appKey and databaseManager are read from the static
     * fields instead.
     */
    final pzUpdateManager manager;            // Owning update manager
    /**
     * Set to the number of queued statements before performQuery, then to the number of queued
     * images before the downloads. doProgressUpdate sends it as the total.
     */
    private int totalItems = 0;               // Total items in the current stage (queries, then images)
    /**
     * Public, and not reset before performQuery. This file resets it to 0 before the image stage
     * and raises it once per successful download. doProgressUpdate reports its current value.
     */
    public int mQueryDone = 0;                // How many items completed so far

    /**
     * The manager must be non-null, because every callback reaches the listener and the
     * preferences through it.
     */
    public updateBackgroundTask(pzUpdateManager manager) {
        this.manager = manager;
    }

    /**
     * Runs on a worker thread. An exception thrown while processing, for example a missing key
     * read with asString, ends the task before onPostExecute. In that case isUpdating is not
     * cleared and onUpdateCompleted does not fire.
     */
    @Override
    protected Void doInBackground(JsonObject... request) {
        // Only the first argument is read. start passes exactly one, which may be null.
        JsonObject jsonObj = request[0];

        // If nothing came back from the API, report failure
        if (jsonObj != null) processUpdateRequest(jsonObj);
        else {
            // The listener receives this message, with a fresh NullPointerException as the cause.
            Error er = new Error("JsonObject is null", new NullPointerException());
            // Called on the worker thread, not the main thread, and without a null check on
            // listener. doInBackground then returns normally, so onPostExecute still runs and
            // reports completion afterwards.
            this.manager.listener.onUpdateFailed(er);
        }

        // The Void result is ignored by onPostExecute.
        return null;
    }

    /**
     * Handle JSON payload returned by the API and convert into DB operations.
     */
    public void processUpdateRequest(JsonObject jsonObj){
        // Gets one entry per array item in any recognised group. Each entry is a map whose "q" key
        // holds an inner map: "q" is the SQL with ? placeholders, "f" is the String[] of values in
        // placeholder order, and "k" is the group name.
        ArrayList<HashMap<String, Object>> queryList = new ArrayList<>();
        // Banner downloads, deferred until the database batch is done. Each map holds "d" (the
        // source URL), "p" (the relative file path) and "f" (the folder to create before writing).
        ArrayList<HashMap<String, Object>> queryImages = new ArrayList<>();

        // Visibility flag lives in 'floorplan' object
        if (jsonObj.get("floorplan") != null) {
            // floorplan must be an object that contains "visible". If "visible" is missing, the
            // get on the next line returns null and the call on it throws.
            JsonObject fpObj = jsonObj.get("floorplan").asObject();
            // Accepts a JSON boolean or a string. Boolean.parseBoolean is true only for "true" in
            // any letter case, so "TRUE" gives true while "1" or "yes" give false.
            boolean flag =  fpObj.get("visible").isBoolean() ? fpObj.get("visible").asBoolean() : Boolean.parseBoolean(fpObj.get("visible").asString());
            // Written before any group is processed. The loop below later visits the floorplan
            // member too, but skips it because tableCodes has no entry for it.
            this.manager.preferences.edit().putBoolean("pzFloorplanVisible", flag).apply();
        }

        // Members are visited in the order they appear in the JSON. This order matters for the
        // stored settings below, because each object-valued group overwrites the same preference
        // keys.
        for (JsonObject.Member member : jsonObj) {
            String sData = member.getName();      // incoming logical group: artists, acts, music...
            String sOut  = sData;                 // outgoing table group (may be adjusted)
            // Example: appKey "fest" and group "social" give the table fest_socials, while the
            // column prefix stays soc.
            if (sData.equalsIgnoreCase("social")) sOut += "s";
            // Livesets are stored in the 'areas_livesets' table
            if (sData.equalsIgnoreCase("livesets")) sOut = "areas_livesets";
            // Only process if we have a known table code (e.g., artists→'art')
            String dataPrefix = (String) this.manager.tableCodes.get(sData);
            if (dataPrefix != null) {
                // Stays null for object-valued groups other than artists and music, and for scalar
                // values. Such groups write preferences but no rows.
                JsonArray arr = null;
                // An object value carries feature settings and, for two groups, the item list
                // under a nested key.
                if (member.getValue().isObject()) {
                    // Object responses may carry config + list
                    JsonObject pzObject = member.getValue().asObject();
                    // The artists object must contain an "artists" array; otherwise get returns
                    // null and asArray throws.
                    if(sData.equalsIgnoreCase("artists")) arr = pzObject.get("artists").asArray();
                    // For music the list is read from "items", which must be present as an array.
                    if(sData.equalsIgnoreCase("music") && pzObject instanceof JsonObject) arr = pzObject.get("items").asArray();

                    // Save feature settings into SharedPreferences
                    SharedPreferences.Editor editor = this.manager.preferences.edit();
                    String sort = "asc";
                    // A sort value that is not a string makes asString throw. The exception is
                    // ignored and "asc" stays.
                    if(pzObject.get("sort") != null) try {
                        sort = pzObject.get("sort").asString();
                    } catch (Exception ignored) {}

                    // Unlike sort, a timetable value must be a string when present, because
                    // asString is called here outside any try.
                    Boolean timetable = false;
                    // 'timetable' can be "public" or "local"; with forceUpdate set both are accepted
                    if(pzObject.get("timetable") != null) {
                        // Example: "local" gives true with forceUpdate set and false without it.
                        // "public" gives true either way, and any other string gives false.
                        if(this.manager.forceUpdate){
                            if(pzObject.get("timetable").asString().equalsIgnoreCase("local") || pzObject.get("timetable").asString().equalsIgnoreCase("public")) timetable = true;
                        } else {
                            if(pzObject.get("timetable").asString().equalsIgnoreCase("public")) timetable = true;
                        }
                    }
                    // Used when the group sends no display value. A display value that is present
                    // must be a string.
                    String displayStr = "HH:mm";
                    if(pzObject.get("display") != null) displayStr = pzObject.get("display").asString();

                    editor.putString("pzArtistSort", sort);
                    editor.putString("pzTimeDisplay", displayStr);
                    editor.putBoolean("pzTimetableVisible", timetable);
                    // One apply commits sort, display and timetable together.
                    editor.apply();
                } else if (member.getValue().isArray()) arr = member.getValue().asArray();

                if (arr != null) {
                    // Convert the members of each item to strings
                    JsonArray jsonArray = new JsonArray();
                    // Every element of the list must be a JSON object, or asObject throws and the
                    // run stops.
                    for (JsonValue value : arr) {
                        jsonArray.add(pzUtil.convertJsonObjectMembersToString(value.asObject()));
                    }

                    // Process each item for this group
                    for (JsonValue value : jsonArray) {
                        // Each item is handled on its own and adds exactly one entry to queryList,
                        // unless a missing key throws first.
                        JsonObject pzObject = value.asObject();
                        // Column prefix for this group
                        String selectStr;
                        // Holds the same prefix as dataPrefix above and is used to build every key
                        // name, for example "art" plus "_name" gives "art_name".
                        String tmp = (String) this.manager.tableCodes.get(sData);

                        // Special case: items under 'bucketlist' go to <appKey>_bucketlist_items
                        if (sData.equalsIgnoreCase("bucketlist")) {
                            // bucketlist items live in <appKey>_bucketlist_items, so the existence
                            // lookup below targets that table. The bucketlist statements further
                            // down also name that table directly.
                            sOut = "bucketlist_items";
                        }

                        // Example: appKey "fest" and group "livesets" give "SELECT * FROM
                        // fest_areas_livesets WHERE area_ls_o_id = ?". The lookup uses the X_o_id
                        // column whichever id the item supplies.
                        selectStr = String.format(
                                "SELECT * FROM %s_%s WHERE %s_o_id = ?",
                                pzUpdateManager.appKey,
                                sOut,
                                tmp
                        );

                        // Build the argument used by SELECT…WHERE X_o_id = ?
                        String[] resultArr = new String[1];

                        // Default to the 'X_id' value
                        if (pzObject.get(String.format("%s_id", tmp)) != null) {
                            // Holds the item's own id as text. If the item has no X_id, the slot
                            // stays null.
                            resultArr[0] = pzObject.get(String.format("%s_id", tmp)).asString();
                        }

                        // A non-empty 'X_o_id' takes precedence (not for social items)
                        if(pzObject.get(String.format("%s_o_id", tmp)) != null && !tmp.equalsIgnoreCase("soc")) {
                            String oid;
                            // A numeric X_o_id is turned into text through asInt, so 42 becomes
                            // "42". A string value is used as is.
                            if (pzObject.get(String.format("%s_o_id", tmp)).isNumber()) oid = String.valueOf(pzObject.get(String.format("%s_o_id", tmp)).asInt());
                            else oid = pzObject.get(String.format("%s_o_id", tmp)).asString();
                            // Example: {"art_id":"12","art_o_id":"7"} looks up 7, and
                            // {"art_id":"12","art_o_id":""} keeps 12. For social items soc_o_id is
                            // never consulted, so soc_id is their lookup value.
                            if(!oid.equalsIgnoreCase("")) resultArr[0] = oid;
                        }

                        // Map of prepared statement + args for this item
                        HashMap<String, Object> q = new HashMap<>();

                        // Artists choose among six column sets. An ml-prefixed appKey uses one
                        // fixed set. Otherwise hasImage, hasCountry and the presence of
                        // art_image_updated choose the variant. The exists lookup then picks
                        // UPDATE or INSERT.
                        if (sData.equalsIgnoreCase("artists")) {
                            // Default activation if missing
                            if(pzObject.get(String.format("%s_active", tmp)) == null) pzObject.set(String.format("%s_active", tmp), "0");

                            // Default empty image if missing
                            if(pzObject.get(String.format("%s_image", tmp)) == null) pzObject.set(String.format("%s_image", tmp), "");
                            // Track whether this record has image/country to choose UPDATE variant
                            Boolean hasImage = ((pzObject.get(String.format("%s_image", tmp)) != null && !pzObject.get(String.format("%s_image", tmp)).asString().equalsIgnoreCase(""))) ? true : false;
                            // True only for an art_country that is present and non-empty. Because
                            // art_image was defaulted to "" just above, hasImage is false exactly
                            // when the image is missing or empty.
                            Boolean hasCountry = ((pzObject.get(String.format("%s_country", tmp)) != null && !pzObject.get(String.format("%s_country", tmp)).asString().equalsIgnoreCase(""))) ? true : false;
                            // Checks for an existing row using resultArr. The UPDATE statements
                            // below bind art_id as their WHERE value, not resultArr.
                            if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                // UPDATE path (existing row by artist id)
                                String updateQuery;
                                // Must list the values in the same order as the placeholders in
                                // updateQuery. A mismatch in count or order writes values into the
                                // wrong columns.
                                String[] updateFields;
                                // Example: appKey "mlfest" takes this branch whatever the image or
                                // country. appKey "fest" goes to the four-way choice below.
                                if (pzUpdateManager.appKey.startsWith("ml")) {
                                    // Sets fourteen columns, including art_likes. art_image and
                                    // art_country keep their stored values for ml-prefixed keys.
                                    updateQuery = String.format("UPDATE %s_%s SET " +
                                                    "art_name = ?, art_desc = ?, art_area_ids = ?, " +
                                                    "art_playtime = ?, art_b2b = ?, art_b2b_name = ?, " +
                                                    "art_mc = ?, art_live = ?, art_order = ?, art_active = ?, " +
                                                    "art_day_ids = ?, art_b2b_link = ?, art_project_name = ?, " +
                                                    "art_likes = ? WHERE art_o_id = ?",
                                            pzUpdateManager.appKey,
                                            sOut);

                                    // Every listed key must be present in the item, or get returns
                                    // null and asString throws; only art_active was defaulted. The
                                    // name is trimmed, other values are stored as sent, and art_id
                                    // closes the list for WHERE art_o_id.
                                    updateFields = new String[]{
                                            pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                            pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                            pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                            pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                            pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                            pzObject.get(String.format("%s_mc", tmp)).asString(),
                                            pzObject.get(String.format("%s_live", tmp)).asString(),
                                            pzObject.get(String.format("%s_order", tmp)).asString(),
                                            pzObject.get(String.format("%s_active", tmp)).asString(),
                                            pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                            pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                            pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                            pzObject.get(String.format("%s_likes", tmp)).asString(),
                                            pzObject.get(String.format("%s_id", tmp)).asString(),
                                    };
                                } else {
                                    // Both a non-empty image and a non-empty country. Image and
                                    // country are written together, and art_image_updated is
                                    // ignored even when it is sent.
                                    if(hasImage && hasCountry) {
                                        // Fifteen SET columns plus the WHERE id, sixteen bound
                                        // values in all.
                                        updateQuery = String.format("UPDATE %s_%s SET " +
                                                        "art_name = ?, art_desc = ?, art_area_ids = ?, " +
                                                        "art_playtime = ?, art_b2b = ?, art_b2b_name = ?, " +
                                                        "art_mc = ?, art_live = ?, art_order = ?, art_active = ?, " +
                                                        "art_day_ids = ?, art_b2b_link = ?, art_project_name = ?, art_image = ?, art_country = ? WHERE art_o_id = ?",
                                                pzUpdateManager.appKey,
                                                sOut);

                                        // art_image and art_country take the two slots just before
                                        // art_id, matching the SET order.
                                        updateFields = new String[]{
                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                pzObject.get(String.format("%s_live", tmp)).asString(),
                                                pzObject.get(String.format("%s_order", tmp)).asString(),
                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                                pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_image", tmp)).asString(),
                                                pzObject.get(String.format("%s_country", tmp)).asString(),
                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                        };
                                    } else if(hasImage) {
                                        // The timestamp variant applies only when there is an
                                        // image and no country. The check tests only that
                                        // art_image_updated is present; its value is stored as
                                        // sent.
                                        if(pzObject.get(String.format("%s_image_updated", tmp)) != null) {
                                            // Writes art_image_updated alongside art_image,
                                            // sixteen values in all.
                                            updateQuery = String.format("UPDATE %s_%s SET " +
                                                            "art_name = ?, art_desc = ?, art_area_ids = ?, " +
                                                            "art_playtime = ?, art_b2b = ?, art_b2b_name = ?, " +
                                                            "art_mc = ?, art_live = ?, art_order = ?, art_active = ?, " +
                                                            "art_day_ids = ?, art_b2b_link = ?, art_project_name = ?, art_image = ?, art_image_updated = ? WHERE art_o_id = ?",
                                                    pzUpdateManager.appKey,
                                                    sOut);

                                            // art_image_updated sits between art_image and art_id,
                                            // as in the SET list.
                                            updateFields = new String[]{
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_live", tmp)).asString(),
                                                    pzObject.get(String.format("%s_order", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                    pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                    pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_image", tmp)).asString(),
                                                    pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                    pzObject.get(String.format("%s_id", tmp)).asString(),
                                            };
                                        } else {
                                            // Image without timestamp: art_image is written and
                                            // the stored art_image_updated is left as it was.
                                            updateQuery = String.format("UPDATE %s_%s SET " +
                                                            "art_name = ?, art_desc = ?, art_area_ids = ?, " +
                                                            "art_playtime = ?, art_b2b = ?, art_b2b_name = ?, " +
                                                            "art_mc = ?, art_live = ?, art_order = ?, art_active = ?, " +
                                                            "art_day_ids = ?, art_b2b_link = ?, art_project_name = ?, art_image = ? WHERE art_o_id = ?",
                                                    pzUpdateManager.appKey,
                                                    sOut);

                                            // Fifteen values: fourteen SET values followed by
                                            // art_id.
                                            updateFields = new String[]{
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_live", tmp)).asString(),
                                                    pzObject.get(String.format("%s_order", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                    pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                    pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_image", tmp)).asString(),
                                                    pzObject.get(String.format("%s_id", tmp)).asString(),
                                            };
                                        }
                                    } else if(hasCountry) {
                                        // Country without image: art_image is not in the SET list,
                                        // so an item sent with an empty image does not clear a
                                        // stored one.
                                        updateQuery = String.format("UPDATE %s_%s SET " +
                                                        "art_name = ?, art_desc = ?, art_area_ids = ?, " +
                                                        "art_playtime = ?, art_b2b = ?, art_b2b_name = ?, " +
                                                        "art_mc = ?, art_live = ?, art_order = ?, art_active = ?, " +
                                                        "art_day_ids = ?, art_b2b_link = ?, art_project_name = ?, art_country = ? WHERE art_o_id = ?",
                                                pzUpdateManager.appKey,
                                                sOut);

                                        // art_country fills the slot just before art_id.
                                        updateFields = new String[]{
                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                pzObject.get(String.format("%s_live", tmp)).asString(),
                                                pzObject.get(String.format("%s_order", tmp)).asString(),
                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                                pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_country", tmp)).asString(),
                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                        };
                                    } else {
                                        // Neither image nor country: only the thirteen shared
                                        // columns change, and stored image and country values
                                        // remain.
                                        updateQuery = String.format("UPDATE %s_%s SET " +
                                                        "art_name = ?, art_desc = ?, art_area_ids = ?, " +
                                                        "art_playtime = ?, art_b2b = ?, art_b2b_name = ?, " +
                                                        "art_mc = ?, art_live = ?, art_order = ?, art_active = ?, " +
                                                        "art_day_ids = ?, art_b2b_link = ?, art_project_name = ? WHERE art_o_id = ?",
                                                pzUpdateManager.appKey,
                                                sOut);

                                        // The thirteen shared values, then art_id for the WHERE
                                        // clause.
                                        updateFields = new String[]{
                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                pzObject.get(String.format("%s_live", tmp)).asString(),
                                                pzObject.get(String.format("%s_order", tmp)).asString(),
                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                                pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                        };
                                    }
                                }

                                // Every group uses the same wrapper shape: SQL under "q", values
                                // under "f", and the group name under "k".
                                HashMap<String, Object> subQuery = new HashMap<>();

                                subQuery.put("q", updateQuery);
                                subQuery.put("f", updateFields);
                                subQuery.put("k", sData);

                                // The statement map is nested under "q" of the per-item map, which
                                // is added to queryList at the end of the item loop.
                                q.put("q", subQuery);
                            } else {
                                // INSERT path (new artist)
                                String insertQuery;
                                String[] insertFields;

                                // The insert path mirrors the update choice: ml-prefixed keys
                                // first, then the image and country combinations.
                                if (pzUpdateManager.appKey.startsWith("ml")) {
                                    // Fifteen columns and fifteen placeholders. art_likes is
                                    // stored only for ml-prefixed keys.
                                    insertQuery = String.format("INSERT INTO %s_%s (art_o_id, art_name, art_desc, art_area_ids, art_day_ids, art_playtime, art_b2b, art_b2b_name, art_b2b_link, art_project_name, art_mc, art_live, art_order, art_likes, art_active) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                            pzUpdateManager.appKey,
                                            sOut);

                                    // art_id is stored as art_o_id. A later sync of an item that
                                    // sends no art_o_id therefore finds this row through the same
                                    // id.
                                    insertFields = new String[]{
                                            pzObject.get(String.format("%s_id", tmp)).asString(),
                                            pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                            pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                            pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                            pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                            pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                            pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                            pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                            pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                            pzObject.get(String.format("%s_mc", tmp)).asString(),
                                            pzObject.get(String.format("%s_live", tmp)).asString(),
                                            pzObject.get(String.format("%s_order", tmp)).asString(),
                                            pzObject.get(String.format("%s_likes", tmp)).asString(),
                                            pzObject.get(String.format("%s_active", tmp)).asString(),
                                    };
                                } else {
                                    // Non-ml inserts use the same hasImage and hasCountry tests as
                                    // the updates above.
                                    if(hasImage && hasCountry) {
                                        // Sixteen columns: the thirteen shared ones, art_o_id,
                                        // art_image and art_country, with art_active last.
                                        insertQuery = String.format("INSERT INTO %s_%s (art_o_id, art_name, art_desc, art_area_ids, art_day_ids, art_playtime, art_b2b, art_b2b_name, art_b2b_link, art_project_name, art_mc, art_live, art_order, art_image, art_country, art_active) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                pzUpdateManager.appKey,
                                                sOut);

                                        // Values follow this column list, which differs from the
                                        // UPDATE order: the id comes first and art_active comes
                                        // last.
                                        insertFields = new String[]{
                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                pzObject.get(String.format("%s_live", tmp)).asString(),
                                                pzObject.get(String.format("%s_order", tmp)).asString(),
                                                pzObject.get(String.format("%s_image", tmp)).asString(),
                                                pzObject.get(String.format("%s_country", tmp)).asString(),
                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                        };
                                    } else if (hasImage) {
                                        // As in the update path, the timestamp is stored only when
                                        // an image is present and no country is.
                                        if(pzObject.get(String.format("%s_image_updated", tmp)) != null) {
                                            // Sixteen columns, with art_image and
                                            // art_image_updated just before art_active.
                                            insertQuery = String.format("INSERT INTO %s_%s (art_o_id, art_name, art_desc, art_area_ids, art_day_ids, art_playtime, art_b2b, art_b2b_name, art_b2b_link, art_project_name, art_mc, art_live, art_order, art_image, art_image_updated, art_active) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                    pzUpdateManager.appKey,
                                                    sOut);

                                            // art_image_updated must be present here, which the
                                            // check above has just confirmed.
                                            insertFields = new String[]{
                                                    pzObject.get(String.format("%s_id", tmp)).asString(),
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                    pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_live", tmp)).asString(),
                                                    pzObject.get(String.format("%s_order", tmp)).asString(),
                                                    pzObject.get(String.format("%s_image", tmp)).asString(),
                                                    pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                            };

                                        } else {
                                            // Fifteen columns: the image is stored, with no
                                            // timestamp and no country.
                                            insertQuery = String.format("INSERT INTO %s_%s (art_o_id, art_name, art_desc, art_area_ids, art_day_ids, art_playtime, art_b2b, art_b2b_name, art_b2b_link, art_project_name, art_mc, art_live, art_order, art_image, art_active) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                    pzUpdateManager.appKey,
                                                    sOut);

                                            // art_image is the second-to-last value, before
                                            // art_active.
                                            insertFields = new String[]{
                                                    pzObject.get(String.format("%s_id", tmp)).asString(),
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                    pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                    pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                    pzObject.get(String.format("%s_live", tmp)).asString(),
                                                    pzObject.get(String.format("%s_order", tmp)).asString(),
                                                    pzObject.get(String.format("%s_image", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                            };

                                        }
                                    } else if (hasCountry) {
                                        // Country only: fifteen columns, and art_image is not in
                                        // the column list.
                                        insertQuery = String.format("INSERT INTO %s_%s (art_o_id, art_name, art_desc, art_area_ids, art_day_ids, art_playtime, art_b2b, art_b2b_name, art_b2b_link, art_project_name, art_mc, art_live, art_order, art_country, art_active) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                pzUpdateManager.appKey,
                                                sOut);

                                        // art_country takes the slot before art_active.
                                        insertFields = new String[]{
                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                pzObject.get(String.format("%s_live", tmp)).asString(),
                                                pzObject.get(String.format("%s_order", tmp)).asString(),
                                                pzObject.get(String.format("%s_country", tmp)).asString(),
                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                        };
                                    } else {
                                        // Fourteen columns; neither image nor country is listed.
                                        insertQuery = String.format("INSERT INTO %s_%s (art_o_id, art_name, art_desc, art_area_ids, art_day_ids, art_playtime, art_b2b, art_b2b_name, art_b2b_link, art_project_name, art_mc, art_live, art_order, art_active) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                pzUpdateManager.appKey,
                                                sOut);

                                        // The same values as the fuller lists, minus the optional
                                        // ones.
                                        insertFields = new String[]{
                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_b2b_link", tmp)).asString(),
                                                pzObject.get(String.format("%s_project_name", tmp)).asString(),
                                                pzObject.get(String.format("%s_mc", tmp)).asString(),
                                                pzObject.get(String.format("%s_live", tmp)).asString(),
                                                pzObject.get(String.format("%s_order", tmp)).asString(),
                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                        };
                                    }
                                }

                                // The insert wrapper has the same keys as the update wrapper, so
                                // entries in queryList look alike whichever path built them.
                                HashMap<String, Object> subQuery = new HashMap<>();

                                subQuery.put("q", insertQuery);
                                subQuery.put("f", insertFields);
                                subQuery.put("k", sData);

                                q.put("q", subQuery);
                            }
                        } else {
                            // ---- Info rows ----
                            if (sData.equalsIgnoreCase("info")) {
                                // Info rows: info_summary is the only optional field, and an empty
                                // string replaces it when missing.
                                if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                    // name=trim(title), summary optional, desc, lang, type, active
                                    String updateQuery = String.format("UPDATE %s_%s SET info_title = ?, info_summary = ?, info_desc = ?, info_lang = ?, info_type = ?, info_active = ? WHERE info_o_id = ?",
                                            pzUpdateManager.appKey,
                                            sOut);
                                    // info_title is trimmed. info_id closes the list for WHERE
                                    // info_o_id, whichever id the lookup used.
                                    String[] updateFields = new String[]{
                                            pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                            (pzObject.get(String.format("%s_summary", tmp)) != null ? pzObject.get(String.format("%s_summary", tmp)).asString() : ""),
                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                            pzObject.get(String.format("%s_lang", tmp)).asString(),
                                            pzObject.get(String.format("%s_type", tmp)).asString(),
                                            pzObject.get(String.format("%s_active", tmp)).asString(),
                                            pzObject.get(String.format("%s_id", tmp)).asString()
                                    };

                                    HashMap<String, Object> subQuery = new HashMap<>();
                                    subQuery.put("q", updateQuery);
                                    subQuery.put("f", updateFields);
                                    subQuery.put("k", sData);
                                    q.put("q", subQuery);
                                } else {
                                    // INSERT path for info rows
                                    String insertQuery = String.format("INSERT INTO %s_%s (info_o_id, info_title, info_summary, info_desc, info_lang, info_type, info_active) VALUES (?,?,?,?,?,?,?)",
                                            pzUpdateManager.appKey,
                                            sOut);
                                    // Seven values in column order; info_id is stored as
                                    // info_o_id.
                                    String[] insertFields = new String[]{
                                            pzObject.get(String.format("%s_id", tmp)).asString(),
                                            pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                            (pzObject.get(String.format("%s_summary", tmp)) != null ? pzObject.get(String.format("%s_summary", tmp)).asString() : ""),
                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                            pzObject.get(String.format("%s_lang", tmp)).asString(),
                                            pzObject.get(String.format("%s_type", tmp)).asString(),
                                            pzObject.get(String.format("%s_active", tmp)).asString()
                                    };

                                    HashMap<String, Object> subQuery = new HashMap<>();
                                    subQuery.put("q", insertQuery);
                                    subQuery.put("f", insertFields);
                                    subQuery.put("k", sData);
                                    // One wrapper per info item, queued with the same keys as
                                    // every other group.
                                    q.put("q", subQuery);

                                }
                            } else {
                                // ---- Days ----
                                if (sData.equalsIgnoreCase("days")) {
                                    // Prefer 'X_o_id', fall back to 'X_id'
                                    String oid;
                                    // Unlike resultArr, any present day_o_id wins here, even an
                                    // empty one. Example: {"day_id":"3","day_o_id":""} is looked
                                    // up with 3, but the statement binds "".
                                    if(pzObject.get(String.format("%s_o_id", tmp)) != null) oid = pzObject.get(String.format("%s_o_id", tmp)).asString();
                                    else oid = pzObject.get(String.format("%s_id", tmp)).asString();

                                    // Chooses UPDATE or INSERT, and within each, whether the end
                                    // date is written.
                                    if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                        // name, date, optional e_date, active

                                        // Has end date
                                        if(pzObject.get("day_e_date") != null) {
                                            // The end-date key is spelled out as "day_e_date",
                                            // which is the same key tmp would build for days. Five
                                            // values, with oid last.
                                            String updateQuery = String.format("UPDATE %s_%s SET day_name = ?, day_date = ?, day_e_date = ?, day_active = ? WHERE day_o_id = ?",
                                                    pzUpdateManager.appKey,
                                                    sOut);
                                            // The name is trimmed and the dates are stored as
                                            // sent; oid binds WHERE day_o_id.
                                            String[] updateFields = new String[]{
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_date", tmp)).asString(),
                                                    pzObject.get(String.format("%s_e_date", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                    oid
                                            };

                                            HashMap<String, Object> subQuery = new HashMap<>();

                                            subQuery.put("q", updateQuery);
                                            subQuery.put("f", updateFields);
                                            subQuery.put("k", sData);

                                            q.put("q", subQuery);
                                        } else {
                                            // Without an end date, day_e_date is not in the SET
                                            // list, so a stored end date survives an update that
                                            // omits it.
                                            String updateQuery = String.format("UPDATE %s_%s SET day_name = ?, day_date = ?, day_active = ? WHERE day_o_id = ?",
                                                    pzUpdateManager.appKey,
                                                    sOut);
                                            // Four values: name, date, active and oid.
                                            String[] updateFields = new String[]{
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_date", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                    oid
                                            };

                                            HashMap<String, Object> subQuery = new HashMap<>();

                                            subQuery.put("q", updateQuery);
                                            subQuery.put("f", updateFields);
                                            subQuery.put("k", sData);

                                            q.put("q", subQuery);

                                        }

                                    } else {
                                        // Has end date
                                        if(pzObject.get("day_e_date") != null) {
                                            // Insert with end date; oid comes first, so the row is
                                            // stored under the id chosen above.
                                            String insertQuery = String.format("INSERT INTO %s_%s (day_o_id, day_name, day_date, day_e_date, day_active) VALUES (?,?,?,?,?)",
                                                    pzUpdateManager.appKey,
                                                    sOut);
                                            // Same values as the end-date update, with oid moved
                                            // to the front.
                                            String[] insertFields = new String[]{
                                                    oid,
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_date", tmp)).asString(),
                                                    pzObject.get(String.format("%s_e_date", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString()
                                            };

                                            HashMap<String, Object> subQuery = new HashMap<>();

                                            subQuery.put("q", insertQuery);
                                            subQuery.put("f", insertFields);
                                            subQuery.put("k", sData);

                                            q.put("q", subQuery);
                                        } else {
                                            // Insert without end date: day_e_date is left out of
                                            // the column list.
                                            String insertQuery = String.format("INSERT INTO %s_%s (day_o_id, day_name, day_date, day_active) VALUES (?,?,?,?)",
                                                    pzUpdateManager.appKey,
                                                    sOut);
                                            // Four values in column order, oid first.
                                            String[] insertFields = new String[]{
                                                    oid,
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_date", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString()
                                            };

                                            HashMap<String, Object> subQuery = new HashMap<>();

                                            subQuery.put("q", insertQuery);
                                            subQuery.put("f", insertFields);
                                            subQuery.put("k", sData);

                                            q.put("q", subQuery);
                                        }
                                    }
                                } else {
                                    // ---- Areas ----
                                    if (sData.equalsIgnoreCase("areas")) {
                                        // Stays null when the item has no usable banner list. A
                                        // null value selects statements that leave area_banner out
                                        // entirely.
                                        String banners = null;
                                        if(pzObject.get(String.format("%s_banner", tmp)) != null) {
                                            // area_banner may arrive as a JSON array or as a
                                            // string holding a JSON array. JsonArray.readFrom
                                            // throws on a string that is not valid JSON, and other
                                            // value kinds leave bannersAr null.
                                            JsonArray bannersAr = null;
                                            // Arrives either array or JSON-string of array
                                            if(pzObject.get(String.format("%s_banner", tmp)).isArray()) bannersAr = pzObject.get(String.format("%s_banner", tmp)).asArray();
                                            else if(pzObject.get(String.format("%s_banner", tmp)).isString()) bannersAr = JsonArray.readFrom(pzObject.get(String.format("%s_banner", tmp)).asString());

                                            // Only a parsed array produces file paths and queued
                                            // downloads.
                                            if(bannersAr != null) {
                                                // Collects, in banner order, the local relative
                                                // paths that are stored in area_banner in place of
                                                // the remote URLs.
                                                JsonArray saveAr = new JsonArray();
                                                // Zero-based banner index used in the file names.
                                                Integer Q = 0;
                                                // Q++ runs after each pass, so the first banner gets
                                                // index 0, the second 1, and so on.
                                                for (Iterator<JsonValue> it = bannersAr.iterator(); it.hasNext(); Q++) {
                                                    // Each banner entry must be a string URL, because
                                                    // asString is called on it below.
                                                    JsonValue valueT = it.next();
                                                    // area_name must be present; it is read again for
                                                    // each banner.
                                                    String arName = pzObject.get(String.format("%s_name", tmp)).asString();
                                                    // Slug rule: lower-case, trim, replace each
                                                    // character outside a-z, 0-9 and whitespace with
                                                    // "_", trim again, then turn spaces into "-".
                                                    // Example: "Main Stage!" gives "main-stage_", and
                                                    // "Café" gives "caf_".
                                                    arName = arName.toLowerCase().trim().replaceAll("[^a-z0-9\\s]", "_").trim().replace(" ", "-");
                                                    // Example: area_id "5", name "Main Stage!" and the
                                                    // second banner give "Areas/5-main-stage_-1.jpg".
                                                    // area_id must be present here even when oid comes
                                                    // from area_o_id.
                                                    String pz = String.format("Areas/%s-%s-%d.jpg", pzObject.get(String.format("%s_id", tmp)).asString(), arName, Q);
                                                    // The same relative path goes into the database and
                                                    // onto disk, so a stored entry points at the file
                                                    // imageDownload writes.
                                                    saveAr.add(pz);
                                                    // "d" is the remote URL, "p" is the path under the
                                                    // app folder, and "f" is the folder created before
                                                    // the file is written.
                                                    HashMap<String, Object> image = new HashMap<>();
                                                    image.put("d", valueT.asString());
                                                    image.put("p", pz);
                                                    image.put("f", "Areas");

                                                    // Keep file URL and relative path; we will download after SQL
                                                    queryImages.add(image);
                                                }

                                                // Compact JSON text of the paths, for example
                                                // ["Areas/5-main-stage_-0.jpg","Areas/5-main-stage_-1.jpg"].
                                                // An empty banner array gives "[]", which is
                                                // non-null and is therefore written.
                                                banners = saveAr.toString();
                                                if(banners == null) {
                                                    banners = null;
                                                }
                                            } else banners = null;
                                        } else banners = null;

                                        String oid;
                                        // Same rule as for days: any present area_o_id wins, even
                                        // an empty one; otherwise area_id is used.
                                        if(pzObject.get(String.format("%s_o_id", tmp)) != null) oid = pzObject.get(String.format("%s_o_id", tmp)).asString();
                                        else oid = pzObject.get(String.format("%s_id", tmp)).asString();

                                        // Update path; statement variants are chosen in order:
                                        // base, then banners, then anthem.
                                        if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                            // name, genre, day_ids, order, active, optional area_anthem, optional area_banner
                                            String updateQuery = String.format("UPDATE %s_%s SET area_name = ?, area_genre = ?, area_day_ids = ?, area_order = ?, area_active = ? WHERE area_o_id = ?",
                                                    pzUpdateManager.appKey,
                                                    sOut);
                                            // Base statement values, used when the item has
                                            // neither banners nor an anthem.
                                            String[] updateFields = new String[]{
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_genre", tmp)).asString(),
                                                    pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_order", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                    oid
                                            };

                                            // uq and uf hold the chosen variant; later checks may
                                            // replace them.
                                            String uq;
                                            String[] uf;

                                            // With banners, area_banner is written as the second
                                            // column.
                                            if(banners != null) {
                                                uq = String.format("UPDATE %s_%s SET area_name = ?, area_banner = ?, area_genre = ?, area_day_ids = ?, area_order = ?, area_active = ? WHERE area_o_id = ?",
                                                        pzUpdateManager.appKey,
                                                        sOut);
                                                // banners sits second, matching the SET list.
                                                uf = new String[]{
                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                        banners,
                                                        pzObject.get(String.format("%s_genre", tmp)).asString(),
                                                        pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_order", tmp)).asString(),
                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                        oid
                                                };
                                            } else {
                                                // No banners: fall back to the base statement.
                                                uq = updateQuery;
                                                uf = updateFields;
                                            }

                                            // Checked last, so an anthem replaces whichever
                                            // statement was chosen above. With both banners and an
                                            // anthem, area_anthem is written and area_banner is
                                            // not, although the banner images are still queued for
                                            // download.
                                            if(pzObject.get(String.format("%s_anthem", tmp)) != null) {
                                                uq = String.format("UPDATE %s_%s SET area_name = ?, area_anthem = ?, area_genre = ?, area_day_ids = ?, area_order = ?, area_active = ? WHERE area_o_id = ?",
                                                        pzUpdateManager.appKey,
                                                        sOut);

                                                // area_anthem sits second, where banners would
                                                // otherwise be.
                                                uf = new String[]{
                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                        pzObject.get(String.format("%s_anthem", tmp)).asString(),
                                                        pzObject.get(String.format("%s_genre", tmp)).asString(),
                                                        pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_order", tmp)).asString(),
                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                        oid
                                                };
                                            }

                                            HashMap<String, Object> subQuery = new HashMap<>();

                                            subQuery.put("q", uq);
                                            subQuery.put("f", uf);
                                            subQuery.put("k", sData);

                                            q.put("q", subQuery);
                                        } else {
                                            // Insert variants follow the same override order:
                                            // base, then banners, then anthem.
                                            String uq = String.format("INSERT INTO %s_%s (area_o_id, area_name, area_genre, area_day_ids, area_order, area_active) VALUES (?,?,?,?,?,?)",
                                                    pzUpdateManager.appKey,
                                                    sOut);
                                            // oid first, then the shared area values.
                                            String[] uf = new String[]{
                                                    oid,
                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                    pzObject.get(String.format("%s_genre", tmp)).asString(),
                                                    pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                    pzObject.get(String.format("%s_order", tmp)).asString(),
                                                    pzObject.get(String.format("%s_active", tmp)).asString()
                                            };

                                            // With banners, area_banner is inserted right after
                                            // the id.
                                            if(banners != null) {
                                                uq = String.format("INSERT INTO %s_%s (area_o_id, area_banner, area_name, area_genre, area_day_ids, area_order, area_active) VALUES (?,?,?,?,?,?,?)",
                                                        pzUpdateManager.appKey,
                                                        sOut);
                                                // Seven values, banners second.
                                                uf = new String[]{
                                                        oid,
                                                        banners,
                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                        pzObject.get(String.format("%s_genre", tmp)).asString(),
                                                        pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_order", tmp)).asString(),
                                                        pzObject.get(String.format("%s_active", tmp)).asString()
                                                };
                                            }

                                            // As in the update path, the anthem wins over banners
                                            // for the insert.
                                            if(pzObject.get(String.format("%s_anthem", tmp)) != null) {
                                                uq = String.format("INSERT INTO %s_%s (area_o_id, area_anthem, area_name, area_genre, area_day_ids, area_order, area_active) VALUES (?,?,?,?,?,?,?)",
                                                        pzUpdateManager.appKey,
                                                        sOut);

                                                // Seven values, anthem second.
                                                uf = new String[]{
                                                        oid,
                                                        pzObject.get(String.format("%s_anthem", tmp)).asString(),
                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                        pzObject.get(String.format("%s_genre", tmp)).asString(),
                                                        pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_order", tmp)).asString(),
                                                        pzObject.get(String.format("%s_active", tmp)).asString()
                                                };
                                            }

                                            HashMap<String, Object> subQuery = new HashMap<>();

                                            subQuery.put("q", uq);
                                            subQuery.put("f", uf);
                                            subQuery.put("k", sData);

                                            q.put("q", subQuery);
                                        }

                                    } else {
                                        // ---- Acts ----
                                        if (sData.equalsIgnoreCase("acts")) {
                                            // Acts: all nine keys must be present. act_image is
                                            // not defaulted here, unlike the images of artists,
                                            // events, venues, promoters and travel items.
                                            if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                // Eight SET columns plus the WHERE id.
                                                String updateQuery = String.format("UPDATE %s_%s SET act_name = ?, act_image = ?, act_desc = ?, act_area_ids = ?, act_playtime = ?, act_order = ?, act_active = ?, act_day_ids = ? WHERE act_o_id = ?",
                                                        pzUpdateManager.appKey,
                                                        sOut);
                                                // act_id binds WHERE act_o_id; the name is the only
                                                // trimmed value.
                                                String[] updateFields = new String[]{
                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                        pzObject.get(String.format("%s_image", tmp)).asString(),
                                                        pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                        pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                        pzObject.get(String.format("%s_order", tmp)).asString(),
                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                        pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_id", tmp)).asString()
                                                };

                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                subQuery.put("q", updateQuery);
                                                subQuery.put("f", updateFields);
                                                subQuery.put("k", sData);

                                                q.put("q", subQuery);
                                            } else {
                                                // Insert column order puts day_ids before playtime,
                                                // unlike the update; the values below follow the
                                                // insert order.
                                                String insertQuery = String.format("INSERT INTO %s_%s (act_o_id, act_name, act_image, act_desc, act_area_ids, act_day_ids, act_playtime, act_order, act_active) VALUES (?,?,?,?,?,?,?,?,?)",
                                                        pzUpdateManager.appKey,
                                                        sOut);
                                                // act_id is stored as act_o_id so later lookups
                                                // match it.
                                                String[] insertFields = new String[]{
                                                        pzObject.get(String.format("%s_id", tmp)).asString(),
                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                        pzObject.get(String.format("%s_image", tmp)).asString(),
                                                        pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                        pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_day_ids", tmp)).asString(),
                                                        pzObject.get(String.format("%s_playtime", tmp)).asString(),
                                                        pzObject.get(String.format("%s_order", tmp)).asString(),
                                                        pzObject.get(String.format("%s_active", tmp)).asString()
                                                };

                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                subQuery.put("q", insertQuery);
                                                subQuery.put("f", insertFields);
                                                subQuery.put("k", sData);

                                                q.put("q", subQuery);
                                            }
                                        } else {
                                            // ---- FAQ ----
                                            if (sData.equalsIgnoreCase("faq")) {
                                                // FAQ rows: nine keys, all required, including
                                                // faq_childs and faq_parent.
                                                if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                    // faq_type is the last SET column, after faq_active.
                                                    String updateQuery = String.format("UPDATE %s_%s SET faq_title = ?, faq_menu = ?, faq_desc = ?, faq_lang = ?, faq_childs = ?, faq_parent = ?, faq_active = ?, faq_type = ? WHERE faq_o_id = ?",
                                                            pzUpdateManager.appKey,
                                                            sOut);
                                                    // faq_title is trimmed; faq_id binds WHERE faq_o_id.
                                                    String[] updateFields = new String[]{
                                                            pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                            pzObject.get(String.format("%s_menu", tmp)).asString(),
                                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                            pzObject.get(String.format("%s_lang", tmp)).asString(),
                                                            pzObject.get(String.format("%s_childs", tmp)).asString(),
                                                            pzObject.get(String.format("%s_parent", tmp)).asString(),
                                                            pzObject.get(String.format("%s_active", tmp)).asString(),
                                                            pzObject.get(String.format("%s_type", tmp)).asString(),
                                                            pzObject.get(String.format("%s_id", tmp)).asString()
                                                    };

                                                    HashMap<String, Object> subQuery = new HashMap<>();

                                                    subQuery.put("q", updateQuery);
                                                    subQuery.put("f", updateFields);
                                                    subQuery.put("k", sData);

                                                    q.put("q", subQuery);
                                                } else {
                                                    // Insert puts faq_type before faq_active, and the
                                                    // values follow that order.
                                                    String insertQuery = String.format("INSERT INTO %s_%s (faq_o_id, faq_title, faq_menu, faq_desc, faq_lang, faq_childs, faq_parent, faq_type, faq_active) VALUES (?,?,?,?,?,?,?,?,?)",
                                                            pzUpdateManager.appKey,
                                                            sOut);
                                                    // faq_id is stored as faq_o_id.
                                                    String[] insertFields = new String[]{
                                                            pzObject.get(String.format("%s_id", tmp)).asString(),
                                                            pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                            pzObject.get(String.format("%s_menu", tmp)).asString(),
                                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                            pzObject.get(String.format("%s_lang", tmp)).asString(),
                                                            pzObject.get(String.format("%s_childs", tmp)).asString(),
                                                            pzObject.get(String.format("%s_parent", tmp)).asString(),
                                                            pzObject.get(String.format("%s_type", tmp)).asString(),
                                                            pzObject.get(String.format("%s_active", tmp)).asString()
                                                    };

                                                    HashMap<String, Object> subQuery = new HashMap<>();
                                                    subQuery.put("q", insertQuery);
                                                    subQuery.put("f", insertFields);
                                                    subQuery.put("k", sData);
                                                    q.put("q", subQuery);
                                                }
                                            } else {
                                                // ---- Social ----
                                                if (sData.equalsIgnoreCase("social")) {
                                                    // Social: the lookup value is soc_id, because
                                                    // soc_o_id was skipped for this prefix when
                                                    // resultArr was built.
                                                    if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                        // WHERE soc_o_id binds soc_id, the same value the
                                                        // lookup used.
                                                        String updateQuery = String.format("UPDATE %s_%s SET soc_message = ?, soc_image = ?, soc_video = ?, soc_user = ?, soc_source = ?, soc_type = ?, soc_posted = ?, soc_active = ? WHERE soc_o_id = ?",
                                                                pzUpdateManager.appKey,
                                                                sOut);
                                                        // Nothing is trimmed here, not even the message.
                                                        String[] updateFields = new String[]{
                                                                pzObject.get(String.format("%s_message", tmp)).asString(),
                                                                pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                pzObject.get(String.format("%s_video", tmp)).asString(),
                                                                pzObject.get(String.format("%s_user", tmp)).asString(),
                                                                pzObject.get(String.format("%s_source", tmp)).asString(),
                                                                pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                pzObject.get(String.format("%s_posted", tmp)).asString(),
                                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                pzObject.get(String.format("%s_id", tmp)).asString()
                                                        };

                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                        subQuery.put("q", updateQuery);
                                                        subQuery.put("f", updateFields);
                                                        subQuery.put("k", sData);

                                                        q.put("q", subQuery);
                                                    } else {
                                                        // Insert stores two ids: soc_id as soc_o_id (the
                                                        // lookup key) and the item's soc_o_id as soc_s_id.
                                                        // Example: {"soc_id":"88","soc_o_id":"x1"} stores
                                                        // soc_o_id 88 and soc_s_id x1.
                                                        String insertQuery = String.format("INSERT INTO %s_%s (soc_o_id, soc_s_id, soc_message, soc_image, soc_video, soc_user, soc_source, soc_type, soc_posted, soc_active) VALUES (?,?,?,?,?,?,?,?,?,?)",
                                                                pzUpdateManager.appKey,
                                                                sOut);
                                                        // soc_o_id must be present on insert, although the
                                                        // update path never reads it.
                                                        String[] insertFields = new String[]{
                                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                pzObject.get(String.format("%s_o_id", tmp)).asString(),
                                                                pzObject.get(String.format("%s_message", tmp)).asString(),
                                                                pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                pzObject.get(String.format("%s_video", tmp)).asString(),
                                                                pzObject.get(String.format("%s_user", tmp)).asString(),
                                                                pzObject.get(String.format("%s_source", tmp)).asString(),
                                                                pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                pzObject.get(String.format("%s_posted", tmp)).asString(),
                                                                pzObject.get(String.format("%s_active", tmp)).asString()
                                                        };

                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                        subQuery.put("q", insertQuery);
                                                        subQuery.put("f", insertFields);
                                                        subQuery.put("k", sData);

                                                        q.put("q", subQuery);
                                                    }
                                                } else {
                                                    // ---- Music ----
                                                    if (sData.equalsIgnoreCase("music")) {
                                                        // Music items come from the "items" list when the
                                                        // group is an object, or from the array itself.
                                                        if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                            // snd_link is not in the SET list, so a stored link
                                                            // is kept on update.
                                                            String updateQuery = String.format("UPDATE %s_%s SET snd_artist = ?, snd_title = ?, snd_area = ?, snd_year = ?, snd_country = ?, snd_active = ? WHERE snd_o_id = ?",
                                                                    pzUpdateManager.appKey,
                                                                    sOut);
                                                            // snd_artist is trimmed, snd_title is not; snd_id
                                                            // binds the WHERE.
                                                            String[] updateFields = new String[]{
                                                                    pzObject.get(String.format("%s_artist", tmp)).asString().trim(),
                                                                    pzObject.get(String.format("%s_title", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_area", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_year", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_country", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_id", tmp)).asString()
                                                            };

                                                            HashMap<String, Object> subQuery = new HashMap<>();

                                                            subQuery.put("q", updateQuery);
                                                            subQuery.put("f", updateFields);
                                                            subQuery.put("k", sData);

                                                            q.put("q", subQuery);
                                                        } else {
                                                            // Insert includes snd_link, so the link is written
                                                            // only for new rows.
                                                            String insertQuery = String.format("INSERT INTO %s_%s (snd_o_id, snd_artist, snd_title, snd_area, snd_year, snd_country, snd_link, snd_active) VALUES (?,?,?,?,?,?,?,?)",
                                                                    pzUpdateManager.appKey,
                                                                    sOut);
                                                            // snd_link must be present for new rows; eight
                                                            // values in column order.
                                                            String[] insertFields = new String[]{
                                                                    pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_artist", tmp)).asString().trim(),
                                                                    pzObject.get(String.format("%s_title", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_area", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_year", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_country", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_link", tmp)).asString(),
                                                                    pzObject.get(String.format("%s_active", tmp)).asString()
                                                            };

                                                            HashMap<String, Object> subQuery = new HashMap<>();

                                                            subQuery.put("q", insertQuery);
                                                            subQuery.put("f", insertFields);
                                                            subQuery.put("k", sData);

                                                            q.put("q", subQuery);
                                                        }
                                                    } else {
                                                        // ---- News ----
                                                        if (sData.equalsIgnoreCase("news")) {
                                                            // News rows: title, html, plain text, date and
                                                            // active flag.
                                                            if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                // Five SET columns plus the WHERE id.
                                                                String updateQuery = String.format("UPDATE %s_%s SET news_title = ?, news_html = ?, news_plain = ?, news_date = ?, news_active = ? WHERE news_o_id = ?",
                                                                        pzUpdateManager.appKey,
                                                                        sOut);
                                                                // The title is trimmed; news_id closes the list.
                                                                String[] updateFields = new String[]{
                                                                        pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                                        pzObject.get(String.format("%s_html", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_plain", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_id", tmp)).asString()
                                                                };

                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                subQuery.put("q", updateQuery);
                                                                subQuery.put("f", updateFields);
                                                                subQuery.put("k", sData);

                                                                q.put("q", subQuery);
                                                            } else {
                                                                // Insert column order is title, date, html, plain,
                                                                // which differs from the update's title, html,
                                                                // plain, date; the values below follow the insert
                                                                // order.
                                                                String insertQuery = String.format("INSERT INTO %s_%s (news_o_id, news_title, news_date, news_html, news_plain, news_active) VALUES (?,?,?,?,?,?)",
                                                                        pzUpdateManager.appKey,
                                                                        sOut);
                                                                // news_id is stored as news_o_id.
                                                                String[] insertFields = new String[]{
                                                                        pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                                        pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_html", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_plain", tmp)).asString(),
                                                                        pzObject.get(String.format("%s_active", tmp)).asString()
                                                                };

                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                subQuery.put("q", insertQuery);
                                                                subQuery.put("f", insertFields);
                                                                subQuery.put("k", sData);

                                                                q.put("q", subQuery);
                                                            }
                                                        } else {
                                                            // ---- Market ----
                                                            if (sData.equalsIgnoreCase("market")) {
                                                                // Market rows accept numbers or strings for price,
                                                                // type and active.
                                                                if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                    // Six SET columns plus the WHERE id.
                                                                    String updateQuery = String.format("UPDATE %s_%s SET mar_name = ?, mar_desc = ?, mar_price = ?, mar_currency = ?, mar_type = ?, mar_active = ? WHERE mar_o_id = ?",
                                                                            pzUpdateManager.appKey,
                                                                            sOut);
                                                                    // A numeric price goes through asDouble, so 12 is
                                                                    // stored as "12.0" and 12.5 as "12.5". mar_type
                                                                    // comes from the item's mrc_name key (a string, or a
                                                                    // number through asInt). mar_active may be a string
                                                                    // or a number.
                                                                    String[] updateFields = new String[]{
                                                                            pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                            (pzObject.get(String.format("%s_price", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_price", tmp)).asDouble()) : pzObject.get(String.format("%s_price", tmp)).asString()),
                                                                            pzObject.get(String.format("%s_currency", tmp)).asString(),
                                                                            (pzObject.get(String.format("%s_name", "mrc")).isString() ? pzObject.get(String.format("%s_name", "mrc")).asString() : String.valueOf(pzObject.get(String.format("%s_name", "mrc")).asInt())),
                                                                            (pzObject.get(String.format("%s_active", tmp)).isString() ? pzObject.get(String.format("%s_active", tmp)).asString() : String.valueOf(pzObject.get(String.format("%s_active", tmp)).asInt())),
                                                                            pzObject.get(String.format("%s_id", tmp)).asString()
                                                                    };

                                                                    HashMap<String, Object> subQuery = new HashMap<>();

                                                                    subQuery.put("q", updateQuery);
                                                                    subQuery.put("f", updateFields);
                                                                    subQuery.put("k", sData);

                                                                    q.put("q", subQuery);
                                                                } else {
                                                                    // Seven columns, mar_o_id first.
                                                                    String insertQuery = String.format("INSERT INTO %s_%s (mar_o_id, mar_name, mar_desc, mar_price, mar_currency, mar_type, mar_active) VALUES (?,?,?,?,?,?,?)",
                                                                            pzUpdateManager.appKey,
                                                                            sOut);
                                                                    // In this list the id is trimmed and the name is
                                                                    // stored as sent, the reverse of the update path.
                                                                    String[] insertFields = new String[]{
                                                                            pzObject.get(String.format("%s_id", tmp)).asString().trim(),
                                                                            pzObject.get(String.format("%s_name", tmp)).asString(),
                                                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                            (pzObject.get(String.format("%s_price", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_price", tmp)).asDouble()) : pzObject.get(String.format("%s_price", tmp)).asString()),
                                                                            pzObject.get(String.format("%s_currency", tmp)).asString(),
                                                                            (pzObject.get(String.format("%s_name", "mrc")).isString() ? pzObject.get(String.format("%s_name", "mrc")).asString() : String.valueOf(pzObject.get(String.format("%s_name", "mrc")).asInt())),
                                                                            (pzObject.get(String.format("%s_active", tmp)).isString() ? pzObject.get(String.format("%s_active", tmp)).asString() : String.valueOf(pzObject.get(String.format("%s_active", tmp)).asInt())),
                                                                    };

                                                                    HashMap<String, Object> subQuery = new HashMap<>();

                                                                    subQuery.put("q", insertQuery);
                                                                    subQuery.put("f", insertFields);
                                                                    subQuery.put("k", sData);

                                                                    q.put("q", subQuery);
                                                                }
                                                            } else {
                                                                // ---- Liveset ----
                                                                if (sData.equalsIgnoreCase("livesets")) {
                                                                    // Livesets go to <appKey>_areas_livesets with
                                                                    // columns prefixed area_ls.
                                                                    if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                        // Five SET columns plus the WHERE id.
                                                                        String updateQuery = String.format("UPDATE %s_%s SET area_ls_link = ?, area_ls_artist_id = ?, area_ls_area_id = ?, area_ls_day_id = ?, area_ls_active = ? WHERE area_ls_o_id = ?",
                                                                                pzUpdateManager.appKey,
                                                                                sOut);
                                                                        // Each id and flag may be a number or a string;
                                                                        // numbers go through asInt, so 7 becomes "7". The
                                                                        // last value, area_ls_id, binds WHERE area_ls_o_id.
                                                                        // The link must be a string.
                                                                        String[] updateFields = new String[]{
                                                                                pzObject.get(String.format("%s_link", tmp)).asString(),
                                                                                (pzObject.get(String.format("%s_artist_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_artist_id", tmp)).asInt()) : pzObject.get(String.format("%s_artist_id", tmp)).asString()),
                                                                                (pzObject.get(String.format("%s_area_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_area_id", tmp)).asInt()) : pzObject.get(String.format("%s_area_id", tmp)).asString()),
                                                                                (pzObject.get(String.format("%s_day_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_day_id", tmp)).asInt()) : pzObject.get(String.format("%s_day_id", tmp)).asString()),
                                                                                (pzObject.get(String.format("%s_active", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_active", tmp)).asInt()) : pzObject.get(String.format("%s_active", tmp)).asString()),
                                                                                (pzObject.get(String.format("%s_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_id", tmp)).asInt()) : pzObject.get(String.format("%s_id", tmp)).asString())
                                                                        };

                                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                                        subQuery.put("q", updateQuery);
                                                                        subQuery.put("f", updateFields);
                                                                        subQuery.put("k", sData);

                                                                        q.put("q", subQuery);
                                                                    } else {

                                                                        // The insert lists area before artist, the reverse
                                                                        // of the update's order.
                                                                        String insertQuery = String.format("INSERT INTO %s_%s (area_ls_o_id, area_ls_area_id, area_ls_artist_id, area_ls_day_id, area_ls_link, area_ls_active) VALUES (?,?,?,?,?,?)",
                                                                                pzUpdateManager.appKey,
                                                                                sOut);
                                                                        // Values follow the insert column list: id, area,
                                                                        // artist, day, link, active.
                                                                        String[] insertFields = new String[]{
                                                                                (pzObject.get(String.format("%s_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_id", tmp)).asInt()) : pzObject.get(String.format("%s_id", tmp)).asString()),
                                                                                (pzObject.get(String.format("%s_area_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_area_id", tmp)).asInt()) : pzObject.get(String.format("%s_area_id", tmp)).asString()),
                                                                                (pzObject.get(String.format("%s_artist_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_artist_id", tmp)).asInt()) : pzObject.get(String.format("%s_artist_id", tmp)).asString()),
                                                                                (pzObject.get(String.format("%s_day_id", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_day_id", tmp)).asInt()) : pzObject.get(String.format("%s_day_id", tmp)).asString()),
                                                                                pzObject.get(String.format("%s_link", tmp)).asString(),
                                                                                (pzObject.get(String.format("%s_active", tmp)).isNumber() ? String.valueOf(pzObject.get(String.format("%s_active", tmp)).asInt()) : pzObject.get(String.format("%s_active", tmp)).asString())
                                                                        };

                                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                                        subQuery.put("q", insertQuery);
                                                                        subQuery.put("f", insertFields);
                                                                        subQuery.put("k", sData);

                                                                        q.put("q", subQuery);
                                                                    }
                                                                } else {
                                                                    // ---- Events ----
                                                                    if (sData.equalsIgnoreCase("events")) {

                                                                        // A missing image becomes "" so the image reads
                                                                        // below do not throw.
                                                                        if(pzObject.get(String.format("%s_image", tmp)) == null) pzObject.set(String.format("%s_image", tmp), "");
                                                                        // A missing featured flag becomes "0".
                                                                        // evnt_image_updated and evnt_o_id are not defaulted
                                                                        // and must be sent. evnt_win is needed on insert and
                                                                        // whenever the type check does not return NONE.
                                                                        if(pzObject.get(String.format("%s_featured", tmp)) == null) pzObject.set(String.format("%s_featured", tmp), "0");

                                                                        // Events are looked up with resultArr, but every
                                                                        // statement below binds evnt_o_id from the item.
                                                                        if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                            // Asks the database manager about the stored
                                                                            // evnt_win column for the row matched by resultArr.
                                                                            // Its result picks which UPDATE shape follows.
                                                                            Integer winType = pzUpdateManager.databaseManager.doTypeCheck(
                                                                                    pzUpdateManager.appKey,
                                                                                    sOut,
                                                                                    new String[]{"evnt_win"},
                                                                                    resultArr,
                                                                                    "evnt_o_id = ?"
                                                                            );

                                                                            // NONE: the update leaves evnt_win out, so the item
                                                                            // needs no evnt_win key.
                                                                            if (winType == pzSharedEnumDefines.DatabaseCheckType_NONE) {
                                                                                // Sixteen SET columns. The evnt_type column is fed
                                                                                // from the item's evnt_types key.
                                                                                String updateQuery = String.format("UPDATE %s_%s SET evnt_active = ?, evnt_age = ?, evnt_artist_ids = ?, evnt_date = ?, evnt_desc = ?, evnt_free = ?, evnt_name = ?, evnt_price = ?, evnt_promoter_ids = ?, evnt_type = ?, evnt_venue_id = ?, evnt_facebook = ?, evnt_featured = ?, evnt_ticket_url = ?, evnt_image = ?, evnt_image_updated = ? WHERE evnt_o_id = ?",
                                                                                        pzUpdateManager.appKey,
                                                                                        sOut);
                                                                                // evnt_o_id closes the list, so the WHERE uses the
                                                                                // item's evnt_o_id rather than resultArr. An item
                                                                                // without evnt_o_id throws here.
                                                                                String[] updateFields = new String[]{
                                                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_age", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_artist_ids", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_free", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                        pzObject.get(String.format("%s_price", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_promoter_ids", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_types", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_venue_id", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_facebook", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_featured", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_ticket_url", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_o_id", tmp)).asString()
                                                                                };

                                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                                subQuery.put("q", updateQuery);
                                                                                subQuery.put("f", updateFields);
                                                                                subQuery.put("k", sData);

                                                                                q.put("q", subQuery);
                                                                            } else if (winType == pzSharedEnumDefines.DatabaseCheckType_WIN) {
                                                                                // WIN: evnt_win is written too, as the seventeenth
                                                                                // SET column.
                                                                                String updateQuery = String.format("UPDATE %s_%s SET evnt_active = ?, evnt_age = ?, evnt_artist_ids = ?, evnt_date = ?, evnt_desc = ?, evnt_free = ?, evnt_name = ?, evnt_price = ?, evnt_promoter_ids = ?, evnt_type = ?, evnt_venue_id = ?, evnt_facebook = ?, evnt_featured = ?, evnt_ticket_url = ?, evnt_image = ?, evnt_image_updated = ?, evnt_win = ? WHERE evnt_o_id = ?",
                                                                                        pzUpdateManager.appKey,
                                                                                        sOut);
                                                                                // evnt_win takes the slot before evnt_o_id.
                                                                                String[] updateFields = new String[]{
                                                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_age", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_artist_ids", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_free", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                        pzObject.get(String.format("%s_price", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_promoter_ids", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_types", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_venue_id", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_facebook", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_featured", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_ticket_url", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_win", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_o_id", tmp)).asString()
                                                                                };

                                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                                subQuery.put("q", updateQuery);
                                                                                subQuery.put("f", updateFields);
                                                                                subQuery.put("k", sData);

                                                                                q.put("q", subQuery);
                                                                            } else {
                                                                                // Any other check result takes the same
                                                                                // seventeen-column statement as the WIN branch.
                                                                                String updateQuery = String.format("UPDATE %s_%s SET evnt_active = ?, evnt_age = ?, evnt_artist_ids = ?, evnt_date = ?, evnt_desc = ?, evnt_free = ?, evnt_name = ?, evnt_price = ?, evnt_promoter_ids = ?, evnt_type = ?, evnt_venue_id = ?, evnt_facebook = ?, evnt_featured = ?, evnt_ticket_url = ?, evnt_image = ?, evnt_image_updated = ?, evnt_win = ? WHERE evnt_o_id = ?",
                                                                                        pzUpdateManager.appKey,
                                                                                        sOut);
                                                                                // Same eighteen values as the WIN branch.
                                                                                String[] updateFields = new String[]{
                                                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_age", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_artist_ids", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_free", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                        pzObject.get(String.format("%s_price", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_promoter_ids", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_types", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_venue_id", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_facebook", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_featured", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_ticket_url", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_win", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_o_id", tmp)).asString()
                                                                                };

                                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                                subQuery.put("q", updateQuery);
                                                                                subQuery.put("f", updateFields);
                                                                                subQuery.put("k", sData);

                                                                                q.put("q", subQuery);
                                                                            }
                                                                        } else {
                                                                            // Eighteen columns, evnt_o_id first and evnt_win
                                                                            // last.
                                                                            String insertQuery = String.format("INSERT INTO %s_%s (evnt_o_id, evnt_active, evnt_age, evnt_artist_ids, evnt_date, evnt_desc, evnt_free, evnt_image, evnt_image_updated, evnt_name, evnt_price, evnt_promoter_ids, evnt_type, evnt_venue_id, evnt_facebook, evnt_featured, evnt_ticket_url, evnt_win) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                                                    pzUpdateManager.appKey,
                                                                                    sOut);
                                                                            // For events, evnt_o_id (not evnt_id) is stored as
                                                                            // the row id.
                                                                            String[] insertFields = new String[]{
                                                                                    pzObject.get(String.format("%s_o_id", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_age", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_artist_ids", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_free", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                    pzObject.get(String.format("%s_price", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_promoter_ids", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_types", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_venue_id", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_facebook", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_featured", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_ticket_url", tmp)).asString(),
                                                                                    pzObject.get(String.format("%s_win", tmp)).asString()
                                                                            };

                                                                            HashMap<String, Object> subQuery = new HashMap<>();

                                                                            subQuery.put("q", insertQuery);
                                                                            subQuery.put("f", insertFields);
                                                                            subQuery.put("k", sData);

                                                                            q.put("q", subQuery);
                                                                        }
                                                                    } else {
                                                                        // ---- Venues ----
                                                                        if (sData.equalsIgnoreCase("venues")) {

                                                                            // Venues default image, state, zipcode, city and
                                                                            // address to empty strings; every other venue key
                                                                            // must be sent.
                                                                            if(pzObject.get(String.format("%s_image", tmp)) == null) pzObject.set(String.format("%s_image", tmp), "");
                                                                            if(pzObject.get(String.format("%s_state", tmp)) == null) pzObject.set(String.format("%s_state", tmp), "");
                                                                            if(pzObject.get(String.format("%s_zipcode", tmp)) == null) pzObject.set(String.format("%s_zipcode", tmp), "");
                                                                            if(pzObject.get(String.format("%s_city", tmp)) == null) pzObject.set(String.format("%s_city", tmp), "");
                                                                            if(pzObject.get(String.format("%s_address", tmp)) == null) pzObject.set(String.format("%s_address", tmp), "");


                                                                            // Venue lookup; both paths write all fourteen
                                                                            // values.
                                                                            if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                                // Thirteen SET columns plus the WHERE id.
                                                                                String updateQuery = String.format("UPDATE %s_%s SET ven_active = ?, ven_address = ?, ven_image = ?, ven_image_updated = ?, ven_city = ?, ven_coords = ?, ven_email = ?, ven_name = ?, ven_phone = ?, ven_state = ?, ven_type = ?, ven_www = ?, ven_zipcode = ? WHERE ven_o_id = ?",
                                                                                        pzUpdateManager.appKey,
                                                                                        sOut);
                                                                                // ven_id binds WHERE ven_o_id; only the name is
                                                                                // trimmed.
                                                                                String[] updateFields = new String[]{
                                                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_address", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_city", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_coords", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_email", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                        pzObject.get(String.format("%s_phone", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_state", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_www", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_zipcode", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_id", tmp)).asString()
                                                                                };

                                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                                subQuery.put("q", updateQuery);
                                                                                subQuery.put("f", updateFields);
                                                                                subQuery.put("k", sData);

                                                                                q.put("q", subQuery);
                                                                            } else {
                                                                                // Fourteen columns, with ven_o_id first.
                                                                                String insertQuery = String.format("INSERT INTO %s_%s (ven_o_id, ven_active, ven_address, ven_city, ven_coords, ven_email, ven_image, ven_image_updated, ven_name, ven_phone, ven_state, ven_type, ven_www, ven_zipcode) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                                                                        pzUpdateManager.appKey,
                                                                                        sOut);
                                                                                // Values follow the insert column order, which puts
                                                                                // city and coords before email and image.
                                                                                String[] insertFields = new String[]{
                                                                                        pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_address", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_city", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_coords", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_email", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                        pzObject.get(String.format("%s_phone", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_state", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_www", tmp)).asString(),
                                                                                        pzObject.get(String.format("%s_zipcode", tmp)).asString(),
                                                                                };

                                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                                subQuery.put("q", insertQuery);
                                                                                subQuery.put("f", insertFields);
                                                                                subQuery.put("k", sData);

                                                                                q.put("q", subQuery);
                                                                            }
                                                                        } else {
                                                                            // ---- Promoters ----
                                                                            if (sData.equalsIgnoreCase("promoters")) {
                                                                                // A missing promoter image becomes "";
                                                                                // prom_image_updated is not defaulted and must be
                                                                                // present.
                                                                                if(pzObject.get(String.format("%s_image", tmp)) == null) pzObject.set(String.format("%s_image", tmp), "");
                                                                                if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                                    // Five SET columns plus the WHERE id.
                                                                                    String updateQuery = String.format("UPDATE %s_%s SET prom_active = ?, prom_desc = ?, prom_name = ?, prom_image = ?, prom_image_updated = ? WHERE prom_o_id = ?",
                                                                                            pzUpdateManager.appKey,
                                                                                            sOut);
                                                                                    // The name is trimmed; prom_id closes the list.
                                                                                    String[] updateFields = new String[]{
                                                                                            pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                            pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_id", tmp)).asString()
                                                                                    };

                                                                                    HashMap<String, Object> subQuery = new HashMap<>();

                                                                                    subQuery.put("q", updateQuery);
                                                                                    subQuery.put("f", updateFields);
                                                                                    subQuery.put("k", sData);

                                                                                    q.put("q", subQuery);
                                                                                } else {
                                                                                    // Six columns, with the name last.
                                                                                    String insertQuery = String.format("INSERT INTO %s_%s (prom_o_id, prom_active, prom_desc, prom_image, prom_image_updated, prom_name) VALUES (?,?,?,?,?,?)",
                                                                                            pzUpdateManager.appKey,
                                                                                            sOut);
                                                                                    // Values follow the insert order, name last and
                                                                                    // trimmed.
                                                                                    String[] insertFields = new String[]{
                                                                                            pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                            pzObject.get(String.format("%s_name", tmp)).asString().trim()
                                                                                    };

                                                                                    HashMap<String, Object> subQuery = new HashMap<>();

                                                                                    subQuery.put("q", insertQuery);
                                                                                    subQuery.put("f", insertFields);
                                                                                    subQuery.put("k", sData);

                                                                                    q.put("q", subQuery);
                                                                                }
                                                                            } else {
                                                                                // ---- Travel ----
                                                                                if (sData.equalsIgnoreCase("travel")) {
                                                                                    // A missing travel image becomes ""; every other
                                                                                    // travel key must be sent.
                                                                                    if(pzObject.get(String.format("%s_image", tmp)) == null) pzObject.set(String.format("%s_image", tmp), "");
                                                                                    if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                                        // The trav_long column is fed from the item's
                                                                                        // trav_lng key.
                                                                                        String updateQuery = String.format("UPDATE %s_%s SET trav_name = ?, trav_address = ?, trav_phone = ?, trav_type = ?, trav_lat = ?, trav_long = ?, trav_email = ?, trav_other = ?, trav_image = ?, trav_image_updated = ?, trav_active = ? WHERE trav_o_id = ?",
                                                                                                pzUpdateManager.appKey,
                                                                                                sOut);
                                                                                        // Twelve values; trav_id binds WHERE trav_o_id.
                                                                                        String[] updateFields = new String[]{
                                                                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                                pzObject.get(String.format("%s_address", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_phone", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_lat", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_lng", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_email", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_other", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_id", tmp)).asString()
                                                                                        };

                                                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                                                        subQuery.put("q", updateQuery);
                                                                                        subQuery.put("f", updateFields);
                                                                                        subQuery.put("k", sData);

                                                                                        q.put("q", subQuery);
                                                                                    } else {
                                                                                        // Twelve columns, with trav_o_id first.
                                                                                        String insertQuery = String.format("INSERT INTO %s_%s (trav_o_id, trav_name, trav_address, trav_phone, trav_type, trav_lat, trav_long, trav_email, trav_other, trav_image, trav_image_updated, trav_active) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                                                                                                pzUpdateManager.appKey,
                                                                                                sOut);
                                                                                        // trav_lng again feeds trav_long.
                                                                                        String[] insertFields = new String[]{
                                                                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                                pzObject.get(String.format("%s_address", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_phone", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_lat", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_lng", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_email", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_other", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_image", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_image_updated", tmp)).asString(),
                                                                                                pzObject.get(String.format("%s_active", tmp)).asString()
                                                                                        };

                                                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                                                        subQuery.put("q", insertQuery);
                                                                                        subQuery.put("f", insertFields);
                                                                                        subQuery.put("k", sData);

                                                                                        q.put("q", subQuery);
                                                                                    }
                                                                                } else {
                                                                                    // ---- Beacons ----
                                                                                    if (sData.equalsIgnoreCase("beacons")) {
                                                                                        // Beacons: every key is required; nothing is
                                                                                        // defaulted.
                                                                                        if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                                            // The beacon_uid column is fed from the item's
                                                                                            // beacon_uuid key.
                                                                                            String updateQuery = String.format("UPDATE %s_%s SET beacon_uid = ?, beacon_major = ?, beacon_minor = ?, beacon_name = ?, beacon_location = ?, beacon_other = ?, beacon_active = ? WHERE beacon_o_id = ?",
                                                                                                    pzUpdateManager.appKey,
                                                                                                    sOut);
                                                                                            // The name is trimmed; beacon_id binds the WHERE.
                                                                                            String[] updateFields = new String[]{
                                                                                                    pzObject.get(String.format("%s_uuid", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_major", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_minor", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                                    pzObject.get(String.format("%s_location", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_other", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_id", tmp)).asString()
                                                                                            };

                                                                                            HashMap<String, Object> subQuery = new HashMap<>();

                                                                                            subQuery.put("q", updateQuery);
                                                                                            subQuery.put("f", updateFields);
                                                                                            subQuery.put("k", sData);

                                                                                            q.put("q", subQuery);
                                                                                        } else {
                                                                                            // Eight columns, with beacon_o_id first.
                                                                                            String insertQuery = String.format("INSERT INTO %s_%s (beacon_o_id, beacon_uid, beacon_major, beacon_minor, beacon_name, beacon_location, beacon_other, beacon_active) VALUES (?,?,?,?,?,?,?,?)",
                                                                                                    pzUpdateManager.appKey,
                                                                                                    sOut);
                                                                                            // beacon_uuid again feeds beacon_uid.
                                                                                            String[] insertFields = new String[]{
                                                                                                    pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_uuid", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_major", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_minor", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                                    pzObject.get(String.format("%s_location", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_other", tmp)).asString(),
                                                                                                    pzObject.get(String.format("%s_active", tmp)).asString()
                                                                                            };

                                                                                            HashMap<String, Object> subQuery = new HashMap<>();

                                                                                            subQuery.put("q", insertQuery);
                                                                                            subQuery.put("f", insertFields);
                                                                                            subQuery.put("k", sData);

                                                                                            q.put("q", subQuery);
                                                                                        }
                                                                                    } else {
                                                                                        // ---- Horoscope ----
                                                                                        if (sData.equalsIgnoreCase("horoscope")) {
                                                                                            // Horoscope rows: title, description, index, date
                                                                                            // and active flag, all required.
                                                                                            if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                                                // Five SET columns plus the WHERE id.
                                                                                                String updateQuery = String.format("UPDATE %s_%s SET hor_title = ?, hor_desc = ?, hor_index = ?, hor_date = ?, hor_active = ? WHERE hor_o_id = ?",
                                                                                                        pzUpdateManager.appKey,
                                                                                                        sOut);
                                                                                                // The title is trimmed; hor_id closes the list.
                                                                                                String[] updateFields = new String[]{
                                                                                                        pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                                                                        pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_index", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_id", tmp)).asString()
                                                                                                };

                                                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                                                subQuery.put("q", updateQuery);
                                                                                                subQuery.put("f", updateFields);
                                                                                                subQuery.put("k", sData);

                                                                                                q.put("q", subQuery);
                                                                                            } else {
                                                                                                // Six columns, with hor_o_id first.
                                                                                                String insertQuery = String.format("INSERT INTO %s_%s (hor_o_id, hor_title, hor_desc, hor_index, hor_date, hor_active) VALUES (?,?,?,?,?,?)",
                                                                                                        pzUpdateManager.appKey,
                                                                                                        sOut);
                                                                                                // Values in column order.
                                                                                                String[] insertFields = new String[]{
                                                                                                        pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                                                                        pzObject.get(String.format("%s_desc", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_index", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_date", tmp)).asString(),
                                                                                                        pzObject.get(String.format("%s_active", tmp)).asString()
                                                                                                };

                                                                                                HashMap<String, Object> subQuery = new HashMap<>();

                                                                                                subQuery.put("q", insertQuery);
                                                                                                subQuery.put("f", insertFields);
                                                                                                subQuery.put("k", sData);

                                                                                                q.put("q", subQuery);
                                                                                            }
                                                                                        } else {
                                                                                            // ---- Bucket list ----
                                                                                            if (sData.equalsIgnoreCase("bucketlist")) {
                                                                                                // Bucket-list statements name
                                                                                                // <appKey>_bucketlist_items directly instead of
                                                                                                // using sOut.
                                                                                                if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                                                    // Seven SET columns plus the WHERE id.
                                                                                                    String updateQuery = String.format("UPDATE %s_bucketlist_items SET buck_title = ?, buck_description = ?, buck_day = ?, buck_type = ?, buck_area_ids = ?, buck_beacon_id = ?, buck_active = ? WHERE buck_o_id = ?",
                                                                                                            pzUpdateManager.appKey);
                                                                                                    // Keys use the full word description; buck_id binds
                                                                                                    // the WHERE.
                                                                                                    String[] updateFields = new String[]{
                                                                                                            pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                                                                            pzObject.get(String.format("%s_description", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_day", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_beacon_id", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_id", tmp)).asString()
                                                                                                    };

                                                                                                    HashMap<String, Object> subQuery = new HashMap<>();

                                                                                                    subQuery.put("q", updateQuery);
                                                                                                    subQuery.put("f", updateFields);
                                                                                                    subQuery.put("k", sData);

                                                                                                    q.put("q", subQuery);
                                                                                                } else {
                                                                                                    // Eight columns, with buck_o_id first.
                                                                                                    String insertQuery = String.format("INSERT INTO %s_bucketlist_items(buck_o_id, buck_title, buck_description, buck_day, buck_type, buck_area_ids, buck_beacon_id, buck_active) VALUES (?,?,?,?,?,?,?,?)",
                                                                                                            pzUpdateManager.appKey);
                                                                                                    // buck_id is stored as buck_o_id.
                                                                                                    String[] insertFields = new String[]{
                                                                                                            pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_title", tmp)).asString().trim(),
                                                                                                            pzObject.get(String.format("%s_description", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_day", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_type", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_area_ids", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_beacon_id", tmp)).asString(),
                                                                                                            pzObject.get(String.format("%s_active", tmp)).asString()
                                                                                                    };

                                                                                                    HashMap<String, Object> subQuery = new HashMap<>();

                                                                                                    subQuery.put("q", insertQuery);
                                                                                                    subQuery.put("f", insertFields);
                                                                                                    subQuery.put("k", sData);

                                                                                                    q.put("q", subQuery);
                                                                                                }
                                                                                            } else {
                                                                                                // ---- Groceries ----
                                                                                                if (sData.equalsIgnoreCase("groceries")) {
                                                                                                    // Groceries use the fixed table name
                                                                                                    // <appKey>_groceries.
                                                                                                    if (pzUpdateManager.databaseManager.exists(selectStr, resultArr)) {
                                                                                                        // Five SET columns plus the WHERE id.
                                                                                                        String updateQuery = String.format("UPDATE %s_groceries SET groc_name = ?, groc_unit = ?, groc_price = ?, groc_type = ?, groc_active = ? WHERE groc_o_id = ?",
                                                                                                                pzUpdateManager.appKey);
                                                                                                        // groc_type is fed from the item's grc_name key,
                                                                                                        // which must be present.
                                                                                                        String[] updateFields = new String[]{
                                                                                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                                                pzObject.get(String.format("%s_unit", tmp)).asString(),
                                                                                                                pzObject.get(String.format("%s_price", tmp)).asString(),
                                                                                                                pzObject.get("grc_name").asString(),
                                                                                                                pzObject.get(String.format("%s_active", tmp)).asString(),
                                                                                                                pzObject.get(String.format("%s_id", tmp)).asString()
                                                                                                        };

                                                                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                                                                        subQuery.put("q", updateQuery);
                                                                                                        subQuery.put("f", updateFields);
                                                                                                        subQuery.put("k", sData);

                                                                                                        q.put("q", subQuery);
                                                                                                    } else {
                                                                                                        // Six columns, with groc_o_id first.
                                                                                                        String insertQuery = String.format("INSERT INTO %s_groceries (groc_o_id, groc_name, groc_unit, groc_price, groc_type, groc_active) VALUES (?,?,?,?,?,?)",
                                                                                                                pzUpdateManager.appKey);
                                                                                                        // grc_name again feeds groc_type.
                                                                                                        String[] insertFields = new String[]{
                                                                                                                pzObject.get(String.format("%s_id", tmp)).asString(),
                                                                                                                pzObject.get(String.format("%s_name", tmp)).asString().trim(),
                                                                                                                pzObject.get(String.format("%s_unit", tmp)).asString(),
                                                                                                                pzObject.get(String.format("%s_price", tmp)).asString(),
                                                                                                                pzObject.get("grc_name").asString(),
                                                                                                                pzObject.get(String.format("%s_active", tmp)).asString()
                                                                                                        };

                                                                                                        HashMap<String, Object> subQuery = new HashMap<>();

                                                                                                        subQuery.put("q", insertQuery);
                                                                                                        subQuery.put("f", insertFields);
                                                                                                        subQuery.put("k", sData);

                                                                                                        q.put("q", subQuery);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Stage the prepared query into the queue (will be executed as a batch)
                        queryList.add(q);
                    }
                }
            }
        }

        // Execute the queued queries in one batch
        this.totalItems = queryList.size();
        // The whole list goes to the database manager in one call, together with the task itself.
        // totalItems already holds the list size, so any doProgressUpdate during the call reports
        // that count as the total. An empty list is still passed.
        pzUpdateManager.databaseManager.performQuery(queryList, this);
        // After DB work, download queued images (with progress steps)
        if(queryImages.size() > 0) {
            // Switches the total to the image count; three queued banners give a total of 3.
            this.totalItems = queryImages.size();
            // Restarts the done count for the image stage.
            mQueryDone = 0;
            // Downloads run one after another on the worker thread, in the order the banners were
            // queued.
            for (HashMap<String, Object> image : queryImages) {
                // The three values come from the map built in the areas branch.
                String iU = (String) image.get("d");
                String iP = (String) image.get("p");
                String iF = (String) image.get("f");

                // Only a successful download counts and publishes progress. Example: with three
                // banners where the second fails, the listener sees (1, images, 3) and (2, images,
                // 3), and never a third update.
                if(imageDownload(iU, iP, iF)) {
                    mQueryDone++;
                    // Progress is published after each success, so done rises one step at a time.
                    this.doProgressUpdate("images");
                }
            }
        }
    }

    /**
     * Report progress to listener: total, stage name (e.g., "images"), and current done count.
     */
    public void doProgressUpdate(String step) {
        // publishProgress queues the call to onProgressUpdate on the main thread, so the listener
        // sees it after the worker has moved on.
        publishProgress(this.totalItems, step, mQueryDone);
    }

    /**
     * Convert progress payload and forward to pzUpdateManager.listener for UI feedback.
     */
    @Override
    protected void onProgressUpdate(Object... progress) {
        // progress[0] is totalItems, boxed as an Integer; toString and Integer.valueOf turn it
        // back into an int.
        int total = Integer.valueOf(progress[0].toString());
        // progress[2] is the done count.
        int pos = Integer.valueOf(progress[2].toString());
        // progress[1] is the step name passed to doProgressUpdate.
        String msg = (String) progress[1];

        // Reordered to the listener's (done, step, total) signature; skipped when no listener is
        // set.
        if(this.manager.listener != null) this.manager.listener.onUpdateProgress(pos, msg, total);
    }

    /**
     * Nothing is prepared before the worker starts.
     */
    @Override
    protected void onPreExecute() {
    }

    /**
     * Runs on the main thread only after doInBackground returns normally. Clearing the flag first
     * lets the listener call start again from onUpdateCompleted.
     */
    @Override
    protected void onPostExecute(Void v) {
        // Update finished: clear the flag and notify the listener
        this.manager.isUpdating = false;
        if(this.manager.listener != null) this.manager.listener.onUpdateCompleted();
    }

    /**
     * Download a single image into /Android/data/<pkg>/<relativePath>.
     * Returns false only when a needed download fails or there is too little space;
     * an existing file, unusable storage or a malformed URL count as done.
     */
    protected boolean imageDownload(String fileUrl, String pz, String ar) {
        // Storage size guard (value in MB)
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free space in bytes, converted to whole MiB below.
        long bytesAvailable;
        // The long-returning StatFs getters exist only from API 18 (JELLY_BEAN_MR2), hence the
        // split. The older branch multiplies block size by block count.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getBlockCount();
            bytesAvailable = (blockSize * blockCount);
        } else {
            long availableBlocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();
            bytesAvailable = (availableBlocks * blockSize);
        }
        // Integer division truncates: 10.9 MiB gives 10, which fails the later "mbs > 10" test; 11
        // MiB or more passes.
        long mbs = bytesAvailable/(1024*1024);
        // Target folder under app external storage
        File sdCard = Environment.getExternalStorageDirectory();
        // The storage state is read once, and both checks below use this value.
        String state = Environment.getExternalStorageState();
        // Example: package "com.example.app" gives "/Android/data/com.example.app/"; the folder
        // and relative path are appended to it.
        String outFolder = String.format("/Android/data/%s/", pzUpdateManager.context.getPackageName());

        // Starts true, so storage that is not mounted writable or a URL that cannot be parsed
        // returns true. Only the download branch can set it to false.
        boolean status = true;

        // Work proceeds only when external storage is mounted and not read-only.
        if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            new File(sdCard,outFolder+ar).getAbsolutePath();

            URL u = null;
            try {
                // A malformed URL is printed and leaves u null, which skips all further work.
                u = new URL(fileUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(u != null) {
                // Folder for the group, e.g. ".../Android/data/com.example.app/Areas". mkdirs runs
                // only when the folder is missing, and its result is not checked, so a failure
                // shows up later as an exception when the file is opened.
                File dir = new File(Environment.getExternalStorageDirectory() + outFolder+ar);
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }

                // Ensure .nomedia is present so the media scanner skips these images
                File nomedia = new File(Environment.getExternalStorageDirectory() + outFolder+ ".nomedia");
                // One .nomedia file sits at the app folder root, shared by every group folder; an
                // error creating it is printed and ignored.
                if(!nomedia.exists()) {
                    try {
                        nomedia.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Build the final file path
                String[] name = u.getFile().split("/");
                // Full target, e.g. ".../Android/data/com.example.app/Areas/5-main-stage_-0.jpg";
                // pz already contains the folder name.
                File file = new File (Environment.getExternalStorageDirectory() + outFolder+pz);
                boolean mExternalStorageAvailable = false;
                boolean mExternalStorageWriteable = false;
                if ( Environment.MEDIA_MOUNTED.equals(state) ) {
                    // We can read and write the media
                    mExternalStorageAvailable = mExternalStorageWriteable = true;
                } else if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {
                    // We can only read the media
                    mExternalStorageAvailable = true;
                    mExternalStorageWriteable = false;
                } else {
                    mExternalStorageAvailable = mExternalStorageWriteable = false;
                }
                // Downloads only onto media that is both readable and writable.
                if ( mExternalStorageAvailable && mExternalStorageWriteable ) {
                    // Decides whether to fetch; false means the file is kept and the method
                    // returns true.
                    boolean download = false;

                    try {
                        // Download when the file is missing, or empty while the server reports content
                        if(file.exists()) {
                            // An existing non-empty file is never downloaded again, whatever its
                            // size on the server.
                            if(file.length()==0) {
                                // A probe connection reads the server's Content-Length, with
                                // 4-second connect and read timeouts.
                                URLConnection urlC = new URL(fileUrl).openConnection();
                                urlC.setConnectTimeout(4000);
                                urlC.setReadTimeout(4000);

                                long cofLen = file.length();
                                // getContentLength is -1 when the server sends no length. Example:
                                // an empty local file and a length of 20480 give 0 < 20480, so the
                                // file is downloaded. A length of -1 or 0 means no download and a
                                // true result.
                                long sFL = urlC.getContentLength();

                                if(cofLen < sFL) {
                                    download = true;
                                } else download = false;
                            } else download = false;
                        } else download = true;

                        if(download) {
                            // Needs more than 10 MiB free. Otherwise the method returns false
                            // without touching the file.
                            if (mbs > 10) {
                                boolean finished = false;
                                try {
                                    // A 100 ms pause precedes each download. An interrupt is
                                    // printed and the download still goes ahead.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // Stream the image to disk (2KB buffer)
                                URLConnection conn = new URL(fileUrl).openConnection();
                                // Only a 5-second connect timeout is set for the actual download.
                                conn.setConnectTimeout(5000);

                                // Getting the input stream connects to the server. An error here
                                // goes to the outer catch and returns false before the file is
                                // opened.
                                InputStream in = conn.getInputStream();
                                // FileOutputStream creates the file, or truncates an existing
                                // empty one.
                                OutputStream out = new FileOutputStream(file);

                                try {
                                    byte[] b = new byte[2048];
                                    int length;
                                    // Copies until read returns -1. With a non-zero buffer length,
                                    // read blocks rather than returning 0.
                                    while ((length = in.read(b, 0,b.length)) >= 0) {
                                        out.write(b, 0, length);
                                    }
                                    // Set only after the whole stream has been copied without an
                                    // exception.
                                    finished = true;
                                } catch(Exception ex) {
                                    // Read and write errors are printed here; finished stays
                                    // false, so the method returns false.
                                    ex.printStackTrace();
                                } finally {
                                    // Both streams are closed on success and failure. A
                                    // partly written file stays on disk and counts as present next
                                    // time.
                                    out.close();
                                    in.close();
                                }

                                // The result reflects only whether the copy completed.
                                if(finished) {
                                    status = true;
                                } else status = false;
                            } else status = false;
                        } else status = true;
                    } catch (Exception e) {
                        // Exceptions from the probe, from opening either stream, or from closing
                        // them land here and give false.
                        status = false;
                    }


                }
            }
        }

        // True for skipped work and completed downloads; false for too little space or a failed
        // transfer.
        return status;
    }

    /**
     * Download a zip into ".../Android/data/<pkg>/Floorplan/" and then unzip locally.
     * Returns true if the zip already exists or the unzip completes successfully.
     */
    protected boolean downloadZip(String fileUrl) {
        // Storage size guard (value in MB)
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Same free-space calculation as imageDownload, in whole MiB.
        long bytesAvailable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getBlockCount();
            bytesAvailable = (blockSize * blockCount);
        } else {
            long availableBlocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();
            bytesAvailable = (availableBlocks * blockSize);
        }
        long mbs = bytesAvailable/(1024*1024);

        // Target folder under app external storage
        File sdCard = Environment.getExternalStorageDirectory();
        String state = Environment.getExternalStorageState();
        // Same app folder as the images, e.g. "/Android/data/com.example.app/".
        String outFolder = String.format("/Android/data/%s/", pzUpdateManager.context.getPackageName());
        // Archives always go to this fixed subfolder.
        String ar = "Floorplan";

        // Absolute path of the Floorplan folder; unzip extracts into it.
        String tp = new File(sdCard,outFolder+ar).getAbsolutePath();

        URL u = null;
        try {
            // fileUrl must parse as a URL, because the file name below is taken from u.
            u = new URL(fileUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Floorplan folder is created before the storage state is checked.
        File dir = new File(Environment.getExternalStorageDirectory() + outFolder+ar);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        String[] name = u.getFile().split("/");
        int loc = name.length - 1;
        String fname = name[loc];
        // The archive is saved inside Floorplan under that name.
        File file = new File (Environment.getExternalStorageDirectory()+outFolder+ar+"/"+fname);
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        if ( Environment.MEDIA_MOUNTED.equals(state) ) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        // Only readable and writable media are used; otherwise the method returns false at its
        // end.
        if ( mExternalStorageAvailable && mExternalStorageWriteable ) {
            boolean status = false;

            // An existing archive counts as done without being unpacked again, whatever its size.
            if(file.exists()) {
                status = true;
            } else {
                // The same "more than 10 MiB free" rule as for images.
                if(mbs > 10) {
                    try {
                        // The connection is opened before the pause and before the output file is
                        // created.
                        InputStream in = new URL(fileUrl).openStream();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Stream zip to disk (2KB buffer)
                        OutputStream out = new FileOutputStream(new File(sdCard,outFolder+ar+"/"+fname));

                        // Becomes true only when the copy loop ends normally.
                        boolean finished = false;

                        try {
                            byte[] b = new byte[2048];
                            int length;
                            // Copies in 2048-byte reads until the stream reports -1.
                            while ((length = in.read(b, 0,b.length)) >= 0) {
                                out.write(b, 0, length);
                            }
                            finished = true;
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            out.close();
                            in.close();
                        }

                        // unzip(fname, tp) reads the archive from tp and extracts it into the same
                        // folder, so the result is the unzip outcome.
                        if(finished) {
                            // Unzip immediately after successful download and return its status
                            status = unzip(fname,tp);
                        } else status = false;
                    } catch (Exception e) {
                        // Any exception while opening the connection, creating the file, unzipping
                        // or closing the streams gives false.
                        e.printStackTrace();
                        status = false;
                    }
                } else status = false;
            }

            return status;
        }

        // Unlike imageDownload, storage that is not usable returns false here.
        return false;
    }

    /**
     * Unzip a local archive to the same directory, by streaming entries with a small buffer.
     * Files are copied sequentially; directories are created as needed.
     */
    protected boolean unzip(String fileName, String path) {
        // Stays false until the archive has been opened.
        boolean status = false;
        // 2048 bytes, used both for the input buffer and for each copy chunk.
        int BUFFER = 2048;
        try {
            // Ensures a trailing slash so that entry names can be appended directly.
            if (!path.endsWith("/"))
                path += "/";

            File unzipDestinationDirectory = new File(path);
            if (!unzipDestinationDirectory.isDirectory()) {
                // Creates the destination if missing; its result is not checked.
                unzipDestinationDirectory.mkdirs();
            }

            ZipInputStream zin = null;
            BufferedOutputStream out = null;
            // The archive is read from path + "/" + fileName, i.e. from inside the destination
            // folder itself. A missing file throws FileNotFoundException to the outer catch, and
            // the method returns false.
            zin = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(path+"/"+fileName), BUFFER));
            // True from here on; any error during extraction sets it back to false.
            status = true;

            try {
                // Canonical form of the destination plus a separator, so that a sibling such as
                // "Floorplan2" is not taken to be inside "Floorplan".
                String destinationPath = unzipDestinationDirectory.getCanonicalPath() + File.separator;
                ZipEntry entry;
                String name;
                // Walks the entries in archive order until getNextEntry returns null.
                while ((entry = zin.getNextEntry()) != null) {
                    name = entry.getName();
                    String builder = null;
                    // Each entry name is appended to the destination path.
                    builder = (path + name);

                    File file = new File(builder);
                    // getCanonicalPath resolves "." and ".." segments, so the check below sees
                    // where the file would really land.
                    String entryPath = file.getCanonicalPath();
                    // An entry passes only if its canonical path lies below the destination or is
                    // the destination itself. Example: "maps/hall.png" passes, while "../x.png"
                    // resolves outside and is rejected.
                    if (!entryPath.startsWith(destinationPath) && !(entryPath + File.separator).equals(destinationPath)) {
                        // Stops extraction at this entry. Entries already written stay on disk,
                        // and the method returns false.
                        throw new IOException("Zip entry is outside the target directory: " + name);
                    }

                    // Directory entries only create folders; no data is copied for them.
                    if (entry.isDirectory()) {
                        if (!file.isDirectory()) {
                            file.mkdirs();
                        }
                        continue;
                    }

                    // Creates parent folders for files whose directory entries are absent from the
                    // archive or come later.
                    File parent = file.getParentFile();
                    if (parent != null && !parent.isDirectory())
                        parent.mkdirs();

                    // Write decompressed entry from zip to file
                    FileOutputStream fileOutput = new FileOutputStream(file, false);
                    // The file is opened with append false, so an existing file of the same name
                    // is overwritten.
                    out = new BufferedOutputStream(fileOutput, BUFFER);
                    int read = 0;
                    byte buffer[] = new byte[BUFFER];
                    try {
                        // Reads the current entry's data until the entry ends with -1.
                        while ((read = zin.read(buffer, 0, BUFFER)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        // Moves the stream past the current entry before the next getNextEntry.
                        zin.closeEntry();
                    } finally {
                        // The output is flushed and closed even when reading the entry fails.
                        out.flush();
                        out.close();
                    }
                }
            } catch (Exception ex) {
                // Any error in the entry loop is printed and turns the result false.
                ex.printStackTrace();
                status = false;
            } finally {
                // The archive stream is closed on every path once it has been opened.
                zin.close();
            }
        } catch (Exception ex) {
            // Failures to open or close the archive end here.
            status = false;
        }
        // True only when every entry was extracted.
        return status;
    }
}
}

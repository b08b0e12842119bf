/*
 * Turns raw artist rows (hash maps holding JSON arrays for areas, days and playtimes) into
 * display-ready, sorted artist lists on a background thread. doInBackground takes each input list,
 * picks its row prefix, optionally splits it into per-day groups with splitArtistsOnDay, and
 * passes each group to buildArtistList. buildArtistList joins each artist with active area and day
 * rows from the local database and adds playtime, notification, b2b and compiled-name fields
 * before sorting. onPostExecute hands the result to the parse listener and the accumulated day
 * titles to the titles listener. rowPrefix, areaId and dayTitles are shared by these steps, so all
 * setters must be called before execute.
 */
package com.nortavan.pzsharedlibrary.common.parsers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Each vararg is one list of artist maps, and the result holds one sorted list per input list, or
 * one per day group when day splitting is on.
 */
public class pzArtistParser extends AsyncTask<ArrayList,Void,ArrayList> {

    // PARSING ARTISTS / EVENTS //
    private Context context;
    private String rowPrefix = ""; // Prefix of the row columns, e.g. "art" for art_area_ids
    private pzArtistParserHandler listener;
    private pzDayTitlesParsedHandler titlesListener;
    /**
     * buildArtistList accepts "order", "asc" and "desc"; any other non-null value keeps the build
     * order and only appends the mc artists, while null makes it return null, so doInBackground
     * drops that list.
     */
    private String sortOrder = "asc"; // order, asc or desc
    /**
     * Inserted verbatim into the ORDER BY of the area query, and copied into area_order on area
     * rows that lack that column.
     */
    private String sortKey = "area_order";
    private String databasePrefix;
    /**
     * Compared against area ids in splitArtistsOnDay, loadDayTitles and buildArtistList; -1
     * switches buildArtistList to per-artist area_o_id lookup, current-day sorting and duplicate
     * filtering.
     */
    private Integer areaId = -1; // Parse for specific or all (-1) areas
    /**
     * The three compile flags and hostedByText are only passed through to
     * pzUtil.createCompiledName.
     */
    private Boolean compileFlagOne = false;
    private Boolean compileFlagTwo = false;
    private Boolean compileFlagThree = false;
    /**
     * When true, doInBackground splits each input list by day, so one input list can yield several
     * result lists.
     */
    private Boolean createDaysArray = false;
    private String hostedByText = "Hosted by";
    /**
     * Passed to the playtime duration, playtime string and notification helpers.
     */
    private String timeZone = "Europe/Amsterdam"; // Default value
    private String timeFormat = "HH:mm";
    /**
     * Matched to the varargs by position; lists beyond its length reuse whichever prefix was set
     * last.
     */
    private String[] rowPrefixes = null;
    /**
     * Accumulates across every split on this instance and is never cleared; contains checks keep
     * entries unique.
     */
    private ArrayList dayTitles = new ArrayList();

    /**
     * Leaves hostedByText and the compile flags at their defaults.
     */
    public pzArtistParser(Activity c, String dbPrefix, String rowPrefix, Integer areaId, String sortOrder){
        this.context = c;
        this.databasePrefix = dbPrefix;
        this.rowPrefix = rowPrefix;
        this.areaId = areaId;
        this.sortOrder = sortOrder;
    }

    public pzArtistParser(Activity c, String dbPrefix, String rowPrefix, Integer areaId, String hostedByText, Boolean compileFlagOne, Boolean compileFlagTwo, Boolean compileFlagThree, String sortOrder){
        this.context = c;
        this.databasePrefix = dbPrefix;
        this.rowPrefix = rowPrefix;
        this.areaId = areaId;
        this.sortOrder = sortOrder;
        this.hostedByText = hostedByText;
        this.compileFlagOne = compileFlagOne;
        this.compileFlagTwo = compileFlagTwo;
        this.compileFlagThree = compileFlagThree;
    }

    /**
     * Parser constructor with sortOrder
     */
    public pzArtistParser(Activity c, String dbPrefix, String rowPrefix, String sortOrder){
        this.context = c;
        this.databasePrefix = dbPrefix;
        this.rowPrefix = rowPrefix;
        this.sortOrder = sortOrder;
    }

    /**
     * areaId stays at -1, so artists from all areas are parsed.
     */
    public pzArtistParser(Activity c, String dbPrefix, String rowPrefix, String hostedByText, Boolean compileFlagOne, Boolean compileFlagTwo, Boolean compileFlagThree, String sortOrder){
        this.context = c;
        this.databasePrefix = dbPrefix;
        this.rowPrefix = rowPrefix;
        this.sortOrder = sortOrder;
        this.hostedByText = hostedByText;
        this.compileFlagOne = compileFlagOne;
        this.compileFlagTwo = compileFlagTwo;
        this.compileFlagThree = compileFlagThree;
    }

    /**
     * Same as the Activity variant but accepts any Context, which is only forwarded to the
     * notification helper.
     */
    public pzArtistParser(Context c, String dbPrefix, String rowPrefix, String hostedByText, Boolean compileFlagOne, Boolean compileFlagTwo, Boolean compileFlagThree, String sortOrder){
        this.context = c;
        this.databasePrefix = dbPrefix;
        this.rowPrefix = rowPrefix;
        this.sortOrder = sortOrder;
        this.hostedByText = hostedByText;
        this.compileFlagOne = compileFlagOne;
        this.compileFlagTwo = compileFlagTwo;
        this.compileFlagThree = compileFlagThree;
    }

    public void setListener(pzArtistParserHandler callbackListener){
        this.listener = callbackListener;
    }

    /**
     * Setting this listener also makes splitArtistsOnDay query day titles for every artist it
     * reads.
     */
    public void setTitlesListener(pzDayTitlesParsedHandler titlesListener){
        this.titlesListener = titlesListener;
    }

    public void setTimeZone(String zone) {
        this.timeZone = zone;
    }

    public void setTimeFormat(String timeFormat) { this.timeFormat = timeFormat; }

    /**
     * If there are multiple array rows to parse don't forget to set the individual row prefixes here
     */
    public void setRowPrefixes(String[] prefixes) { this.rowPrefixes = prefixes; }

    public void setShouldCreateDaysArray(boolean should) { this.createDaysArray = should; }

    /**
     * The key becomes part of the SQL text, so it must be a real column of the areas table.
     */
    public void setAreaSortKey(String key) { this.sortKey = key; }

    /**
     * Runs off the main thread; rowPrefix is reassigned per input list because buildArtistList
     * reads every artist key through it.
     */
    @Override
    public ArrayList doInBackground(ArrayList... artistsArray) {
        ArrayList finalArtistsArray = new ArrayList();
        // Counts the vararg position so the matching entry of rowPrefixes can be chosen.
        int i = 0;
        for(ArrayList artists : artistsArray){
            if(rowPrefixes != null && i < rowPrefixes.length){
                rowPrefix = rowPrefixes[i];
            }
            if(createDaysArray){
                ArrayList<ArrayList> daysArray = splitArtistsOnDay(artists);
                // splitArtistsOnDay returns an empty list for null or empty input, so such a list
                // adds nothing to the result.
                if(daysArray != null && daysArray.size() > 0){
                    for(ArrayList parsedArtists : daysArray){
                        ArrayList finalArtists = buildArtistList(parsedArtists);
                        // buildArtistList returns null only when sortOrder is null.
                        if(finalArtists != null){
                            finalArtistsArray.add(finalArtists);
                        }
                    }
                }
            }else{
                ArrayList finalArtists = buildArtistList(artists);
                if(finalArtists != null){
                    finalArtistsArray.add(finalArtists);
                }
            }
            i++;
        }

        return finalArtistsArray;
    }

    /**
     * Runs on the main thread; an empty result, including one where every list was dropped, is
     * reported as a failure carrying a NullPointerException as cause.
     */
    @Override
    public void onPostExecute(ArrayList finalArtists) {
        if(finalArtists.size() > 0){
            if(listener != null){
                listener.onParseCompleted(finalArtists);
            }
        }else{
            if(listener != null){
                Error error = new Error("Couldn't parse artists, please review code", new NullPointerException());
                listener.onParseFailed(error);
            }
        }

        // dayTitles is never null here, so a set titles listener is called even after a failure,
        // possibly with an empty list.
        if(dayTitles != null && titlesListener != null){
            titlesListener.onDayTitlesParsed(dayTitles);
        }
    }

    /**
     * Split artists into an array of day responses
     */
    public ArrayList<ArrayList> splitArtistsOnDay(ArrayList artists){
        // 0 means no group has started yet; a new group opens only when the day changes after a
        // positive day id.
        int prevDay = 0;
        ArrayList<ArrayList> finalArray = new ArrayList<>();
        if(artists != null && artists.size() > 0){
            ArrayList sortedArray = new ArrayList();
            // Shallow copy: the maps themselves are shared with the caller, but each kept entry
            // below is cloned again.
            ArrayList<HashMap> copy = (ArrayList<HashMap>) artists.clone();

            for(HashMap artist : copy){
                // Reads the fixed art_ keys regardless of rowPrefix; the two arrays are paired by
                // position, so areas must be at least as long as days.
                JsonArray areas = (JsonArray) artist.get("art_area_ids");
                JsonArray days = (JsonArray) artist.get("art_day_ids");
                if(areas != null && days != null){
                    int loop = 0;
                    for(JsonValue day : days){
                        int id = day.asInt();
                        int dayAreaId = areas.get(loop).asInt();
                        // Example: area ids [3,5] with day ids [1,2] and areaId 5 yield one copy
                        // with sort_area 5 and sort_day 2; with areaId -1 they yield two copies,
                        // one per pair.
                        if(dayAreaId == areaId){
                            // Each copy gets its own sort keys, but nested JSON arrays stay shared
                            // between copies.
                            HashMap newArtist = (HashMap) artist.clone();
                            newArtist.put("sort_area", dayAreaId);
                            newArtist.put("sort_day", id);
                            // HashMap equality compares all keys, so a repeated area and day pair
                            // adds only one copy.
                            if(!sortedArray.contains(newArtist)){
                                sortedArray.add(newArtist);
                            }
                        }
                        else if(areaId == -1){
                            HashMap newArtist = (HashMap) artist.clone();
                            newArtist.put("sort_day", id);
                            newArtist.put("sort_area", dayAreaId);
                            if(!sortedArray.contains(newArtist)){
                                sortedArray.add(newArtist);
                            }
                        }

                        loop++;
                    }
                }
                
                // Runs for every artist while a titles listener is set, even when no copy matched
                // the area filter.
                if(titlesListener != null){
                    loadDayTitles(areas, days); // get the day titles
                }
            }

            // Sort on day
            Collections.sort(sortedArray, new SortDayComparator(this));

            // The list is already sorted by sort_day, so consecutive runs form the groups; days
            // 1,1,2,3 give [[a,b],[c],[d]].
            ArrayList group = new ArrayList();
            for(HashMap artist : (ArrayList<HashMap>) sortedArray){
                Integer day = (Integer) artist.get("sort_day");
                if(day != prevDay && prevDay > 0){ // Break into new group
                    finalArray.add(group);
                    group = new ArrayList();
                }
                if(!group.contains(artist)){
                    group.add(artist);
                }
                prevDay = day;
            }

            // The last open group is only added here, after the loop.
            if(group.size() > 0){
                finalArray.add(group);
            }
        }


        return finalArray;
    }

    /**
     * Collects title entries (genre, day date and day id) for the day and area pairs of one artist
     * whose area equals areaId.
     */
    private void loadDayTitles(JsonArray areas, JsonArray days) {
        ArrayList finalAreaArray = new ArrayList();
        int loop = 0;
        // Walks the area ids and takes the day at the same position, which requires days to be at
        // least as long as areas.
        for(JsonValue area : areas) {
            // Filter out the specific area we want to sort for
            if(area.asInt() == areaId){
                HashMap item = new HashMap();
                JsonValue day = days.get(loop);
                item.put("day", day.asInt());
                item.put("area", area.asInt());
                if(!finalAreaArray.contains(item)){
                    finalAreaArray.add(item);
                }
            }
            loop++;
        }

        // loop now counts the kept pairs and is later used to pick the genre entry.
        loop = 0;
        for(HashMap daysArea : (ArrayList<HashMap>) finalAreaArray){
            Integer day = (Integer) daysArea.get("day");
            Integer area = (Integer) daysArea.get("area");

            ArrayList dayCursorData = null;
            ArrayList areaCursorData = null;

            String dayTitlesQuery = String.format("SELECT day_o_id, day_name, day_date FROM %s_days WHERE day_o_id = ? AND day_active = 1", databasePrefix);
            // Formatting with a fixed locale keeps the digits of the bound argument independent of
            // the device locale.
            String[] qArgs = {String.format(Locale.UK, "%d", day)};
            Cursor dayCursor = pzDatabaseManager.getInstance().selectQuery(dayTitlesQuery, qArgs);
            dayCursorData = new ArrayList();
            if(dayCursor != null && dayCursor.getCount() > 0){
                while(dayCursor.moveToNext()){
                    HashMap row = pzUtil.cursorToHashMap(dayCursor);
                    dayCursorData.add(row);
                }
            }
            if(dayCursor != null){
                dayCursor.close();
            }

            String areaTitlesQuery = String.format("SELECT area_genre, area_day_ids, area_o_id, _id, area_name FROM %s_areas WHERE ((area_day_ids LIKE ?) || (area_day_ids LIKE ?) || (area_day_ids LIKE ?)) AND area_o_id = ? AND area_active = 1", databasePrefix);
            // The three patterns find the day id at the start, middle or end of the stored
            // bracketed list; for day 4 they are "%[4%", "%,4,%" and "%,4]%".
            String[] qArgs2 = {String.format(Locale.UK, "%%[%d%%", day), String.format(Locale.UK, "%%,%d,%%", day), String.format(Locale.UK, "%%,%d]%%", day)
                    , String.format(Locale.UK, "%d", area)};
            Cursor areaCursor = pzDatabaseManager.getInstance().selectQuery(areaTitlesQuery, qArgs2);
            areaCursorData = new ArrayList();
            if(areaCursor != null && areaCursor.getCount() > 0){
                while(areaCursor.moveToNext()){
                    HashMap row = pzUtil.cursorToHashMap(areaCursor);
                    areaCursorData.add(row);
                }
            }
            if(areaCursor != null){
                areaCursor.close();
            }

            // Loop through the items in the day database data and match the one with the current area data
            for(HashMap dayData : (ArrayList<HashMap>) dayCursorData.clone()){
                // Cursor values arrive as strings, so the day id is parsed before comparing with
                // the Integer day.
                Integer dayDataId = Integer.valueOf((String) dayData.get("day_o_id"));
                if(dayDataId.equals(day) && areaCursorData.size() > 0){
                    // When several active areas match, the last row returned is used.
                    HashMap areaTitlesRow = (HashMap) areaCursorData.get(areaCursorData.size() - 1);
                    // The cast requires area_genre to arrive as a JSON array.
                    JsonArray genreTitles = (JsonArray) areaTitlesRow.get("area_genre");
                    if(genreTitles.size() > 0){
                        // One genre applies to all pairs; with several genres, the pair's position
                        // picks one, so ["House","Techno"] gives "Techno" for the second pair.
                        String genre = genreTitles.get(0).asString();
                        if(genreTitles.size() > 1){
                            genre = genreTitles.get(loop).asString();
                        }
                        HashMap uniques = new HashMap();
                        uniques.put("genre_str", genre);
                        uniques.put("day_date", dayData.get("day_date"));
                        uniques.put("day_id", day);

                        // Equal genre, date and day maps from different artists collapse into one
                        // title.
                        if(!dayTitles.contains(uniques)){
                            dayTitles.add(uniques);
                        }
                    }
                }
            }

            loop++;
        }
    }

    /**
     * Method for building the artist array list
     * This method is called from the doInBackground method, and can be called
     * multiple times depending on if or if not createDaysArray.
     */
    private ArrayList buildArtistList(ArrayList artists){
        // Shallow copy, so every put below also changes the caller's artist maps.
        ArrayList a_artists = (ArrayList) artists.clone();
        ArrayList artistsArray = new ArrayList();
        ArrayList mcArtistsArray = new ArrayList();

        // Get areas
        Cursor aCursor = pzDatabaseManager.getInstance().selectQuery(String.format("SELECT * FROM %s_areas WHERE area_active = 1 ORDER BY %s ASC", databasePrefix, sortKey), null);
        // Areas and days are reloaded on every call, so a split list queries the database once per
        // day group.
        ArrayList aCursorData = new ArrayList();
        if(aCursor != null && aCursor.getCount() > 0){
            while(aCursor.moveToNext()){
                HashMap row = pzUtil.cursorToHashMap(aCursor);
                if(row != null){
                    // Lets later code read area_order even when a different sortKey is used.
                    if(!row.containsKey("area_order")){
                        // Copy the sort key column to area_order
                        row.put("area_order", row.get(sortKey));
                    }
                    aCursorData.add(row);
                }
            }
        }
        if(aCursor != null){
            aCursor.close();
        }

        // Get days
        Cursor dCursor = pzDatabaseManager.getInstance().selectQuery(String.format("SELECT * FROM %s_days WHERE day_active = 1 ORDER BY day_o_id ASC", databasePrefix), null);
        ArrayList dCursorData = new ArrayList();
        if(dCursor != null && dCursor.getCount() > 0){
            while(dCursor.moveToNext()){
                HashMap row = pzUtil.cursorToHashMap(dCursor);
                dCursorData.add(row);
            }
        }
        if(dCursor != null){
            dCursor.close();
        }

        // Build the artist array
        for(int i=0;i<a_artists.size();i++){
            int area = 0;
            HashMap artist = (HashMap) a_artists.get(i);
            JsonArray areaTitles = null;

            // Kept only when the value is a JSON array; its positions decide which per-area entry
            // of the other fields is used.
            if(artist.get(String.format("%s_area_ids", rowPrefix)) instanceof JsonArray){
                areaTitles = (JsonArray) artist.get(String.format("%s_area_ids", rowPrefix));
            }

            // Create the b2b string
            String b2bStringKey = String.format("%s_b2b", rowPrefix);
            if(artist.get(b2bStringKey) != null){
                // The b2b flag must be a numeric string, otherwise parseInt throws.
                int b2b = Integer.parseInt((String) artist.get(b2bStringKey));
                if(b2b == 1){
                    String key = String.format("%s_b2b_link", rowPrefix);
                    String key2 = String.format("%s_b2b_name", rowPrefix);
                    JsonArray b2bLinks = (JsonArray) artist.get(key);
                    JsonArray b2bNames = (JsonArray) artist.get(key2);
                    if(b2bLinks != null && b2bNames != null){
                        Integer loopInt = 0;
                        String b2bString = "";
                        // Names and links are paired by position; a "," link is added without a
                        // leading space, so names ["A","B"] with links ["&", ","] give " & A, B".
                        for(JsonValue v : b2bNames){
                            String name = v.asString();
                            String link = b2bLinks.get(loopInt).asString();
                            if(!link.equalsIgnoreCase(",")){
                                b2bString += String.format(" %s %s", link, name);
                            }else{
                                b2bString += String.format("%s %s", link, name);
                            }
                            loopInt++;
                        }
                        artist.put(String.format("%s_b2b_string", rowPrefix), b2bString);
                    }
                }
            }

            // Filter to only contain artists from area specified by ID
            area = areaId;
            if(artist.get("sort_day") != null){
                artist.get("sort_id");
            }
            // For all areas the artist's own area_o_id (Integer or numeric string) is used; a
            // parse failure is printed and area stays -1.
            if(area == -1){ // Check for unique id's and fetch the correct one
                try {
                    if(artist.get("area_o_id") != null){
                        if(artist.get("area_o_id") instanceof Integer){
                            area = (Integer) artist.get("area_o_id");
                        }
                        else if(artist.get("area_o_id") instanceof String){
                            area = Integer.valueOf((String) artist.get("area_o_id"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Get the (correct) area name for this area
            String areaIdsKey = String.format("%s_area_ids", rowPrefix);
            ArrayList areaNames = new ArrayList();
            Boolean isFav = true;
            // Each area id takes the first active area row with the same id; ids with no active
            // row are skipped, so areaNames can be shorter than the id list.
            if(artist.get(areaIdsKey) != null && artist.get(areaIdsKey) instanceof JsonArray){
                JsonArray areas = (JsonArray) artist.get(areaIdsKey);

                for(JsonValue av : areas){
                    for(HashMap area_ : (ArrayList<HashMap>) aCursorData){
                        Integer o_id = Integer.valueOf(Integer.parseInt((String) area_.get("area_o_id")));
                        if(o_id.intValue() == av.asInt()){
                            // The flag comes from the last matched area; parseBoolean yields false
                            // for null or any text other than "true", and isFav stays true when
                            // nothing matched.
                            isFav = Boolean.parseBoolean((String) area_.get(String.format("%s_is_favoritable", rowPrefix)));
                            areaNames.add(area_);
                            break;
                        }
                    }
                }

                artist.put(String.format("%s_is_favoritable", rowPrefix), isFav);
                artist.put(String.format("%s_areas", rowPrefix), areaNames);
            }

            // Stays NOTIFICATION_REMOVED unless playtime data is found and the notification check
            // runs.
            Integer day = pzParserStatics.NOTIFICATION_REMOVED;
            Integer currentDay = -1;
            Integer loop = 0;
            // loop becomes the position of the current area in the artist's area ids, for example
            // 1 for ids [7,9] and area 9; an absent area or area -1 gives 0.
            if(areaTitles != null){
                boolean found = false;
                for(JsonValue av : areaTitles){
                    Integer w = av.asInt();
                    if(area != -1){
                        if(w == area){
                            found = true;
                            break;
                        }
                    }
                    loop = loop + 1;
                }
                if(!found){ // Area not in the list, fall back to the first entry
                    loop = 0;
                }
            }

            // Get day names
            String dayIdsKey = String.format("%s_day_ids", rowPrefix);
            ArrayList dayNames = new ArrayList();
            String playDate = null;
            // Every day id is matched to an active day row; playDate ends up as the date of the
            // last matched day.
            if(artist.get(dayIdsKey) != null && artist.get(dayIdsKey) instanceof JsonArray){
                JsonArray days = (JsonArray) artist.get(dayIdsKey);
                for(JsonValue dv : days){
                    for(HashMap day_ : (ArrayList<HashMap>) dCursorData){
                        Integer o_id = Integer.valueOf(Integer.parseInt((String) day_.get("day_o_id")));
                        if(o_id.intValue() == dv.asInt()){
                            dayNames.add(day_);
                            playDate = (String) day_.get("day_date");
                            break;
                        }
                    }
                }
            }

            // In all-areas mode the day at the area's position becomes the current day; otherwise
            // it is fixed at 1.
            if(areaId == -1 && dayNames.size() > 0){
                currentDay = Integer.valueOf(Integer.parseInt((String) ((HashMap)dayNames.get(loop)).get("day_o_id")));
            }else{
                currentDay = 1;
            }

            artist.put(String.format("%s_days", rowPrefix), dayNames);
            // Without a matched day date, area_date gets a literal "GMT+2" suffix.
            if(playDate != null){
                artist.put("timetable_start", playDate);
            }
            else if(artist.get("area_date") != null){
                artist.put("timetable_start", String.format(Locale.getDefault(), "%s %s", artist.get("area_date"), "GMT+2"));
            }

            // Also include the beacon area's name
            String beaconAreaName = "";
            // An index outside areaNames is caught and printed, leaving the name empty.
            if(areaNames.size() > 0){
                try {
                    HashMap map = (HashMap) areaNames.get(loop);
                    if(map.get("area_name") != null){
                        beaconAreaName = (String) map.get("area_name");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(artist.get("area_name") != null){
                beaconAreaName = (String) artist.get("area_name");
            }
            artist.put("beacon_area_name", beaconAreaName);

            String artistLiveKey = String.format("%s_live", rowPrefix);
            String artistProject = String.format("%s_project_name", rowPrefix);
            String artistOrder = String.format("%s_order", rowPrefix);

            // Each field may be a per-area JSON array (indexed by loop), an Integer or a String;
            // they are written back as int, int and String, with 0 or "" when parsing fails or the
            // type differs.
            Object live = artist.get(artistLiveKey);
            Object project = artist.get(artistProject);
            Object order = artist.get(artistOrder);

            int liveInt = 0;
            int orderInt = 0;
            if(live instanceof JsonArray){
                liveInt = ((JsonArray)live).get(loop).asInt();
            }
            else if(live instanceof Integer){
                liveInt = (Integer) live;
            }
            else if(live instanceof String){
                try {
                    liveInt = Integer.parseInt((String) live);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(order instanceof JsonArray){
                orderInt = ((JsonArray)order).get(loop).asInt();
            }
            else if(order instanceof Integer){
                orderInt = (Integer) order;
            }
            else if(order instanceof String){
                try {
                    orderInt = Integer.parseInt((String) order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String finalProjectName = "";
            if(project instanceof JsonArray){
                finalProjectName = ((JsonArray)project).get(loop).asString();
            }
            else if(project instanceof String){
                finalProjectName = (String) project;
            }

            artist.put(artistProject, finalProjectName);
            artist.put(artistOrder, orderInt);
            artist.put(artistLiveKey, liveInt);

            // Get playtimes
            String time1 = "00:00";
            String time2 = "00:00";
            JsonObject sortPlay = new JsonObject();
            JsonArray playItems = null;
            String playTimeKey = String.format("%s_playtime", rowPrefix);
            // Playtime may arrive as a JSON array or as JSON text, which Json.parse turns into an
            // array; empty text leaves playItems null.
            if(artist.get(playTimeKey) instanceof JsonArray){
                playItems = (JsonArray) artist.get(playTimeKey);
            }
            else if(artist.get(playTimeKey) instanceof String && !((String)artist.get(playTimeKey)).equalsIgnoreCase("")){
                JsonValue item = Json.parse((String) artist.get(playTimeKey));
                JsonArray a = item.asArray();
                playItems = a;
            }
            if(playItems != null){
                String datePlayFragment = "";
                // Only object entries are used: the entry at loop becomes sortPlay and the name of
                // its first member is taken as the play date.
                if(playItems.size() > 0 && playItems.get(0).isObject()){
                    JsonObject jObject = playItems.get(loop).asObject();
                    if(jObject != null && jObject.iterator() != null){
                        JsonObject.Member m = jObject.iterator().next();
                        datePlayFragment = m.getName();
                        sortPlay = playItems.get(loop).asObject();
                    }
                }

                // Store the parsed playtime array
                if(playItems.size() > 0){
                    artist.put(String.format("%s_playtime", rowPrefix), playItems);
                }
                artist.put(String.format("%s_play_date", rowPrefix), datePlayFragment);
                artist.put("sort_playtime", sortPlay);

                // Set the sort duration
                artist.put("art_play_duration", pzUtil.parsePlayTimeDuration(sortPlay, datePlayFragment, timeZone));

                // Parse the playtime formatted string
                String finalPlaytime = "";
                // generatePlaytimeString returns a map whose string, start and end values become
                // the display text and the two times.
                if(sortPlay.size() > 0){
                    HashMap results = pzUtil.generatePlaytimeString(sortPlay, datePlayFragment, timeFormat, timeZone);
                    String playString = (String) results.get("string");
                    finalPlaytime = playString;
                    time1 = (String) results.get("start");
                    time2 = (String) results.get("end");
                }else{
                    time1 = "00:00";
                    time2 = "00:00";
                }

                artist.put("playtime_string", finalPlaytime);
                // Checks the stored notification state for this artist; the returned status
                // decides notification_set below.
                day = pzParserStatics.processNotificationTimes(context, rowPrefix, artist, pzParserStatics.CHECK_NOTIFICATION, "", timeZone, "", 0, 0, 0, false);
            }

            artist.put(String.format("%s_start_time", rowPrefix), time1);
            artist.put(String.format("%s_end_time", rowPrefix), time2);

            // Toggle agenda visibility
            boolean playVisible = artist.containsKey("sort_playtime");
            // sort_playtime is added above only when playtime data exists, unless the input map
            // already had it.
            artist.put("playtime_visible", playVisible);

            // Toggle notification visibility
            Boolean notify = false;
            if(day.intValue() == pzParserStatics.NOTIFICATION_EXISTS){
                notify = true;
            }
            artist.put("notification_set", notify);

            // Toggle area visibility
            Object areaTest = artist.get(String.format("%s_area_ids", rowPrefix));
            boolean isVisible = false;
            // True only when the prefixed area ids are a JSON array.
            if(areaTest instanceof JsonArray){
                isVisible = true;
            }
            artist.put("area_visible", isVisible);

            // Let's also save the current day here for sorting purposes
            if(areaId == -1){
                // Read by CurrentDayComparator when all areas are parsed.
                artist.put("sort_current_day", currentDay);
            }

            // area_number must be a numeric string when present.
            if(artist.get("sort_area_id") == null && artist.get("area_number") != null){
                artist.put("sort_area_id", Integer.valueOf((String) artist.get("area_number")));
            }

            // Save the row prefix
            artist.put("row_prefix", rowPrefix);

            // Create the compiled name
            String compiledName = pzUtil.createCompiledName(artist, hostedByText, compileFlagOne, compileFlagTwo, compileFlagThree, rowPrefix);
            // Built from the fields set above, so it must stay after them.
            artist.put(String.format("%s_compiled_name", rowPrefix), compiledName); // Add it to the artist

            // Artists flagged as mc are sorted separately and appended at the end
            String mcKey = String.format("%s_mc", rowPrefix);
            // The mc flag must be a numeric string; flagged artists are sorted on their own and
            // appended after the rest.
            if(artist.get(mcKey) != null && Integer.parseInt((String)artist.get(mcKey)) == 1){
                mcArtistsArray.add(artist);
            }else{
                artistsArray.add(artist);
            }
        }

        // When parsing all areas, sort artists on their current day
        if(areaId == -1){
            // Collections.sort is stable, so artists sharing a current day keep their build order.
            Collections.sort(artistsArray, new CurrentDayComparator(this));

            // Filter for possible duplicates of the same artist on the same day and area
            artistsArray = filterDuplicateArtists(artistsArray);
        }

        // Multi column sorting
        ArrayList finalArtistsArray = null;
        // "order" sorts on the order field and the others on the name, each with playtime and play
        // date passed as further keys; "desc" reverses the name-sorted list.
        if(sortOrder != null){
            if(sortOrder.equalsIgnoreCase("order")){
                // ASC sort with playtime's date and date in the return value
                mcArtistsArray = pzUtil.abcSort(mcArtistsArray, String.format("%s_order", rowPrefix), "sort_playtime", String.format("%s_play_date", rowPrefix), true);
                artistsArray = pzUtil.abcSort(artistsArray, String.format("%s_order", rowPrefix), "sort_playtime", String.format("%s_play_date", rowPrefix), true);
            }
            else if(sortOrder.equalsIgnoreCase("asc")){
                // ASC sort with playtime's date and date in the return value
                mcArtistsArray = pzUtil.abcSort(mcArtistsArray, String.format("%s_name", rowPrefix), "sort_playtime", String.format("%s_play_date", rowPrefix), false);
                artistsArray = pzUtil.abcSort(artistsArray, String.format("%s_name", rowPrefix), "sort_playtime", String.format("%s_play_date", rowPrefix), false);
            }
            else if(sortOrder.equalsIgnoreCase("desc")){
                // Desc the array, but maintain a1->z1 and a2->z2 sorting
                mcArtistsArray = pzUtil.abcSort(mcArtistsArray, String.format("%s_name", rowPrefix), "sort_playtime", String.format("%s_play_date", rowPrefix), false);
                Collections.reverse(mcArtistsArray);

                artistsArray = pzUtil.abcSort(artistsArray, String.format("%s_name", rowPrefix), "sort_playtime", String.format("%s_play_date", rowPrefix), false);
                Collections.reverse(artistsArray);
            }
            // mc artists always come after the regular artists, whatever the sort mode.
            artistsArray.addAll(mcArtistsArray);
            finalArtistsArray = (ArrayList) artistsArray.clone();
        }

        return finalArtistsArray;
    }

    /**
     * Keeps an artist only when the area and day records at the position of its sort_day in
     * art_day_ids match its own area_name and day_name; any exception returns the unfiltered
     * input.
     */
    private static ArrayList filterDuplicateArtists(ArrayList artistsArray) {
        ArrayList filteredArtists = artistsArray;
        try {
            filteredArtists = new ArrayList();
            if(artistsArray.size() > 0){
                for(int i=0;i<artistsArray.size();i++){
                    HashMap artist = (HashMap) artistsArray.get(i);
                    Integer sortId = (Integer) artist.get("sort_day");
                    Integer index = pzUtil.getIndexOfValue((JsonArray) artist.get("art_day_ids"), sortId);
                    // Reads the fixed art_ keys, so other row prefixes throw here and fall back to
                    // the full list.
                    HashMap area = (HashMap) ((ArrayList)artist.get("art_areas")).get(index);
                    HashMap day = (HashMap) ((ArrayList)artist.get("art_days")).get(index);

                    String areaName = (String) area.get("area_name");
                    String aName = (String) artist.get("area_name");

                    String dayName = (String) day.get("day_name");
                    String dName = (String) artist.get("day_name");

                    // A null area_name or day_name on the artist fails the match and drops it,
                    // while a null name in the looked-up records throws.
                    if(areaName.equals(aName) && dayName.equals(dName)){
                        if(!filteredArtists.contains(artist)){
                            filteredArtists.add(artist);
                        }
                    }
                }
            }
        } catch (Exception e) {
            filteredArtists = artistsArray;
        }
        return filteredArtists;
    }

    /**
     * Orders maps by ascending sort_day; a missing or non-Integer value is printed and the pair
     * counts as equal.
     */
    static class SortDayComparator implements Comparator<HashMap<String, Object>> {
        final pzArtistParser parser;

        SortDayComparator(pzArtistParser parser) {
            this.parser = parser;
        }

        @Override
        public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
            int i = 0;
            try{
                Integer one = (Integer) o1.get("sort_day");
                Integer two = (Integer) o2.get("sort_day");
                i = one.compareTo(two);
            }catch (Exception e){
                e.printStackTrace();
            }

            return i;
        }
    }

    /**
     * Orders maps by ascending sort_current_day; maps missing the key compare equal to anything.
     */
    static class CurrentDayComparator implements Comparator {
        final pzArtistParser parser;

        CurrentDayComparator(pzArtistParser parser) {
            this.parser = parser;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            if(lhs instanceof HashMap && rhs instanceof HashMap){
                HashMap lMap = (HashMap) lhs;
                HashMap rMap = (HashMap) rhs;

                if(lMap.containsKey("sort_current_day") && rMap.containsKey("sort_current_day")){
                    Integer l = (Integer) lMap.get("sort_current_day");
                    Integer r = (Integer) rMap.get("sort_current_day");
                    // Subtraction gives the sign directly, for example 3 and 1 give 2, so lhs
                    // sorts after rhs.
                    return l - r;
                }
            }

            return 0;
        }
    }

    /**
     * Receives the result on the main thread: the list of artist lists, or an Error when it came
     * back empty.
     */
    public interface pzArtistParserHandler {
        void onParseCompleted(ArrayList parsedArtists);
        void onParseFailed(Error error);
    }

    /**
     * Receives the day title maps, each holding genre_str, day_date and day_id.
     */
    public interface pzDayTitlesParsedHandler {
        void onDayTitlesParsed(ArrayList dayTitles);
    }
}

package com.nortavan.pzsharedlibrary.common.parsers;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Asynchronously parse and sort the complete timetable.
 */
@SuppressWarnings("unchecked")
public class pzArtistParserV2 extends AsyncTask<Void, Void, ArrayList>
{

    /**
     * All settings are read by doInBackground on the worker thread, so set them before execute();
     * an AsyncTask instance can run only once.
     */
    private Context context;
    private pzArtistParserV2Handler listener;
    private pzArtistParserV2DayAreasHandler daysAndAreasListener;

    /**
     * Zone id passed on when parsing playtimes and computing durations.
     */
    private String timeZoneId = "Europe/Amsterdam";
    /**
     * Has no default, so newParser must set it; otherwise String.format writes "null" as the table
     * prefix. Example: prefix "tt" gives tables tt_areas, tt_days and tt_artists.
     */
    private String tablePrefix;
    private String entityName = "artists";
    /**
     * Prefix of every artist column and derived key; "art" gives art_day_ids, art_playtime_string,
     * art_compiled_name and so on.
     */
    private String columnPrefix = "art";

    public static final String SORT_ORDER = "order";
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";
    /**
     * Only SORT_DESC, in any case, changes the result, by reversing the sorted list; SORT_ORDER
     * and SORT_ASC both keep abcSort's order. It must not be null, because sortArtists calls
     * equalsIgnoreCase on it.
     */
    private String sortDirection = SORT_ORDER;

    /**
     * Both defaults are keys that buildArtistEntry writes into every entry: sort_order holds the
     * slot's order value and sort_playtime the slot's playtime object.
     */
    private String sortNameKey = "sort_order";
    private String sortPlaytimeKey = "sort_playtime";

    // loaded days and areas
    private HashMap daysAndAreas = new HashMap();
    private ArrayList days = new ArrayList();
    private ArrayList areas = new ArrayList();

    // format strings
    private String dayLabelFormat = "EEEE dd MMMM";
    /**
     * Put before the name, or after it with hostAsSuffix, only for artists whose mc value is the
     * String "1". A null format leaves the name unchanged.
     */
    private String hostFormat = "Hosted by";
    /**
     * Put after the name, or before it when liveAsSuffix is false, for entries whose live value is
     * 1. A null format leaves the name unchanged.
     */
    private String liveFormat = "Live";
    /**
     * Output pattern for playtime strings. With HH:mm, a slot from 20:00 to 21:30 reads "20:00 -
     * 21:30".
     */
    private String timeFormat = "HH:mm";

    // if "mc" is set, rearrange the artist name
    private boolean hostAsSuffix = false;
    private boolean liveAsSuffix = true;

    // if we are opening a specific area
    private int areaToOpen = -1;

    // if we have a day
    private int dayToOpen = -1;
    /**
     * Used only with shouldAddExtraArea. A value of 0 or below means areaToOpen + 1, e.g. area 4
     * also opens area 5.
     */
    private int extraAreaToOpen = 0;
    /**
     * The setters fill these lists with Strings. Filtering compares them by equals with the stored
     * area_o_id and day_o_id, so a stored value of any other type never matches.
     */
    private List daysToOpen = new ArrayList();
    private List areasToOpen = new ArrayList();

    // should we sort with integer sorting or not
    private boolean sortKeyIsInteger = true;

    // should we add the extra area?
    private boolean shouldAddExtraArea = false;

    // should we list all artists per day?
    private boolean shouldListArtistsPerDay = false;

    // filter the timetable based on the user's faves
    private boolean shouldLoadFavoriteOnly = false;

    // should we return as artist list or array of areas
    private boolean shouldReturnArtistsAsList = false;

    // should we join areas and filter duplicates?
    private boolean shouldJoinAreasAndFilterDuplicates = false;

    // should we skip sorting on the playtime string
    private boolean shouldSkipSortingOnPlaytime = false;

    /**
     * When true, entries whose <prefix>_mc parses to 1 are sorted on their own and placed after
     * all other entries of the group.
     */
    private boolean shouldAddHostsToEnd = true;

    // requires an area's days to match the days to open when filtering
    private boolean shouldRequireAllDaysToMatch = false;

    public void setListener(pzArtistParserV2Handler handler)
    {
        this.listener = handler;
    }

    public void setDaysAndAreasListener(pzArtistParserV2DayAreasHandler handler)
    {
        this.daysAndAreasListener = handler;
    }

    /**
     * Instantiate pzParser with required parameters
     *
     * @param context
     * @param timeZoneId
     * @param tablePrefix
     * @return pzParser
     */
    public pzArtistParserV2 newParser(Context context, String timeZoneId, String tablePrefix)
    {
        // Configures this instance rather than creating a new one, and returns it for chaining.
        // The default entity "artists" with prefix "art" reads <tablePrefix>_artists and art_*
        // columns.
        return newParser(context, timeZoneId, tablePrefix, "artists", "art");
    }

    /**
     * Instantiate pzParser with required parameters
     *
     * @param context
     * @param timeZoneId
     * @param tablePrefix
     * @param entityName
     * @param columnPrefix
     * @return pzParser
     */
    public pzArtistParserV2 newParser(Context context, String timeZoneId, String tablePrefix, String entityName, String columnPrefix)
    {
        this.timeZoneId = timeZoneId;
        this.tablePrefix = tablePrefix;
        this.entityName = entityName;
        this.columnPrefix = columnPrefix;
        this.context = context;

        return this;
    }

    /**
     * Set the sort direction of the filtered artists
     * @param direction constants
     */
    public void setSort(String direction)
    {
        // Pass one of the SORT_ constants; null makes sortArtists throw.
        this.sortDirection = direction;
    }

    /**
     * Set the name key to sort on
     * @param nameKey
     */
    public void setSortNameKey(String nameKey)
    {
        this.sortNameKey = nameKey;
    }

    /**
     * Set the playtime key to sort on
     * @param playtimeKey
     */
    public void setSortPlaytimeKey(String playtimeKey)
    {
        this.sortPlaytimeKey = playtimeKey;
    }

    /**
     * Set the day label format
     * @param format
     */
    public void setDayLabelFormat(String format)
    {
        this.dayLabelFormat = format;
    }

    /**
     * Set the host format
     * @param format
     */
    public void setHostFormat(String format)
    {
        this.hostFormat = format;
    }

    /**
     * Set the live format
     * @param format
     */
    public void setLiveFormat(String format)
    {
        this.liveFormat = format;
    }

    /**
     * Set "mc" to be added as a suffix
     * @param flag
     */
    public void setHostAsSuffix(boolean flag)
    {
        this.hostAsSuffix = flag;
    }

    /**
     * Set "live" to be added as a suffix
     * @param flag
     */
    public void setLiveAsSuffix(boolean flag)
    {
        this.liveAsSuffix = flag;
    }

    /**
     * Set "area to open"
     * @param areaOId
     */
    public void setAreaToOpen(int areaOId)
    {
        // Any value other than -1 switches doInBackground to buildSingleAreaResult.
        this.areaToOpen = areaOId;
    }

    /**
     * Set "day to open"
     * @param dayOId
     */
    public void setDayToOpen(int dayOId)
    {
        // -1 disables the day filter. The full parse filters on 0 and above, while
        // buildSingleAreaResult filters only on values above 0.
        this.dayToOpen = dayOId;
    }

    /**
     * Set "area to open"
     * @param areas
     */
    public void setAreasToOpen(String[] areas)
    {
        // Arrays.asList gives a fixed-size view backed by the given array, so later writes to that
        // array change the filter. A null array throws here.
        this.areasToOpen = Arrays.asList(areas);
    }

    /**
     * Set "day to open"
     * @param days
     */
    public void setDaysToOpen(String[] days)
    {
        // Same as setAreasToOpen: the list is a view backed by the array, and null throws.
        this.daysToOpen = Arrays.asList(days);
    }

    /**
     * Tells the parser if the sort key needs to be sorted as an integer
     * @param type
     */
    public void setSortKeyIsInteger(boolean type)
    {
        this.sortKeyIsInteger = type;
    }

    /**
     * Tells the parser wether or not to add the extra area
     * @param type
     */
    public void setShouldAddExtraArea(boolean type)
    {
        this.shouldAddExtraArea = type;
    }

    /**
     * Set the extra area
     * @param id
     */
    public void setExtraAreaToOpen(int id)
    {
        // A value of 0 or less keeps the default of areaToOpen + 1.
        this.extraAreaToOpen = id;
    }

    /**
     * Set if artists should be listed per day
     * @param flag
     */
    public void setShouldListArtistsPerDay(boolean flag)
    {
        this.shouldListArtistsPerDay = flag;
    }

    /**
     * Tells the parser if it should filter for favorites
     * @param flag if needs to filter or not
     */
    public void setShouldLoadFavoriteOnly(boolean flag)
    {
        this.shouldLoadFavoriteOnly = flag;
    }

    /**
     * Set whetever to return areas as artists in a list
     * @param flag
     */
    public void setShouldReturnArtistsAsList(boolean flag)
    {
        this.shouldReturnArtistsAsList = flag;
    }

    /**
     * Set whether to join areas and filter duplicates
     * @param flag
     */
    public void setShouldJoinAreasAndFilterDuplicates(boolean flag)
    {
        this.shouldJoinAreasAndFilterDuplicates = flag;
    }

    /**
     * Set whether to skip sorting on playtime
     * @param flag
     */
    public void setShouldSkipSortingOnPlaytime(boolean flag)
    {
        this.shouldSkipSortingOnPlaytime = flag;
    }

    /**
     * Set whether to add hosts to the end of the stack
     * @param flag
     */
    public void setShouldAddHostsToEnd(boolean flag)
    {
        this.shouldAddHostsToEnd = flag;
    }

    /**
     * Return areas and artists
     * @return areas and artists
     */
    @Override
    public ArrayList doInBackground(Void... voids)
    {
        // Stays null when there are no areas or no artists. An areaToOpen other than -1 takes the
        // single-area path instead.
        ArrayList orderedList = null;

        // continue parser on all data
        if(this.areaToOpen == -1)
        {
            // load the days from the database
            ArrayList daysCursor = this.loadDays();

            // load areas from the database
            ArrayList areasCursor = this.loadAreas();

            // continue execution if we have at least 1 area
            if(areasCursor != null)
            {
                // store decoded days
                this.days = pzUtil.jsonDecodeArrayValues(daysCursor);
                // this.areas must be set before filterDays, which filters this.areas itself, and
                // before buildArtistEntry, which reads it.
                this.areas = pzUtil.jsonDecodeArrayValues(areasCursor);

                // filter out the days depending on the areas and days we want to open
                ArrayList filteredDays = this.filterDays(this.days);

                // filter areas depending on the areas and days we want to open
                ArrayList filteredAreas = this.filterAreas(this.areas);

                // do the listener
                if(this.daysAndAreasListener != null)
                {
                    // set the days and areas
                    this.daysAndAreas.put("days", filteredDays);
                    this.daysAndAreas.put("areas", this.areas);
                }

                // if we only want to load fav's
                String favoriteFilter = "";
                if(this.shouldLoadFavoriteOnly)
                {
                    favoriteFilter = String.format("AND %s_fav = 1", this.columnPrefix);
                }

                // generate the query
                String mysqlQuery = String.format("SELECT * FROM %s_%s " +
                        "WHERE %s_active = 1 " +
                        "%s " +
                        "ORDER BY %s_day_ids ASC",
                        this.tablePrefix, this.entityName,
                        this.columnPrefix,
                        favoriteFilter,
                        this.columnPrefix
                );

                ArrayList artistsCursor = new ArrayList();
                pzDatabaseManager database = pzDatabaseManager.getInstance();
                // A null or empty cursor leaves artistsCursor empty, and no result is built.
                Cursor cursor = database.selectQuery(mysqlQuery, null);
                if(cursor != null && cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        artistsCursor.add(pzUtil.cursorToHashMap(cursor));
                    }

                    //noinspection unchecked
                    artistsCursor = pzUtil.jsonDecodeArrayValues(artistsCursor);
                }
                if(cursor != null) cursor.close();

                // continue parser if we have artists
                if(artistsCursor != null && artistsCursor.size() != 0)
                {
                    // artists
                    int artistCount = artistsCursor.size();

                    // return if a day param is set
                    boolean shouldCheckIfDayExists = this.dayToOpen >= 0;

                    // defines if we need to order by a specific day or not
                    if(this.shouldListArtistsPerDay)
                    {
                        // order items
                        orderedList = new ArrayList();

                        // Per-day mode returns one entry per filtered day. Each is a copy of the
                        // day row holding either day_areas (area copies with area_artists) or
                        // day_artists (a flat list). Days and areas without artists are left out.
                        int dayCount = filteredDays.size();
                        int areaCount = filteredAreas.size();

                        // populate all artists per day that are set for days
                        for(int j = 0; j < dayCount; j++)
                        {
                            // get the area information
                            HashMap day = (HashMap) filteredDays.get(j);

                            // add areas
                            ArrayList daysAreas = new ArrayList();

                            // get the order id for this day
                            int dayOId = Integer.parseInt(String.valueOf(day.get("day_o_id")));

                            // loop over all areas for this day
                            for(int i = 0; i < areaCount; i++)
                            {
                                // get the area information
                                HashMap area = (HashMap) filteredAreas.get(i);

                                // store area artists in array
                                ArrayList areaArtists = new ArrayList();

                                // get the days for this area
                                List areaDays = ((JsonArray) area.get("area_day_ids")).values();
                                // Area day ids are converted to Integers so that contains() below
                                // compares boxed ints.
                                List<Integer> areaDayIds = new ArrayList();
                                for(int k = 0, count = areaDays.size(); k < count; k++)
                                {
                                    areaDayIds.add(((JsonValue) areaDays.get(k)).asInt());
                                }

                                // continue if the areas day is set for this day
                                if(areaDayIds.contains(Integer.parseInt(String.valueOf(dayOId))))
                                {
                                    // loop over the artists
                                    for (int a = 0; a < artistCount; a++)
                                    {
                                        // get artist
                                        HashMap artistValue = (HashMap) artistsCursor.get(a);

                                        // get a specific day for an artist
                                        HashMap artist = this.findArtistForDay(
                                                artistValue,
                                                area,
                                                filteredDays,
                                                dayOId
                                        );

                                        // check if we have to add a clone as well
                                        HashMap clone = null;
                                        // findArtistForDay may attach a second entry for the same
                                        // artist under clone_new_time. It is detached here, so the
                                        // result holds two flat entries instead of one nested in
                                        // the other.
                                        if(artist != null)
                                        {
                                            if(artist.get("clone_new_time") != null)
                                            {
                                                // get clone
                                                clone = (HashMap) ((HashMap) artist.get("clone_new_time")).clone();

                                                // remove clone from artist
                                                artist.remove("clone_new_time");
                                            }
                                        }

                                        // continue if we got a valid response
                                        if(artist != null)
                                        {
                                            // filter artists by day
                                            if(shouldCheckIfDayExists)
                                            {
                                                // ensures that artists are only added once to the correct day
                                                if (Integer.parseInt(String.valueOf(artist.get("sort_day_id"))) == this.dayToOpen)
                                                {
                                                    // contains() compares maps by content, so an entry
                                                    // equal in every key to one already listed is added
                                                    // only once.
                                                    if (!areaArtists.contains(artist))
                                                    {
                                                        areaArtists.add(artist);
                                                    }
                                                }

                                                // populate clone if we have one
                                                if(clone != null)
                                                {
                                                    // The clone carries its own sort_day_id, so it can
                                                    // fall on the opened day when the main entry does
                                                    // not.
                                                    if (Integer.parseInt(String.valueOf(clone.get("sort_day_id"))) == this.dayToOpen)
                                                    {
                                                        if (!areaArtists.contains(clone))
                                                        {
                                                            areaArtists.add(clone);
                                                        }
                                                    }
                                                }
                                            }
                                            else // return all artists for every day
                                            {
                                                if (!areaArtists.contains(artist))
                                                {
                                                    areaArtists.add(artist);
                                                }

                                                // populate clone if we have one
                                                if(clone != null)
                                                {
                                                    if (!areaArtists.contains(clone))
                                                    {
                                                        areaArtists.add(clone);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if(areaArtists.size() > 0)
                                    {
                                        if(this.shouldAddHostsToEnd)
                                        {
                                            // store host artists
                                            ArrayList dAreaArtists = new ArrayList();
                                            ArrayList dHostArtists = new ArrayList();
                                            // Hosts are split out, sorted on their own and
                                            // appended after the regular artists. A missing mc key
                                            // counts as a regular artist. A present mc value must
                                            // parse as an int, or this throws.
                                            for (int k = 0, count = areaArtists.size(); k < count; k++)
                                            {
                                                // get artist
                                                HashMap artist = (HashMap) areaArtists.get(k);

                                                // continue if we have a host
                                                if (artist.containsKey(String.format("%s_mc", this.columnPrefix)))
                                                {
                                                    int isHost = Integer.parseInt(String.valueOf(artist.get(String.format("%s_mc", this.columnPrefix))));

                                                    // sort out hosts and regular artists
                                                    if (isHost == 1)
                                                    {
                                                        dHostArtists.add(artist);
                                                    }
                                                    else
                                                    {
                                                        dAreaArtists.add(artist);
                                                    }
                                                }
                                                else
                                                {
                                                    dAreaArtists.add(artist);
                                                }
                                            }

                                            // sort the day areas
                                            areaArtists = this.sortArtists(dAreaArtists);

                                            // get sorted hosts
                                            ArrayList hostArtists = this.sortArtists(dHostArtists);

                                            if (hostArtists.size() > 0)
                                            {
                                                // add the host artists to the area artists
                                                areaArtists.addAll(hostArtists);
                                            }

                                            // lock the artists list
                                            areaArtists = (ArrayList) areaArtists.clone();
                                        }
                                        else // use the default sort
                                        {
                                            // sort all artists (including hosts)
                                            areaArtists = this.sortArtists(areaArtists);
                                        }

                                        // check if we return a list or an area
                                        if(this.shouldReturnArtistsAsList)
                                        {
                                            // add the artists to the list
                                            daysAreas.addAll(areaArtists);
                                        }
                                        else
                                        {
                                            // The area map is shared by every day of the loop. A
                                            // copy takes area_artists, since writing into the area
                                            // itself would carry one day's artists into the next
                                            // day.
                                            HashMap aArea = (HashMap) area.clone();
                                            aArea.put("area_artists", areaArtists);
                                            daysAreas.add(aArea);
                                        }
                                    }
                                }
                            }

                            if(daysAreas.size() > 0)
                            {
                                // assign day info
                                HashMap aDay = (HashMap) day.clone();

                                // check if we return artists as a list
                                if(this.shouldReturnArtistsAsList)
                                {
                                    // In flat mode the day's artists are sorted across all areas
                                    // together.
                                    aDay.put("day_artists", this.sortArtists(daysAreas));
                                }
                                else
                                {
                                    aDay.put("day_areas", daysAreas);
                                }

                                // add area to days
                                orderedList.add(aDay);
                            }
                        }
                    }
                    else // do the default loop
                    {
                        // size of artists
                        int dayO = this.dayToOpen;
                        // Default mode returns one entry per filtered area, or a flat list of
                        // artists, not split by day. A dayToOpen of 0 or above still limits
                        // entries to that day.
                        orderedList = new ArrayList();

                        // populate the areas
                        for (int i = 0, areaCount = filteredAreas.size(); i < areaCount; i++)
                        {
                            // get the area
                            HashMap area = (HashMap) filteredAreas.get(i);

                            // add areas
                            ArrayList daysAreas = new ArrayList();

                            // loop over the artists
                            for (int a = 0; a < artistCount; a++)
                            {
                                // get artist
                                HashMap artistValue = (HashMap) artistsCursor.get(a);

                                // create clone of the artist
                                HashMap artist = this.findArtistForDay(
                                        artistValue,
                                        area,
                                        filteredDays,
                                        dayO
                                );

                                // check if we have to add a clone as well
                                HashMap clone = null;
                                if(artist != null)
                                {
                                    if(artist.get("clone_new_time") != null)
                                    {
                                        clone = (HashMap) ((HashMap) artist.get("clone_new_time")).clone();
                                        artist.remove("clone_new_time");
                                    }
                                }

                                // continue if day is available for artist
                                if(artist != null)
                                {
                                    // filter artists by day
                                    if(shouldCheckIfDayExists)
                                    {
                                        // ensures that artists are only added once to the correct day
                                        if (Integer.parseInt(String.valueOf(artist.get("sort_day_id"))) == this.dayToOpen)
                                        {
                                            if (!daysAreas.contains(artist))
                                            {
                                                daysAreas.add(artist);
                                            }
                                        }

                                        // populate clone if we have one
                                        if(clone != null)
                                        {
                                            if (Integer.parseInt(String.valueOf(clone.get("sort_day_id"))) == this.dayToOpen)
                                            {
                                                if (!daysAreas.contains(clone))
                                                {
                                                    daysAreas.add(clone);
                                                }
                                            }
                                        }
                                    }
                                    else // return all artists for every day
                                    {
                                        if (!daysAreas.contains(artist))
                                        {
                                            daysAreas.add(artist);
                                        }

                                        // populate clone if we have one
                                        if(clone != null)
                                        {
                                            if (!daysAreas.contains(clone))
                                            {
                                                daysAreas.add(clone);
                                            }
                                        }
                                    }
                                }
                            }

                            if(daysAreas.size() > 0)
                            {
                                // sort items individualy
                                if(this.shouldAddHostsToEnd)
                                {
                                    // store host artists
                                    ArrayList dAreaArtists = new ArrayList();
                                    ArrayList dHostArtists = new ArrayList();
                                    for (int k = 0, count = daysAreas.size(); k < count; k++)
                                    {
                                        // get artist
                                        HashMap artist = (HashMap) daysAreas.get(k);

                                        // continue if we have a host
                                        if (artist.containsKey(String.format("%s_mc", this.columnPrefix)))
                                        {
                                            int isHost = Integer.parseInt(String.valueOf(artist.get(String.format("%s_mc", this.columnPrefix))));

                                            // sort out hosts and regular artists
                                            if (isHost == 1)
                                            {
                                                dHostArtists.add(artist);
                                            }
                                            else
                                            {
                                                dAreaArtists.add(artist);
                                            }
                                        }
                                        else
                                        {
                                            dAreaArtists.add(artist);
                                        }
                                    }

                                    // sort the day areas
                                    daysAreas = this.sortArtists(dAreaArtists);

                                    // get sorted hosts
                                    ArrayList hostArtists = this.sortArtists(dHostArtists);

                                    if (hostArtists.size() > 0)
                                    {
                                        // add the host artists to the area artists
                                        daysAreas.addAll(hostArtists);
                                    }

                                    // lock the data
                                    daysAreas = (ArrayList) daysAreas.clone();
                                }
                                else
                                {
                                    daysAreas = this.sortArtists(daysAreas);
                                }

                                // check if we return a list or an area
                                if(this.shouldReturnArtistsAsList)
                                {
                                    // add the artists to the list
                                    orderedList.addAll(daysAreas);
                                }
                                else
                                {
                                    HashMap aArea = (HashMap) area.clone();
                                    aArea.put("area_artists", daysAreas);
                                    orderedList.add(aArea);
                                }
                            }
                        }

                        // sort the entire artists list if we are returning all artist as a list
                        if(this.shouldReturnArtistsAsList)
                        {
                            // Flat lists are sorted once more across all areas. Joining then
                            // merges entries with the same compiled name into one.
                            orderedList = this.sortArtists(orderedList);

                            // check if we can filter out duplicate areas (e.g. opening all areas)
                            if(this.shouldJoinAreasAndFilterDuplicates)
                            {
                                orderedList = this.joinDuplicateAreas(orderedList);
                            }
                        }
                    }
                }
            }
        }
        else // this is a special parser operation to find an area and a day and return it
        {
            // get the area
            orderedList = this.buildSingleAreaResult();
        }

        // return the area
        return orderedList;
    }

    /**
     * Called when Parser is done and call function listener to return the result
     * @param wResultData artists based on the area
     */
    @Override
    public void onPostExecute(ArrayList wResultData)
    {
        // Runs on the main thread after doInBackground. success is true only for a non-null,
        // non-empty result; otherwise the listener gets false and null.
        boolean wResult = false;
        ArrayList wAreas = null;

        if(wResultData != null && wResultData.size() > 0)
        {
            wResult = true;
            // This is a shallow copy: the list is new, but its entry maps are the same objects.
            wAreas = (ArrayList) wResultData.clone();
        }

        if (this.listener != null)
        {
            // run onParseCompleted interface
            this.listener.onParseCompleted(wResult, wAreas);
        }

        if(this.daysAndAreasListener != null)
        {
            // define if have days or not
            boolean haveDays = false;
            // haveDays is true as soon as any key was stored, even when the stored lists are
            // empty. It stays false when no areas were found or no days-and-areas listener was set
            // during the parse.
            if(this.daysAndAreas.size() > 0)
            {
                haveDays = true;
            }

            // run onDaysAndAreasCompleted interface
            this.daysAndAreasListener.onDaysAndAreasCompleted(haveDays, this.daysAndAreas);
        }
    }

    /**
     * Called before start of Parser
     */
    @Override
    public void onPreExecute() {}


    /**
     * Loads the active areas from the database
     * @return area row
     */
    private ArrayList loadAreas()
    {
        // select areas from the database
        String mysqlQuery = String.format("SELECT * FROM %s_areas " +
                "WHERE area_active = 1", this.tablePrefix);

        // load the cursor
        ArrayList areasCursor = null;
        pzDatabaseManager database = pzDatabaseManager.getInstance();
        Cursor cursor = database.selectQuery(mysqlQuery, null);
        if(cursor != null && cursor.getCount() > 0)
        {
            areasCursor = new ArrayList();
            while (cursor.moveToNext())
            {
                areasCursor.add(pzUtil.cursorToHashMap(cursor));
            }
        }
        if(cursor != null) cursor.close();

        // Returns null, not an empty list, when no row was read; callers stop the parse on null.
        return areasCursor;
    }

    /**
     * Filters the areas on the areas and days to open
     * @param wAreas
     * @return areas
     */
    private ArrayList filterAreas(ArrayList wAreas)
    {
        // filter areas
        ArrayList filteredAreas = new ArrayList();

        // check if we have areas to open and if there are less than the entire array
        if(this.areasToOpen != null && this.areasToOpen.size() > 0)
        {
            int areaCount = wAreas.size();

            // walk over every area and filter by area id
            for(int i = 0; i < areaCount; i++)
            {
                // get area information
                HashMap area = (HashMap) wAreas.get(i);

                // get the area id and the array containing the days
                Object areaOId = area.get("area_o_id");
                JsonArray areaDayIds = (JsonArray) area.get("area_day_ids");

                // get the included value from this array
                boolean isIncluded = this.areasToOpen.contains(areaOId);

                // check if we filter by day
                if(this.daysToOpen != null && this.daysToOpen.size() > 0 && isIncluded)
                {
                    if(this.shouldRequireAllDaysToMatch)
                    {
                        // check if any day is included
                        JsonArray days = areaDayIds;
                        for (JsonValue day : days)
                        {
                            isIncluded = false;
                            if (this.daysToOpen.contains(day))
                            {
                                isIncluded = true;
                                break;
                            }
                        }
                    }
                }

                if(isIncluded)
                {
                    // add the area to the new array
                    filteredAreas.add(area);
                }
            }

            // If nothing matched, the unfiltered list is returned, so an unknown area id opens all
            // areas.
            if(filteredAreas.size() > 0)
            {
                wAreas = (ArrayList) filteredAreas.clone();
            }
        }

        return wAreas;
    }

    /**
     * Get all days from the database
     * @return days
     */
    private ArrayList loadDays()
    {
        // select all active days
        String mysqlQuery = String.format(Locale.UK, "SELECT * FROM %s_days " +
                "WHERE day_active = 1", this.tablePrefix);

        // load the cursor
        ArrayList daysCursor = new ArrayList();
        pzDatabaseManager database = pzDatabaseManager.getInstance();
        Cursor cursor = database.selectQuery(mysqlQuery, null);
        if(cursor != null && cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                daysCursor.add(pzUtil.cursorToHashMap(cursor));
            }
        }
        if(cursor != null) cursor.close();

        // Never null: no rows give an empty list.
        return daysCursor;
    }

    /**
     * Filters out the days based on the days and areas to be opened
     * @param wDays
     * @return days
     */
    private ArrayList filterDays(ArrayList wDays)
    {
        // filter out the days
        ArrayList days = new ArrayList();

        // check if we have specific days to open
        if(this.daysToOpen != null && this.daysToOpen.size() > 0)
        {
            // assemble the correct day IDs from the areas
            ArrayList dayIdsForAreas = new ArrayList();

            // get all data from the areas
            ArrayList areas = this.filterAreas(this.areas);

            // get the day ids from all areas
            for(int i = 0, cc = areas.size(); i < cc; i++)
            {
                // This runs only with daysToOpen set; otherwise all days are returned. this.areas
                // must already hold the decoded areas, or no area day ids are collected.
                HashMap area = (HashMap) areas.get(i);
                Object areaDayIdsObject = area.get("area_day_ids");

                // Areas whose day ids did not decode to a JSON array add no days.
                if(areaDayIdsObject instanceof JsonArray)
                {
                    JsonArray areaDayIds = (JsonArray) areaDayIdsObject;
                    for(JsonValue dayId : areaDayIds)
                    {
                        // get integer value
                        int dayIdInt = dayId.asInt();

                        // add an integer to the area days array
                        Integer dayIdObject = dayIdInt;
                        // Day ids are collected once each, as Integers, so contains(dayOId) below
                        // matches only a day_o_id stored as an Integer.
                        if (!dayIdsForAreas.contains(dayIdObject))
                        {
                            dayIdsForAreas.add(dayIdInt);
                        }
                    }
                }
            }

            // loop over all the days and only include those that we want to open
            for(int i = 0, count = wDays.size(); i < count; i++)
            {
                // get the day information
                HashMap day = (HashMap) wDays.get(i);

                // get the day order id
                Object dayOId = day.get("day_o_id");

                // get included value out of the array
                boolean isIncluded = false;
                // With areas to open, a day is kept when a selected area plays on it or daysToOpen
                // lists it. Without areas to open, only daysToOpen decides.
                if(this.areasToOpen != null && this.areasToOpen.size() > 0 && !this.shouldRequireAllDaysToMatch)
                {
                    isIncluded = dayIdsForAreas.contains(dayOId);
                    if(isIncluded)
                    {
                        // add the day, because it's included in the areas as well
                        days.add(day);
                    }
                    else
                    {
                        // add the day if included in the list of days to open
                        isIncluded = this.daysToOpen.contains(dayOId);
                        if(isIncluded)
                        {
                            // add the day to the array
                            days.add(day);
                        }
                    }
                }
                else
                {
                    // get included value of the day to open
                    isIncluded = false;
                    if(this.daysToOpen != null && this.daysToOpen.size() > 0)
                    {
                        isIncluded = this.daysToOpen.contains(dayOId);
                        if(isIncluded)
                        {
                            // add the day to the array
                            days.add(day);
                        }
                    }
                }
            }

            // unwrap days
            if(days.size() > 0)
            {
                // If no day was kept, all days are returned.
                wDays = (ArrayList) days.clone();
            }
        }

        return wDays;
    }

    /**
     * Join areas and filter the duplicates
     * @param objects artists
     * @return artists
     */
    private ArrayList joinDuplicateAreas(ArrayList objects)
    {
        // copy array
        ArrayList temp_a = new ArrayList();
        // temp_a holds the names and temp_o the kept entries at the same index. temp_i and temp_d
        // record the duplicates and the index each one joins.
        ArrayList temp_i = new ArrayList();
        ArrayList temp_o = new ArrayList();
        ArrayList temp_d = new ArrayList();

        // get keys
        String key = String.format("%s_compiled_name", this.columnPrefix);
        String a_key = "sort_area_name";

        // sort items
        objects = pzUtil.abcSort(objects, key, null, null, false);

        // Entries are grouped by compiled name. The first entry of each name is kept in temp_o,
        // with its name at the same index in temp_a. Each later entry goes to temp_d with the
        // index of that first entry, which is also added to temp_i once per duplicate.
        int acc = objects.size();
        for(int i = 0; i < acc; i++)
        {
            HashMap object = (HashMap) objects.get(i);
            String object_key = (String) object.get(key);

            // add items to temporary arrays (b) if not index
            if(!temp_a.contains(object_key))
            {
                temp_a.add(object_key);
                temp_o.add(object);
            }
            else // add a duplicate to a temporary array
            {
                // get index of object
                Integer index = pzUtil.getIndexOfValue(temp_a, object_key);

                // add index to the array
                temp_i.add(index);

                // create a hashmap with original index and object
                HashMap new_dict = new HashMap();
                new_dict.put("originalIndex", index);
                new_dict.put("object", object);

                // add dictionary to the array
                temp_d.add(new_dict);
            }
        }

        int i_count = temp_i.size();
        for(int x = 0; x < i_count; x++)
        {
            // Example: two entries named "Alpha", in areas "North" (20:00 - 21:00) and "South"
            // (22:00 - 23:00), end as the kept entry with list_area_name "North & South",
            // list_area_time_string "North: 20:00 - 21:00, South: 22:00 - 23:00" and
            // list_time_string "20:00 - 21:00 & 22:00 - 23:00". The kept one is whichever came
            // first after the sort. An index with several duplicates is rebuilt once per duplicate
            // from the kept entry's own values, so every pass gives the same result.
            Integer i = (Integer) temp_i.get(x);
            HashMap tmp_object = (HashMap) temp_o.get(i);

            String temp_t = (String) tmp_object.get(String.format("%s_playtime_string", this.columnPrefix));
            String temp_a_key = (String) tmp_object.get(a_key);
            String temp_as_val = "";
            String temp_as_key = "";

            // for the first iteration
            if(temp_t != null && !temp_t.equalsIgnoreCase(""))
            {
                // When the kept entry has no playtime string, both time strings start empty and
                // only the duplicates' parts are appended.
                temp_as_val = String.format("%s: %s", tmp_object.get(a_key), temp_t);
                temp_as_key = temp_t;
            }

            for(int j = 0, jcount = temp_d.size(); j < jcount; j++)
            {
                HashMap dObject = (HashMap) temp_d.get(j);
                Integer dIndex = (Integer) dObject.get("originalIndex");
                HashMap object = (HashMap) dObject.get("object");

                // get existing array key
                if(i.equals(dIndex))
                {
                    // append name
                    temp_a_key += String.format(" & %s", object.get(a_key));

                    // append to the string key
                    if(object.get(String.format("%s_playtime_string", this.columnPrefix)) != null)
                    {
                        // A duplicate without a playtime string still adds its area name, but adds
                        // nothing to the time strings.
                        String s_value = (String) object.get(String.format("%s_playtime_string", this.columnPrefix));
                        temp_as_val += String.format(", %s: %s", object.get(a_key), s_value);
                        temp_as_key += String.format(" & %s", s_value);
                    }
                }
            }

            // Only kept entries get these keys. The duplicates themselves are left out of the
            // returned list.
            tmp_object.put("list_area_name", temp_a_key);
            tmp_object.put("list_area_time_string", temp_as_val);
            tmp_object.put("list_time_string", temp_as_key);
            temp_o.set(i, tmp_object);
        }

        // set objects
        objects = temp_o;

        // sort all objects
        if(!this.shouldSkipSortingOnPlaytime)
        {
            String playDateKey = String.format("%s_play_date", this.columnPrefix);
            pzUtil.abcSort(objects, this.sortNameKey, this.sortPlaytimeKey, playDateKey, this.sortKeyIsInteger);
        }

        // return updated objects
        return objects;
    }

    /**
     * Find a specific day for the artist at the specified area
     *
     *
     * @param wArtist
     * @param wArea
     * @param wDays
     * @param dayOId
     * @return artist object
     */
    private HashMap findArtistForDay(HashMap wArtist,
                                     HashMap wArea,
                                     ArrayList wDays,
                                     int dayOId
    )
    {
        // check if we should check if the day exists
        boolean shouldCheckIfDayExists = dayOId >= 0;

        // all order ids of the days
        ArrayList aDayOIds = pzUtil.getArrayValues(wDays, "day_o_id");

        // these items will be returned
        HashMap artists = null;

        // store these items here
        Integer currentOId = Integer.parseInt(String.valueOf(wArea.get("area_o_id")));
        // Area ids may decode to a JSON array or stay a String. The String form skips the area
        // match below.
        Object currentAIds = wArtist.get(String.format("%s_area_ids", this.columnPrefix));
        if(currentAIds instanceof JsonArray)
        {
            currentAIds = wArtist.get(String.format("%s_area_ids", this.columnPrefix));
        }

        // The artist's id arrays are parallel: slot i means area area_ids[i] on day day_ids[i],
        // and every per-slot field read in buildArtistEntry uses that same index. Example: area
        // ids [3,5] and day ids [1,2] mean area 3 on day 1 and area 5 on day 2. Day ids must be a
        // non-empty JSON array, because slot 0 is read below even when no area matched.
        JsonArray currentDIds = (JsonArray) wArtist.get(String.format("%s_day_ids", this.columnPrefix));

        // Set only when this area was found among the artist's area ids. buildArtistEntry writes
        // sort_area_name and sort_area_id only then.
        boolean throughMap = false;

        // convert ids to actual array
        ArrayList currentAreaIds = new ArrayList();
        if(currentAIds instanceof JsonArray)
        {
            JsonArray areaIds = (JsonArray) currentAIds;
            for(int i = 0, count = areaIds.size(); i < count; i++)
            {
                currentAreaIds.add(areaIds.values().get(i).asInt());
            }
        }

        // The index stays 0 when this area is not among the artist's area ids. hasArea then
        // rejects the artist, unless its area ids are a String rather than a JSON array, which
        // skips the area match.
        int index = 0;

        // get the correct index from areas
        if(currentAreaIds.contains(currentOId))
        {
            index = pzUtil.getIndexOfValue(currentAreaIds, currentOId);
            throughMap = true;
        }

        // get the correct index for the day
        if(index != -1)
        {
            // When a day is requested and the first slot at this area falls on another day, the
            // index jumps to the slot for the requested day. Example: area ids [3,3], day ids
            // [1,2], area 3 and day 2 move the index from 0 to 1. The new slot may belong to
            // another area, and hasArea then rejects the artist for this area.
            if(dayOId != -1 && dayOId != currentDIds.get(index).asInt())
            {
                if(pzUtil.getIndexOfValue(currentDIds, dayOId) != -1)
                {
                    index = pzUtil.getIndexOfValue(currentDIds, dayOId);
                }
            }

            // convert day ids
            List<JsonValue> currentDConverted = currentDIds.values();
            List<Integer> currentDayIds = new ArrayList();
            for(int i = 0, count = currentDConverted.size(); i < count; i++)
            {
                currentDayIds.add(currentDConverted.get(i).asInt());
            }

            if(currentDayIds.size() > 0 && currentDayIds.contains(dayOId))
            {
                // The index moves to the first slot on the requested day only when the artist has
                // more slots than there are filtered days. The area of that slot is checked
                // afterwards by hasArea.
                if(currentDIds.size() > wDays.size())
                {
                    throughMap = true;
                    index = pzUtil.getIndexOfValue(currentDIds, dayOId);
                }
            }
        }

        // continue if we have an index and if the area_id is set
        boolean hasArea = (index != -1 && currentAIds instanceof JsonArray && ((JsonArray) currentAIds).size() > 0 && ((JsonArray) currentAIds).get(index).asInt() == currentOId)
                || (index != -1 && currentAIds instanceof String);

        // get the final artist information
        if(hasArea)
        {
            // create artist object
            HashMap artist = this.buildArtistEntry(
                    wArtist,
                    wArea,
                    throughMap,
                    wDays,
                    index
            );

            // attach the clone if we have one
            artist = this.attachCloneNewTime(
                    artist,
                    wArea,
                    wDays,
                    currentOId,
                    dayOId
            );

            // set the artist later
            artists = artist;

            // check for sorting by day_id if we are listing artists per day as well
            boolean returnDayInfo = false;
            // The entry is dropped when its slot's day is not among wDays. When a day is requested
            // (0 or above), the built entry's sort_day_id must also equal it. A dropped entry
            // loses its attached clone as well.
            Integer sortDayId = currentDIds.get(index).asInt();
            for(int i = 0, count = aDayOIds.size(); i < count; i++)
            {
                if(Integer.valueOf(String.valueOf(aDayOIds.get(i))).intValue() == sortDayId.intValue())
                {
                    returnDayInfo = true;
                    break;
                }
            }

            // override return info if we have set the day to open
            if(returnDayInfo)
            {
                // include day id condition
                if(shouldCheckIfDayExists)
                {
                    // returnDayInfo should only be set to true if the sort day id is the same as the day to open
                    returnDayInfo = Integer.parseInt(String.valueOf(artists.get("sort_day_id"))) == dayOId;
                }
            }

            // check if we should return the object or nil
            if(!returnDayInfo)
            {
                artists = null;
            }
        }

        return artists;
    }

    /**
     * Create a pointer of an artist object
     *
     * @param wArtist
     * @param wArea
     * @param fromArea
     * @param wDays
     * @return artist object
     */
    private HashMap buildArtistEntry(HashMap wArtist,
                                     HashMap wArea,
                                     boolean fromArea,
                                     ArrayList wDays,
                                     int areaIndex
    )
    {
        // declare variables for quicker access
        JsonArray Artist_areaIds = new JsonArray();
        JsonArray Artist_dayIds = new JsonArray();
        Object Artist_b2b = null;
        Object Artist_b2b_linkText = null;
        Object Artist_b2b_name = null;
        Object Artist_live = null;
        Object Artist_projectName = null;
        Object Artist_order = null;

        // area data
        Object Area_genre = null;

        // assign variables
        if(wArtist.get(String.format("%s_area_ids", this.columnPrefix)) instanceof JsonArray)
        {
            Artist_areaIds = (JsonArray) wArtist.get(String.format("%s_area_ids", this.columnPrefix));
        }
        // Day ids must be a JSON array that reaches areaIndex; the cast here or the lookup below
        // throws otherwise.
        Artist_dayIds = (JsonArray) wArtist.get(String.format("%s_day_ids", this.columnPrefix));
        Artist_b2b = wArtist.get(String.format("%s_b2b", this.columnPrefix));
        Artist_b2b_name = wArtist.get(String.format("%s_b2b_name", this.columnPrefix));
        Artist_b2b_linkText = wArtist.get(String.format("%s_b2b_link", this.columnPrefix));
        Artist_live = wArtist.get(String.format("%s_live", this.columnPrefix));
        Artist_projectName = wArtist.get(String.format("%s_project_name", this.columnPrefix));
        Artist_order = wArtist.get(String.format("%s_order", this.columnPrefix));

        // set area data
        Area_genre = wArea.get("area_genre");

        // assign this to the returnable variable for quicker access
        HashMap result = (HashMap) wArtist.clone();

        // set area name
        if(fromArea)
        {
            // These keys are missing from entries built with fromArea false.
            result.put("sort_area_name", (String) wArea.get("area_name"));
            result.put("sort_area_id", wArea.get("area_o_id"));
        }

        // set b2b
        int Artist_isB2B = -1;
        // The per-slot b2b flag may be a JSON string or number, and any other JSON type counts as
        // 0. A string flag must parse as an int. A plain String column applies the same flag to
        // every slot.
        if(Artist_b2b instanceof JsonArray)
        {
            // get the JsonArray
            JsonArray b2bArray = (JsonArray) Artist_b2b;

            // check for types
            if(b2bArray.get(areaIndex).isString())
            {
                Artist_isB2B = Integer.parseInt(b2bArray.get(areaIndex).asString());
            }
            else if(b2bArray.get(areaIndex).isNumber())
            {
                Artist_isB2B = b2bArray.get(areaIndex).asInt();
            }
            else
            {
                Artist_isB2B = 0;
            }
        }

        // check if we need to use the new flag within the array
        boolean isB2B = Artist_isB2B == 1;
        if(Artist_b2b instanceof JsonArray)
        {
            isB2B = Artist_isB2B == 1;
        }
        else if(Artist_b2b != null && Artist_b2b instanceof String)
        {
            isB2B = Integer.parseInt(String.valueOf(Artist_b2b)) == 1;
        }

        if(isB2B)
        {
            // set b2b based on arrays
            if(Artist_b2b_name instanceof JsonArray && Artist_b2b_linkText instanceof JsonArray)
            {
                // assemble b2b
                JsonArray b2bNames = new JsonArray();
                // Names and link words either come nested per slot, e.g. names
                // [["Beta"],["Gamma"]], or as one flat list shared by every slot. Any exception
                // while reading them leaves both lists empty, so no b2b text is added.
                JsonArray b2bLinks = new JsonArray();

                // wrap in try catch to avoid issues with parsing data
                try
                {
                    // get proper index
                    JsonArray b2bNameArray = (JsonArray) Artist_b2b_name;
                    JsonArray b2bLinkArray = (JsonArray) Artist_b2b_linkText;

                    // get specific data
                    if(b2bNameArray.get(areaIndex).isArray() && b2bLinkArray.get(areaIndex).isArray())
                    {
                        // convert data
                        b2bNames = b2bNameArray.get(areaIndex).asArray();
                        b2bLinks = b2bLinkArray.get(areaIndex).asArray();
                    }
                    else
                    {
                        // get the first available data
                        b2bNames = b2bNameArray;
                        b2bLinks = b2bLinkArray;
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                // convert b2b
                String b2bConverted = "";
                // Each name is joined with the link word at the same index, so the links must be
                // at least as long as the names; this lookup is outside the try. A "," link gets
                // no leading space. Example: names ["Beta","Gamma"] with links ["b2b",","] give "
                // b2b Beta, Gamma".
                if(b2bLinks.size() > 0 && b2bNames.size() > 0)
                {
                    // convert b2b
                    int b2bIndex = 0;
                    for(JsonValue b2bNameVal: b2bNames)
                    {
                        // get the actual string
                        String b2bName = b2bNameVal.asString();

                        // add the b2b
                        if(!b2bLinks.get(b2bIndex).asString().equalsIgnoreCase(","))
                        {
                            b2bConverted += String.format(" %s %s", b2bLinks.get(b2bIndex).asString(), b2bName);
                        }
                        else
                        {
                            b2bConverted += String.format("%s %s", b2bLinks.get(b2bIndex).asString(), b2bName);
                        }

                        // increase index
                        b2bIndex += 1;
                    }
                }

                // add it
                result.put(String.format("%s_b2b_string", this.columnPrefix), b2bConverted);
            }
        }

        int live = 0;
        if(Artist_live instanceof JsonArray)
        {
            // Live and order are each either a per-slot JSON array or a String, where "" means 0.
            // Any other type keeps 0.
            live = ((JsonArray) Artist_live).get(areaIndex).asInt();
        }
        else if(Artist_live != null && Artist_live instanceof String)
        {
            if(!((String) Artist_live).equalsIgnoreCase(""))
            {
                live = Integer.parseInt(String.valueOf(Artist_live));
            }
        }

        String projectName = null;
        // The project name is either a per-slot string or the raw value, which must then be a
        // String or null.
        if(Artist_projectName instanceof JsonArray)
        {
            projectName = ((JsonArray) Artist_projectName).get(areaIndex).asString();
        }
        else
        {
            projectName = (String) Artist_projectName;
        }

        int order = 0;
        if(Artist_order instanceof JsonArray)
        {
            order = ((JsonArray) Artist_order).get(areaIndex).asInt();
        }
        else if(Artist_order != null && Artist_order instanceof String)
        {
            if(!((String) Artist_order).equalsIgnoreCase(""))
            {
                order = Integer.parseInt(String.valueOf(Artist_order));
            }
        }

        // set into result
        result.put("sort_order", order);
        // sort_order is overwritten with this slot's order, which the default sortNameKey sorts
        // on.
        result.put(String.format("%s_live", this.columnPrefix), live);
        result.put(String.format("%s_project_name", this.columnPrefix), projectName);

        // get day dictionary
        HashMap curDayDict = null;

        // The day of this slot is looked up among wDays. A day missing there leaves the sort_day_
        // keys unset and the play date empty.
        Integer curDayOid = Artist_dayIds.get(areaIndex).asInt();
        curDayDict = (HashMap) pzUtil.getArrayValueForKeyAndMatch(wDays, "day_o_id", curDayOid);

        // day name
        String o_day = String.format("%s_play_date", this.columnPrefix);
        String dayDate = "";
        if(curDayDict != null)
        {
            result.put("sort_day_name", curDayDict.get("day_name"));
            result.put("sort_day_id", curDayDict.get("day_o_id"));
            result.put("timetable_start", curDayDict.get("day_date"));

            dayDate = ((String) curDayDict.get("day_date")).split(" ")[0]; // yyyy-MM-dd
        }

        result.put(o_day, dayDate); // sets the play date regardless
        
        // playtime
        Object OPlaytime = result.get(String.format("%s_playtime", this.columnPrefix));
        JsonObject nPlaytime = new JsonObject();
        String nPlaytimeString = "";
        String nPlaytimeStart = "";
        String nPlaytimeEnd = "";

        // Playtime is a per-slot JSON object keyed by play date, and each value is a two-item
        // array of start and end in "yyyy-MM-dd HH:mm:ss z" form. A slot entry of another JSON
        // type throws on asObject, which is not caught here.
        if(OPlaytime instanceof JsonArray)
        {
            if (((JsonArray) OPlaytime).size() > 0)
            {
                JsonValue playtimeValue = ((JsonArray) OPlaytime).get(areaIndex);
                if(playtimeValue != null)
                {
                    JsonObject playtimeObject = playtimeValue.asObject();
                    if (playtimeObject != null && playtimeObject.iterator() != null)
                    {
                        nPlaytime = ((JsonArray) OPlaytime).get(areaIndex).asObject();
                        if (nPlaytime != null)
                        {
                            // get the date based on the sort day

                            // get the strings
                            // set default
                            String TimeZoneId = "Europe/Amsterdam";
                            // Fallback when newParser was given a null zone. The duration call
                            // below still receives this.timeZoneId as it is.
                            if (this.timeZoneId != null)
                            {
                                TimeZoneId = this.timeZoneId;
                            }

                            try
                            {
                                JsonArray nPdata = nPlaytime.get((String) result.get(o_day)).asArray();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.UK);
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneId));

                                // convert start and endtime
                                Date startTime = simpleDateFormat.parse(nPdata.get(0).asString());
                                Date endTime = simpleDateFormat.parse(nPdata.get(1).asString());

                                simpleDateFormat = new SimpleDateFormat(this.timeFormat, new Locale("en_GB"));

                                nPlaytimeStart = simpleDateFormat.format(startTime);
                                nPlaytimeEnd = simpleDateFormat.format(endTime);
                                nPlaytimeString = String.format("%s - %s", nPlaytimeStart, nPlaytimeEnd);
                            }
                            catch (ParseException e)
                            {
                                // A play date missing from the object, or a time that fails to
                                // parse, leaves the playtime string, start and end all empty.
                                e.printStackTrace();
                            }
                            catch (NullPointerException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        String playtimePKey = String.format("%s_playtime", this.columnPrefix);
        String playtimeSKey = String.format("%s_playtime_string", this.columnPrefix);
        String playtimeStartKey = String.format("%s_playtime_start_string", this.columnPrefix);
        String playtimeEndKey = String.format("%s_playtime_end_string", this.columnPrefix);

        // The raw playtime array is kept. sort_playtime gets this slot's object, which is empty
        // when there is none.
        result.put(playtimePKey, OPlaytime);
        result.put("sort_playtime", nPlaytime);
        result.put(playtimeSKey, nPlaytimeString);
        result.put(playtimeStartKey, nPlaytimeStart);
        result.put(playtimeEndKey, nPlaytimeEnd);

        // defaults
        String iKey = String.format("%s_compiled_name", this.columnPrefix);
        // The compiled name is built in this order: host format, b2b text, project name template,
        // live format. Example with name "Alpha", mc "1", b2b text " b2b Beta", project name "%@
        // (extended)", live 1 and the default formats: "Hosted by Alpha b2b Beta (extended) Live".
        String name = (String) result.get(String.format("%s_name", this.columnPrefix));

        // host
        String plkey = String.format("%s_mc", this.columnPrefix);
        // Only a String mc value is read here, and it must parse as an int.
        if(result.get(plkey) != null && result.get(plkey) instanceof String)
        {
            int v = Integer.parseInt(String.valueOf(result.get(plkey)));
            if(v == 1 && this.hostFormat != null)
            {
                if (this.hostAsSuffix)
                {
                    name = String.format("%s %s", name, this.hostFormat);
                }
                else
                {
                    name = String.format("%s %s", this.hostFormat, name);
                }
            }
        }

        // b2b
        plkey = String.format("%s_b2b_string", this.columnPrefix);
        if(result.get(plkey) != null)
        {
            if(!((String) result.get(plkey)).equalsIgnoreCase(""))
            {
                name += String.format("%s", result.get(plkey));
            }
        }

        // project name
        plkey = String.format("%s_project_name", this.columnPrefix);
        if(result.get(plkey) != null)
        {
            if(!((String) result.get(plkey)).equalsIgnoreCase(""))
            {
                // The project name is a format template in which %@ marks the name. Without %@ the
                // project name replaces the name, since String.format ignores extra arguments. Any
                // other % in it must be valid for one String argument (a literal % written as %%),
                // or this throws.
                name = String.format(((String) result.get(plkey)).replace("%@", "%s"), name);
            }
        }

        // live
        plkey = String.format("%s_live", this.columnPrefix);
        if(result.get(plkey) != null)
        {
            int liveValue = Integer.parseInt(String.valueOf(result.get(plkey)));
            if (liveValue == 1)
            {
                if (this.liveFormat != null)
                {
                    if (this.liveAsSuffix)
                    {
                        name = String.format("%s %s", name, this.liveFormat);
                    }
                    else
                    {
                        name = String.format("%s %s", this.liveFormat, name);
                    }
                }
            }
        }

        // store the compiled name
        result.put(iKey, name);

        // add extra items
        boolean shouldShowPlayDuration = false;
        // A duration is added only when this slot had a playtime object, and playtime_visible
        // mirrors that.
        if (nPlaytime.size() > 0)
        {
            // add the duration
            result.put(
                    String.format("%s_play_duration", this.columnPrefix),
                    pzUtil.parsePlayTimeDuration(nPlaytime, (String) result.get(o_day), this.timeZoneId)
            );
            shouldShowPlayDuration = true;
        }
        result.put("playtime_visible", shouldShowPlayDuration);

        // get the area genre
        String areaGenre = "";
        if(Area_genre instanceof JsonArray && ((JsonArray) Area_genre).size() > 0)
        {
            // The genre is picked by the artist's slot index, falling back to the first genre when
            // the area has fewer genres than that.
            if(areaIndex >= ((JsonArray) Area_genre).size())
            {
                // get first genre
                JsonValue genres = ((JsonArray) Area_genre).get(0);
                areaGenre = genres.asString();
            }
            else
            {
                // get genre for index
                JsonValue genres = ((JsonArray) Area_genre).get(areaIndex);
                areaGenre = genres.asString();
            }
        }
        result.put("area_genre", areaGenre);

        // get all areas the artist is in
        ArrayList artistAreas = new ArrayList();
        // Reads this.areas, all active areas before filtering, so the list covers every area the
        // artist plays at. An area id that repeats in the artist's area ids adds that area again.
        Integer artistAreasCount = areas.size();
        for(JsonValue artistAreas_ : Artist_areaIds)
        {
            Integer artistAreaOid_ = artistAreas_.asInt();

            for (int j = 0; j < artistAreasCount; j++)
            {
                HashMap artistArea = (HashMap) areas.get(j);

                String artistAreaOidCurrent_ = String.valueOf(artistArea.get("area_o_id"));

                if(artistAreaOid_ == Integer.parseInt(artistAreaOidCurrent_))
                {

                    artistAreas.add(artistArea);
                }
            }
        }
        result.put(String.format("%s_areas", this.columnPrefix), artistAreas);

        // notification key
        result.put("alert_id", String.format("%s_%s%s", this.columnPrefix, result.get(String.format("%s_o_id", this.columnPrefix)), pzSharedEnumDefines.NOTIFICATION_APPEND[areaIndex]));

        // define if notification set or not
        Integer notifIdentfier = pzParserStatics.NOTIFICATION_REMOVED;

        // do this task if we have a playtime
        if(OPlaytime != null)
        {
            // Notification state is checked only for a non-empty playtime array. Otherwise it
            // stays NOTIFICATION_REMOVED and notification_set is false.
            if(OPlaytime instanceof JsonArray)
            {
                if(((JsonArray) OPlaytime).size() > 0)
                {
                    // prefix
                    String prefix = "";
                    int type = pzParserStatics.CHECK_NOTIFICATION;

                    int processedPlaytimes = pzParserStatics.processNotificationTimes(
                            this.context,
                            this.columnPrefix,
                            result,
                            type,
                            prefix,
                            this.timeZoneId,
                            "",
                            0,
                            0,
                            0,
                            false
                    );

                    // add index if the notification is set
                    notifIdentfier = processedPlaytimes;
                }
            }
        }

        // add found identifier to result
        result.put("notification_set", notifIdentfier.intValue() == pzParserStatics.NOTIFICATION_EXISTS);

        // return modified object
        return result;
    }

    /**
     * Attach "clone_new_time" to the artists data
     *
     * @param wArtist
     * @param wArea
     * @param wDays
     * @param areaId
     * @param dayId
     * @return artist
     */
    private HashMap attachCloneNewTime(HashMap wArtist,
                                       HashMap wArea,
                                       ArrayList wDays,
                                       int areaId,
                                       int dayId
    )
    {
        // get artist information
        JsonArray artistDayIds = (JsonArray) wArtist.get(String.format("%s_day_ids", this.columnPrefix));
        Object artistAreaIds = wArtist.get(String.format("%s_area_ids", this.columnPrefix));

        // declare the clone
        HashMap clone = (HashMap) wArtist.clone();
        // A second entry is built only for an artist with several slots and array area ids. It is
        // built from each slot on the requested day at this area. An artist with two sets there
        // yields the main entry plus a clone, and when several slots match, the last one wins. A
        // day id of -1 matches no slot. Day ids must be at least as long as area ids.
        if(artistDayIds.size() > 1 && artistAreaIds instanceof JsonArray)
        {
            for(int i = 0, count = ((JsonArray) artistAreaIds).size(); i < count; i++)
            {
                // get special IDs
                int dayIdValue = artistDayIds.get(i).asInt();
                int areaIdValue = ((JsonArray) artistAreaIds).get(i).asInt();

                // check for the correct ID
                if(dayIdValue == dayId && areaIdValue == areaId)
                {
                    // A failing slot is logged and skipped, keeping any clone stored by an earlier
                    // slot.
                    try
                    {
                        // parse the new artist information
                        HashMap artist = this.buildArtistEntry(
                                clone,
                                wArea,
                                true,
                                wDays,
                                i
                        );

                        // continue if we have an artist
                        if(artist != null)
                        {
                            // remove clone if available
                            if (artist.get("clone_new_time") != null)
                            {
                                // After an earlier matching slot, clone already holds a
                                // clone_new_time, and the entry built from it inherits that key.
                                // Removing it here keeps clones from nesting inside clones.
                                artist.remove("clone_new_time");
                            }

                            // attach the artist to the clone
                            clone.put("clone_new_time", artist);
                        }
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
        }

        // Always returns a copy of the given entry, with or without clone_new_time.
        return clone;
    }

    /**
     * Create the result for a single area lookup
     *
     * @return found area
     */
    private ArrayList buildSingleAreaResult()
    {
        // load the days from the database
        ArrayList daysCursor = this.loadDays();

        // load areas from the database
        ArrayList areasCursor = this.loadAreas();

        // continue execution if we have at least 1 area
        if(areasCursor != null)
        {
            // store decoded days
            this.days = pzUtil.jsonDecodeArrayValues(daysCursor);
            // Same order as the full parse: this.areas must be set before filterDays and
            // buildArtistEntry read it.
            this.areas = pzUtil.jsonDecodeArrayValues(areasCursor);

            // filter out the days depending on the areas and days we want to open
            ArrayList filteredDays = this.filterDays(this.days);

            // filter areas depending on the areas and days we want to open
            ArrayList filteredAreas = this.filterAreas(this.areas);

            // do the listener for days and areas
            if(this.daysAndAreasListener != null)
            {
                // get days and areas
                ArrayList d = new ArrayList();
                // a gets the opened area and, if enabled, the extra area. D_IDs gets their day ids
                // in that order, duplicates included, so a day shared by both areas is added to d
                // once per area.
                ArrayList a = new ArrayList();
                ArrayList D_IDs = new ArrayList();
                for(int i = 0, count = filteredAreas.size(); i < count; i++)
                {
                    HashMap area = (HashMap) filteredAreas.get(i);

                    // store the area id
                    if(area.containsKey("area_o_id"))
                    {
                        int oId = Integer.parseInt(String.valueOf(area.get("area_o_id")));

                        // find the correct day
                        if(oId == this.areaToOpen)
                        {
                            // get the area_genre corresponding to the day
                            if(area.containsKey("area_day_ids"))
                            {
                                List days = ((JsonArray) area.get("area_day_ids")).values();
                                for(int x = 0, acc = days.size(); x < acc; x++)
                                {
                                    Integer dayID = ((JsonValue) days.get(x)).asInt();
                                    D_IDs.add(dayID);
                                }
                            }

                            // add area to all areas
                            a.add(area);
                        }

                        if(this.shouldAddExtraArea)
                        {
                            // The extra area defaults to the next id, e.g. area 4 also opens area
                            // 5, unless extraAreaToOpen is above 0.
                            int id = this.areaToOpen + 1;
                            if(this.extraAreaToOpen > 0)
                            {
                                id = this.extraAreaToOpen;
                            }

                            if(Integer.parseInt(String.valueOf(area.get("area_o_id"))) == id)
                            {
                                // get the area_genre corresponding to the day
                                if(area.containsKey("area_day_ids"))
                                {
                                    List days = ((JsonArray) area.get("area_day_ids")).values();
                                    for(int x = 0, acc = days.size(); x < acc; x++)
                                    {
                                        Integer dayID = ((JsonValue) days.get(x)).asInt();
                                        D_IDs.add(dayID);
                                    }
                                }

                                // add area to all areas
                                a.add(area);
                            }
                        }
                    }
                }

                // get the days for the extracted items
                if(D_IDs.size() > 0)
                {
                    // loop over the days
                    for(int i = 0, dCount = D_IDs.size(); i < dCount; i++)
                    {
                        // get id
                        int id = (int) D_IDs.get(i);

                        // find the original day
                        for(int x = 0, cc = daysCursor.size(); x < cc; x++)
                        {
                            // Day rows come from daysCursor as read from the database, and the
                            // label keys below are written into those same maps.
                            int o = Integer.parseInt(String.valueOf(((HashMap) daysCursor.get(x)).get("day_o_id")));
                            if(id == o)
                            {
                                // get the area_genre corresponding to the day
                                HashMap area;
                                // The area for a day is chosen by the day's position in D_IDs;
                                // positions past the area count use the first area. a cannot be
                                // empty here, since D_IDs only holds ids from areas added to a.
                                if(i < a.size())
                                {
                                    area = (HashMap) a.get(i);
                                }
                                else
                                {
                                    // fall back to the first area
                                    area = (HashMap) a.get(0);
                                }

                                // continue if we have an area
                                if (area != null)
                                {
                                    String genDir = "";
                                    int explicitLinkDayIndex = 0;
                                    JsonArray areaDayIds = (JsonArray) area.get("area_day_ids");
                                    // The genre for this day is the one at the day's position in
                                    // the area's day ids. area_genre must be a non-empty JSON
                                    // array, and its first entry is used when that position is
                                    // missing or past the end.
                                    explicitLinkDayIndex = pzUtil.getIndexOfKeyValueInJsonArray(o, areaDayIds);

                                    JsonArray areaGenre = (JsonArray) area.get("area_genre");

                                    // get default, and catch, no explicit link failure
                                    String defaultLinkRaw = areaGenre.get(0).asString();
                                    genDir = defaultLinkRaw;

                                    // check the genre dir
                                    if (explicitLinkDayIndex < areaGenre.size() && explicitLinkDayIndex >= 0)
                                    {
                                        // get the day link
                                        String explicitLinkRaw = areaGenre.get(explicitLinkDayIndex).asString();
                                        genDir = explicitLinkRaw;
                                    }

                                    // set the formatted date
                                    HashMap day = (HashMap) daysCursor.get(x);

                                    // convert the day label information
                                    String formattedDate = "";

                                    SimpleDateFormat is2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.UK);

                                    try
                                    {

                                        String day_date = (String) day.get("day_date");
                                        Date dateTime2 = is2.parse(day_date);

                                        // Formatted with dayLabelFormat in the device locale; the
                                        // default gives the full weekday, a two-digit day of month
                                        // and the full month name. A parse failure leaves the
                                        // label empty.
                                        SimpleDateFormat os2 = new SimpleDateFormat(this.dayLabelFormat, Locale.getDefault());
                                        formattedDate =os2.format(dateTime2);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    // store the day label string
                                    day.put("day_label_string", formattedDate);

                                    // add genre value
                                    day.put("day_label_genre", genDir);

                                    // store the day in the d array
                                    d.add(day);
                                }
                            }
                        }
                    }
                }

                // add the days and areas to the dictionary
                this.daysAndAreas.put("days", d);
                this.daysAndAreas.put("areas", a);
            }

            // start the artist parsing
            int areaOId = this.areaToOpen;
            int dayOId = this.dayToOpen;
            boolean extraDay = this.shouldAddExtraArea;
            int extraOId = 0;

            // format the query filter on the area ids
            String cArea = String.format("(%s_area_ids LIKE ?) || (%s_area_ids LIKE ?) || (%s_area_ids LIKE ?) || (%s_area_ids = ?)", this.columnPrefix, this.columnPrefix, this.columnPrefix, this.columnPrefix);
            // Area ids are stored as JSON text, so four patterns match id N as the first, middle,
            // last or only element. Example for area 5: "[5,%", "%,5,%", "%,5]" and "[5]". A plain
            // "%5%" would also hit 15 or 50. The day patterns below use the same four forms.
            String[] selectionArgs = {
                    String.format(Locale.getDefault(), "[%d,%%", areaOId),
                    String.format(Locale.getDefault(), "%%,%d,%%", areaOId),
                    String.format(Locale.getDefault(), "%%,%d]", areaOId),
                    String.format(Locale.getDefault(), "[%d]", areaOId)
            };

            if(extraDay)
            {
                if(this.extraAreaToOpen > 0)
                {
                    extraOId = this.extraAreaToOpen;
                }
                else
                {
                    extraOId = areaOId + 1;
                }

                // modify the query
                cArea += String.format(" || %s", cArea);
                // The condition text is doubled, so its eight placeholders take the four area
                // patterns first and then the four extra-area patterns.
                selectionArgs = new String[]{
                        String.format(Locale.getDefault(), "[%d,%%", areaOId),
                        String.format(Locale.getDefault(), "%%,%d,%%", areaOId),
                        String.format(Locale.getDefault(), "%%,%d]", areaOId),
                        String.format(Locale.getDefault(), "[%d]", areaOId),
                        String.format(Locale.getDefault(), "[%d,%%", extraOId),
                        String.format(Locale.getDefault(), "%%,%d,%%", extraOId),
                        String.format(Locale.getDefault(), "%%,%d]", extraOId),
                        String.format(Locale.getDefault(), "[%d]", extraOId)
                };
            }

            // check if we need to modify the query
            if(dayOId >= 0)
            {
                cArea += String.format(" AND (%s_day_ids LIKE ?) || (%s_day_ids LIKE ?) || (%s_day_ids LIKE ?) || (%s_day_ids = ?)", this.columnPrefix, this.columnPrefix, this.columnPrefix, this.columnPrefix);
                // Argument arrays must match the placeholders one for one and in the same order,
                // with four per id tested. That gives area, extra area, then day here: 12
                // arguments in total.
                selectionArgs = new String[]{
                        String.format(Locale.getDefault(), "[%d,%%", areaOId),
                        String.format(Locale.getDefault(), "%%,%d,%%", areaOId),
                        String.format(Locale.getDefault(), "%%,%d]", areaOId),
                        String.format(Locale.getDefault(), "[%d]", areaOId),
                        String.format(Locale.getDefault(), "[%d,%%", extraOId),
                        String.format(Locale.getDefault(), "%%,%d,%%", extraOId),
                        String.format(Locale.getDefault(), "%%,%d]", extraOId),
                        String.format(Locale.getDefault(), "[%d]", extraOId),
                        String.format(Locale.getDefault(), "[%d,%%", dayOId),
                        String.format(Locale.getDefault(), "%%,%d,%%", dayOId),
                        String.format(Locale.getDefault(), "%%,%d]", dayOId),
                        String.format(Locale.getDefault(), "[%d]", dayOId)
                };

                // remove the extra if we do not have extra day
                if(!extraDay)
                {
                    // Without an extra area the condition holds only the area and day
                    // placeholders, so the extra-area arguments are taken out again and 8 remain.
                    selectionArgs = new String[]{
                            String.format(Locale.getDefault(), "[%d,%%", areaOId),
                            String.format(Locale.getDefault(), "%%,%d,%%", areaOId),
                            String.format(Locale.getDefault(), "%%,%d]", areaOId),
                            String.format(Locale.getDefault(), "[%d]", areaOId),
                            String.format(Locale.getDefault(), "[%d,%%", dayOId),
                            String.format(Locale.getDefault(), "%%,%d,%%", dayOId),
                            String.format(Locale.getDefault(), "%%,%d]", dayOId),
                            String.format(Locale.getDefault(), "[%d]", dayOId)
                    };
                }
            }

            // do favorites filter
            String favoriteString = "";
            if(this.shouldLoadFavoriteOnly)
            {
                favoriteString = String.format("AND %s_fav = 1", this.columnPrefix);
            }

            // assemble query
            String mysqlQuery = String.format("SELECT * FROM %s_%s " +
                    "WHERE %s_active = 1 " +
                    "%s " +
                    "ORDER BY %s_day_ids ASC",
                    this.tablePrefix, this.entityName,
                    cArea,
                    this.columnPrefix,
                    favoriteString,
                    this.columnPrefix
            );

            // and add the area_filter if we should
            if(cArea != null)
            {
                // This is the query that runs, with the area and day condition in parentheses
                // before the active and favourite filters, e.g. SELECT * FROM tt_artists WHERE
                // (<condition>) AND art_active = 1 ORDER BY art_day_ids ASC.
                mysqlQuery = String.format("SELECT * FROM %s_%s " +
                        "WHERE (%s) AND %s_active = 1 %s " +
                        "ORDER BY %s_day_ids ASC",
                        this.tablePrefix, this.entityName,
                        cArea,
                        this.columnPrefix,
                        favoriteString,
                        this.columnPrefix
                );
            }

            ArrayList artistsCursor = new ArrayList();
            pzDatabaseManager database = pzDatabaseManager.getInstance();
            Cursor cursor = database.selectQuery(mysqlQuery, selectionArgs);
            if(cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    artistsCursor.add(pzUtil.cursorToHashMap(cursor));
                }

                //noinspection unchecked
                artistsCursor = pzUtil.jsonDecodeArrayValues(artistsCursor);
            }
            if(cursor != null) cursor.close();

            // continue if we have artists and areas
            if(artistsCursor == null || artistsCursor.size() == 0)
            {
                // With no matching artist the result is null, reported as failure, but the days
                // and areas stored above are still sent.
                return null;
            }

            // 0 defaults to run
            boolean shouldRetunDayInfo = dayOId > 0;

            // get artist count for loop
            Integer artistCount = artistsCursor.size();

            // check if we want to list all artist for the day
            if(this.shouldListArtistsPerDay)
            {
                // order items
                ArrayList orderedList = new ArrayList();

                // Same per-day layout as the full parse, with two differences. Only entries whose
                // slot is at the opened or extra area are kept. Flat day lists are also joined by
                // compiled name.
                int dayCount = filteredDays.size();
                int areaCount = filteredAreas.size();

                // populate all artists per day that are set for days
                for(int j = 0; j < dayCount; j++)
                {
                    // get the area information
                    HashMap day = (HashMap) filteredDays.get(j);

                    // add areas
                    ArrayList daysAreas = new ArrayList();

                    // get the order id for this day
                    int currentDayOId = Integer.parseInt(String.valueOf(day.get("day_o_id")));

                    // loop over all areas for this day
                    for(int i = 0; i < areaCount; i++)
                    {
                        // get the area information
                        HashMap area = (HashMap) filteredAreas.get(i);

                        // store area artists in array
                        ArrayList areaArtists = new ArrayList();

                        // get the days for this area
                        List areaDays = ((JsonArray) area.get("area_day_ids")).values();
                        List<Integer> areaDayIds = new ArrayList();
                        for(int k = 0, count = areaDays.size(); k < count; k++)
                        {
                            areaDayIds.add(((JsonValue) areaDays.get(k)).asInt());
                        }

                        // continue if the areas day is set for this day
                        if(areaDayIds.contains(Integer.parseInt(String.valueOf(currentDayOId))))
                        {
                            // loop over the artists
                            for (int a = 0; a < artistCount; a++)
                            {
                                // get artist
                                HashMap artistValue = (HashMap) artistsCursor.get(a);

                                // get a specific day for an artist
                                HashMap artist = this.findArtistForDay(
                                        artistValue,
                                        area,
                                        filteredDays,
                                        currentDayOId
                                );

                                // check if we have to add a clone as well
                                HashMap clone = null;
                                if(artist != null)
                                {
                                    if(artist.get("clone_new_time") != null)
                                    {
                                        // get clone
                                        clone = (HashMap) artist.get("clone_new_time");

                                        // remove clone from artist
                                        artist.remove("clone_new_time");
                                    }
                                }

                                // continue if we got a valid response
                                if(artist != null)
                                {
                                    // only add artists of the area to open
                                    if (Integer.parseInt(String.valueOf(artist.get("sort_area_id"))) == areaOId)
                                    {
                                        // filter artists by day
                                        if(shouldRetunDayInfo)
                                        {
                                            // Here the day filter applies only to day ids above 0,
                                            // while findArtistForDay still treats 0 as a requested
                                            // day.
                                            if (Integer.parseInt(String.valueOf(artist.get("sort_day_id"))) == dayOId && !areaArtists.contains(artist))
                                            {
                                                areaArtists.add(artist);
                                            }

                                            // populate clone if we have one
                                            if(clone != null)
                                            {
                                                if (Integer.parseInt(String.valueOf(clone.get("sort_day_id"))) == dayOId && !areaArtists.contains(clone))
                                                {
                                                    areaArtists.add(clone);
                                                }
                                            }
                                        }
                                        else // return all artists for every day
                                        {
                                            if (!areaArtists.contains(artist))
                                            {
                                                areaArtists.add(artist);
                                            }

                                            // populate clone if we have one
                                            if(clone != null)
                                            {
                                                if (!areaArtists.contains(clone))
                                                {
                                                    areaArtists.add(clone);
                                                }
                                            }
                                        }
                                    }

                                    // check if we add the artists to the extra area
                                    if(extraDay && Integer.parseInt(String.valueOf(artist.get("sort_area_id"))) == extraOId)
                                    {
                                        // filter artists by day
                                        if(shouldRetunDayInfo)
                                        {
                                            // only add artists that play on the correct day
                                            if (Integer.parseInt(String.valueOf(artist.get("sort_day_id"))) == dayOId && !areaArtists.contains(artist))
                                            {
                                                areaArtists.add(artist);
                                            }

                                            // populate clone if we have one
                                            if (clone != null)
                                            {
                                                if (Integer.parseInt(String.valueOf(clone.get("sort_day_id"))) == dayOId && !areaArtists.contains(clone))
                                                {
                                                    areaArtists.add(clone);
                                                }
                                            }
                                        }
                                        else // return all artists for every day
                                        {
                                            if (!areaArtists.contains(artist))
                                            {
                                                areaArtists.add(artist);
                                            }

                                            // populate clone if we have one
                                            if(clone != null)
                                            {
                                                if (!areaArtists.contains(clone))
                                                {
                                                    areaArtists.add(clone);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if(areaArtists.size() > 0)
                            {
                                if(this.shouldAddHostsToEnd)
                                {
                                    // store host artists
                                    ArrayList dAreaArtists = new ArrayList();
                                    ArrayList dHostArtists = new ArrayList();
                                    for (int k = 0, count = areaArtists.size(); k < count; k++)
                                    {
                                        // get artist
                                        HashMap artist = (HashMap) areaArtists.get(k);

                                        // continue if we have a host
                                        if (artist.containsKey(String.format("%s_mc", this.columnPrefix)))
                                        {
                                            int isHost = Integer.parseInt(String.valueOf(artist.get(String.format("%s_mc", this.columnPrefix))));

                                            // sort out hosts and regular artists
                                            if (isHost == 1)
                                            {
                                                dHostArtists.add(artist);
                                            }
                                            else
                                            {
                                                dAreaArtists.add(artist);
                                            }
                                        }
                                        else
                                        {
                                            dAreaArtists.add(artist);
                                        }
                                    }

                                    // sort the day areas
                                    areaArtists = this.sortArtists(dAreaArtists);

                                    // get sorted hosts
                                    ArrayList hostArtists = this.sortArtists(dHostArtists);

                                    if (hostArtists.size() > 0)
                                    {
                                        // add the host artists to the area artists
                                        areaArtists.addAll(hostArtists);
                                    }

                                    // lock the artists list
                                    areaArtists = (ArrayList) areaArtists.clone();
                                }
                                else // use the default sort
                                {
                                    // sort all artists (including hosts)
                                    areaArtists = this.sortArtists(areaArtists);
                                }

                                // check if we return a list or an area
                                if(this.shouldReturnArtistsAsList)
                                {
                                    // add the artists to the list
                                    daysAreas.addAll(areaArtists);
                                }
                                else
                                {
                                    HashMap aArea = (HashMap) area.clone();
                                    aArea.put("area_artists", areaArtists);
                                    daysAreas.add(aArea);
                                }
                            }
                        }
                    }

                    if(daysAreas.size() > 0)
                    {
                        // assign day info
                        HashMap aDay = (HashMap) day.clone();

                        // check if we return artists as a list
                        if(this.shouldReturnArtistsAsList)
                        {
                            // sort the days if we return set days as list
                            daysAreas = this.sortArtists(daysAreas);

                            // check if we can filter out duplicate areas (e.g. opening all areas)
                            if(this.shouldJoinAreasAndFilterDuplicates)
                            {
                                daysAreas = this.joinDuplicateAreas(daysAreas);
                            }

                            // A copy of the list is stored, so later changes to daysAreas do not
                            // reach the day entry.
                            aDay.put("day_artists", daysAreas.clone());
                        }
                        else
                        {
                            aDay.put("day_areas", daysAreas);
                        }

                        // add area to days
                        orderedList.add(aDay);
                    }
                }

                // return the orderedList
                return orderedList;
            }

            // ordered list to return as specified area
            ArrayList orderedList = new ArrayList();

            // populate the areas
            for (int i = 0, areaCount = filteredAreas.size(); i < areaCount; i++)
            {
                // get the area
                HashMap area = (HashMap) filteredAreas.get(i);

                // add areas
                ArrayList daysAreas = new ArrayList();

                // loop over all artists
                for(int a = 0; a < artistCount; a++)
                {
                    // get artist
                    HashMap artistValue = (HashMap) artistsCursor.get(a);

                    // create clone of the artist and store it in the current day if it's within the selected day
                    HashMap artist = this.findArtistForDay(
                            artistValue,
                            area,
                            filteredDays,
                            dayOId
                    );

                    // check if we have to add a clone as well
                    HashMap clone = null;
                    if(artist != null)
                    {
                        if(artist.get("clone_new_time") != null)
                        {
                            // get the clone
                            clone = (HashMap) artist.get("clone_new_time");

                            // remove the clone
                            artist.remove("clone_new_time");
                        }
                    }

                    // continue if day is available for artist
                    if (artist != null)
                    {
                        // only add artists of the area to open
                        if (Integer.parseInt(String.valueOf(artist.get("sort_area_id"))) == areaOId)
                        {
                            // filter artists by day
                            if (shouldRetunDayInfo)
                            {
                                if (Integer.parseInt(String.valueOf(artist.get("sort_day_id"))) == dayOId && !daysAreas.contains(artist))
                                {
                                    daysAreas.add(artist);
                                }

                                // populate clone if we have one
                                if(clone != null)
                                {
                                    if (Integer.parseInt(String.valueOf(clone.get("sort_day_id"))) == dayOId && !daysAreas.contains(clone))
                                    {
                                        daysAreas.add(clone);
                                    }
                                }
                            }
                            else // return all artists for every day
                            {
                                if (!daysAreas.contains(artist))
                                {
                                    daysAreas.add(artist);
                                }

                                // populate clone if we have one
                                if(clone != null)
                                {
                                    if (!daysAreas.contains(clone))
                                    {
                                        daysAreas.add(clone);
                                    }
                                }
                            }
                        }

                        // check if we add the artists to the extra area
                        if (extraDay && Integer.parseInt(String.valueOf(artist.get("sort_area_id"))) == extraOId)
                        {
                            // filter artists by day
                            if (shouldRetunDayInfo)
                            {
                                // only add artists that play on the correct day
                                if (Integer.parseInt(String.valueOf(artist.get("sort_day_id"))) == dayOId && !daysAreas.contains(artist))
                                {
                                    daysAreas.add(artist);
                                }

                                // populate clone if we have one
                                if (clone != null)
                                {
                                    if (Integer.parseInt(String.valueOf(clone.get("sort_day_id"))) == dayOId && !daysAreas.contains(clone))
                                    {
                                        daysAreas.add(clone);
                                    }
                                }
                            }
                            else // return all artists for every day
                            {
                                if (!daysAreas.contains(artist))
                                {
                                    daysAreas.add(artist);
                                }

                                // populate clone if we have one
                                if(clone != null)
                                {
                                    if (!daysAreas.contains(clone))
                                    {
                                        daysAreas.add(clone);
                                    }
                                }
                            }
                        }
                    }
                }

                if(daysAreas.size() > 0)
                {
                    // sort items individualy
                    if(this.shouldAddHostsToEnd)
                    {
                        // store host artists
                        ArrayList dAreaArtists = new ArrayList();
                        ArrayList dHostArtists = new ArrayList();
                        for (int k = 0, count = daysAreas.size(); k < count; k++)
                        {
                            // get artist
                            HashMap artist = (HashMap) daysAreas.get(k);

                            // continue if we have a host
                            if (artist.containsKey(String.format("%s_mc", this.columnPrefix)))
                            {
                                int isHost = Integer.parseInt(String.valueOf(artist.get(String.format("%s_mc", this.columnPrefix))));

                                // sort out hosts and regular artists
                                if (isHost == 1)
                                {
                                    dHostArtists.add(artist);
                                }
                                else
                                {
                                    dAreaArtists.add(artist);
                                }
                            }
                            else
                            {
                                dAreaArtists.add(artist);
                            }
                        }

                        // sort the day areas
                        daysAreas = this.sortArtists(dAreaArtists);

                        // get sorted hosts
                        ArrayList hostArtists = this.sortArtists(dHostArtists);

                        if (hostArtists.size() > 0)
                        {
                            // add the host artists to the area artists
                            daysAreas.addAll(hostArtists);
                        }

                        // lock the data
                        daysAreas = (ArrayList) daysAreas.clone();
                    }
                    else
                    {
                        daysAreas = this.sortArtists(daysAreas);
                    }

                    // check if we return a list or an area
                    if(this.shouldReturnArtistsAsList)
                    {
                        // add the artists to the list
                        orderedList.addAll(daysAreas);
                    }
                    else
                    {
                        HashMap aArea = (HashMap) area.clone();
                        aArea.put("area_artists", daysAreas);
                        orderedList.add(aArea);
                    }
                }
            }

            // sort the entire artists list if we are returning all artist as a list
            if(this.shouldReturnArtistsAsList)
            {
                // sort the days if we return set days as list
                orderedList = this.sortArtists(orderedList);

                // check if we can filter out duplicate areas (e.g. opening all areas)
                if(this.shouldJoinAreasAndFilterDuplicates)
                {
                    orderedList = this.joinDuplicateAreas(orderedList);
                }
            }

            // return ordered list!
            return orderedList;
        }

        // Reached only when no active area exists.
        return null;
    }

    /**
     * Sort all artists based on sort directtion and sort type
     * @return sorted artists
     * @param wArtists
     */
    private ArrayList sortArtists(ArrayList wArtists)
    {
        // check if we should sort on playtime or not
        String pTimeKey = this.sortPlaytimeKey;
        // When playtime sorting is skipped, abcSort gets null instead of a playtime key.
        if(this.shouldSkipSortingOnPlaytime)
        {
            pTimeKey = null;
        }

        String playDateKey = String.format("%s_play_date", this.columnPrefix);
        // The keys passed to abcSort are sortNameKey, then the playtime key, then
        // <prefix>_play_date. sortKeyIsInteger is passed along with them.
        ArrayList sorted = pzUtil.abcSort(wArtists, this.sortNameKey, pTimeKey, playDateKey, this.sortKeyIsInteger);

        // check if we need to reverse the data
        if(this.sortDirection.equalsIgnoreCase(SORT_DESC))
        {
            // Reversing after the sort inverts every key at once, playtime and play date included.
            Collections.reverse(sorted);
        }

        return sorted;
    }

    /**
     * Public ParserV2 Callbacks (interface for completed parse actions)
     */
    public interface pzArtistParserV2Handler
    {
        /**
         * success is false and areasArray is null when the parse produced nothing.
         */
        void onParseCompleted(boolean success, ArrayList areasArray);
    }

    /**
     * Specify pzParser interface to backdispatch values
     */
    public interface pzArtistParserV2DayAreasHandler
    {
        /**
         * success is true when any day or area key was stored, even if the stored lists are empty.
         */
        void onDaysAndAreasCompleted(boolean success, HashMap daysAndAreasDict);
    }

}

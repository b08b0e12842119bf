/*
 * Shows one of three lists: bucket-list items read by an SQL query, a flat artist list, or artists
 * grouped under sticky area headers for each day. onResume chooses the loader from listType, which
 * callers must set with setListType first. setFilters and setDayToOpen store day and area limits
 * that the next load reads. Each loader runs asynchronously, and its callback either builds the
 * adapter for its list view once or refreshes the existing one, then sets hasLoadedData. Tapping a
 * row writes a change and reruns the same loader, so the list redraws from fresh data.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eclipsesource.json.JsonArray;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzEnumDefines;
import com.nortavan.pzsharedlibrary.common.parsers.pzArtistParserV2;
import com.nortavan.pzsharedlibrary.common.parsers.pzFavoriteParser;
import com.nortavan.pzsharedlibrary.common.utils.pzAsyncTask;
import com.nortavan.pzsharedlibrary.common.utils.pzAsyncTask.pzAsynTaskHandler;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapterStickyHeaders;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class dbListFragment extends Fragment {
    /**
     * Plain list used by both the bucket list and the flat artist list; it must be bound before
     * any load callback runs, because every callback reads it.
     */
    @BindView(android.R.id.list)
    ListView mListView;
    /**
     * Sticky-header list used only by LIST_TYPE_ARTIST_PER_AREA. That mode shows this list and
     * hides mListView.
     */
    @BindView(R.id.decibel_sticky_list)
    StickyListHeadersListView mStickyListView;

    /**
     * Chooses the loader in onResume and setFilters. If it is still null, neither branch matches
     * and nothing loads.
     */
    dbListTypes listType;

    /**
     * Weekday values as strings, handed to the artist parser through setDaysToOpen. Null means no
     * day limit is passed.
     */
    private String[] daysToOpen;
    /**
     * Area values as strings for setAreasToOpen. Null means no area limit is passed to the parser.
     */
    private String[] areasToOpen;
    /**
     * Values taken from the filter map and bound one by one to the buck_day placeholders in the
     * bucket query. Each value must be a String, because loadBucketList casts every entry.
     */
    private ArrayList dayFilters;

    /**
     * Shallow copy of the last successful parse result. The flat artist adapter is bound to this
     * list.
     */
    ArrayList days;
    /**
     * Rows from the last bucket query, each extended with display keys. This list is also the data
     * the bucket adapter shows.
     */
    ArrayList bucketList;
    /**
     * Number of bucket rows whose buck_usr_added is 1 in the last result.
     */
    int addedCount = 0;

    /**
     * Set by the load callbacks. setFilters does nothing until this is true, so filters passed
     * before the first load completes are dropped, not stored.
     */
    public boolean hasLoadedData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View mainView = inflater.inflate(R.layout.fragment_decibel_list, container, false);
        // Fills mListView and mStickyListView through the generated binding class.
        ButterKnife.bind(this, mainView);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guards against a resume while detached, since both loaders need the activity for
        // resources and adapters.
        if(isAdded() && getActivity() != null) {

            // Both artist modes share one loader; loadArtists branches on listType again to choose
            // the grouping and the list view.
            if (listType == dbListTypes.LIST_TYPE_ARTIST || listType == dbListTypes.LIST_TYPE_ARTIST_PER_AREA) {
                loadArtists();
            } else if (listType == dbListTypes.LIST_TYPE_BUCKETLIST) {
                loadBucketList();
            }

        }
    }

    /**
     * Must be called before the fragment resumes, otherwise onResume has no list type to load.
     */
    public void setListType(dbListTypes type)
    {
        this.listType = type;
    }

    /**
     * Zero clears the day limit; any other value becomes a one-element array, for example 3
     * becomes {"3"}. This takes effect on the next loadArtists.
     */
    public void setDayToOpen(int weekdayInt)
    {
        if(weekdayInt != 0) {
            daysToOpen = new String[1];
            daysToOpen[0] = String.valueOf(weekdayInt);
        } else {
            daysToOpen = null;
        }
    }

    /**
     * Updates the filters and reloads, but only after the first load has finished. In bucket mode
     * the map's values become dayFilters and its keys are ignored; a null map clears the filter.
     * In artist modes the map is read through the keys enabled_areas and enabled_days.
     */
    public void setFilters(HashMap filters)
    {
        if(hasLoadedData) {
            if (listType == dbListTypes.LIST_TYPE_BUCKETLIST) {

                if(filters != null) {

                    // A new list replaces the old filters instead of adding to them.
                    dayFilters = new ArrayList();
                    for (Object day : filters.keySet()) {
                        dayFilters.add(filters.get(day));
                    }

                } else {
                    dayFilters = null;
                }

                loadBucketList();
            } else if (listType == dbListTypes.LIST_TYPE_ARTIST || listType == dbListTypes.LIST_TYPE_ARTIST_PER_AREA) {

                // If a key is missing, the previous area limit stays in place. If the key is
                // present with an empty list, the limit is cleared.
                if(filters.containsKey("enabled_areas")) {

                    ArrayList enabledAreas = (ArrayList) filters.get("enabled_areas");
                    // Each entry is converted with String.valueOf, so Integer entries such as 2
                    // become "2".
                    if(enabledAreas.size() > 0) {
                        int as = enabledAreas.size();
                        areasToOpen = new String[as];
                        for (int i = 0; i < as; i++) {
                            areasToOpen[i] = String.valueOf(enabledAreas.get(i));
                        }
                    } else {
                        areasToOpen = null;
                    }

                }

                // Same rules as the areas: a missing key keeps the old days, and an empty list
                // clears them.
                if(filters.containsKey("enabled_days")) {

                    ArrayList enabledDays = (ArrayList) filters.get("enabled_days");
                    if(enabledDays.size() > 0) {
                        int ds = enabledDays.size();
                        daysToOpen = new String[ds];
                        for (int d = 0; d < ds; d++) {
                            daysToOpen[d] = String.valueOf(enabledDays.get(d));
                        }
                    } else {
                        daysToOpen = null;
                    }

                }

                loadArtists();
            }
        }
    }

    /**
     * Builds a parameterized query for active bucket items, optionally limited to some days, and
     * runs it on pzAsyncTask. The callback adds display fields, counts the added items, and fills
     * or reloads the list adapter.
     */
    final void loadBucketList()
    {
        String queryFilter = "";
        final ArrayList rows = new ArrayList();

        // With two filter values the loop produces "(buck_day = ? OR buck_day = ? OR ", the
        // substring removes the last four characters " OR ", and the result is "(buck_day = ? OR
        // buck_day = ?) AND". With no filters the clause stays empty and only buck_active = 1
        // applies.
        if(dayFilters != null && dayFilters.size() > 0) {
            queryFilter += "(";
            for(int i = 0; i < dayFilters.size(); i++) {
                queryFilter += "buck_day = ? OR ";
                rows.add(dayFilters.get(i));
            }
            queryFilter = queryFilter.substring(0, queryFilter.length() - 4);
            queryFilter += ") AND";
        }

        // The bind parameters must match the ? placeholders in count and order; both come from the
        // same dayFilters loop.
        String[] rowsOfParams = new String[rows.size()];
        for(int i = 0; i < rows.size(); i++)
        {
            rowsOfParams[i] = (String) rows.get(i);
        }

        // The table name is built from the app_basename string resource. Only the fixed clause
        // text is formatted in; the day values travel separately as parameters.
        String finalQuery = String.format("SELECT * FROM %s_bucketlist_items WHERE %s " +
                "buck_active = 1 ORDER BY buck_o_id ASC", getString(R.string.app_basename), queryFilter);

        HashMap sqlMap = new HashMap();
        // query is the SQL, rows holds its bind values, and res names the key the result is
        // returned under. The callback reads responseMap.get("bucketlist"), so res and that key
        // must match.
        sqlMap.put("query", finalQuery);
        sqlMap.put("rows", rowsOfParams);
        sqlMap.put("res", "bucketlist");

        HashMap jsonMap = new HashMap();
        // The task receives its requests wrapped in an outer map; this one goes under the key s1.
        jsonMap.put("s1", sqlMap);

        pzAsyncTask dbListFragment_AsyncTask = new pzAsyncTask();
        dbListFragment_AsyncTask.setListener(new pzAsynTaskHandler() {
            @Override
            public void onAsyncTaskStarting() {
            }

            @Override
            public void onAsyncTaskCompleted(boolean success, Object returnObject) {
                // The user left before the query finished: there is no screen to fill.
                if (getActivity() == null) return;

                if (success && returnObject != null && returnObject instanceof HashMap) {
                    HashMap responseMap = (HashMap) returnObject;
                    ArrayList result = (ArrayList) responseMap.get("bucketlist");

                    int added = 0;
                    int s = result.size();
                    for (int i = 0; i < s; i++) {
                        HashMap map = (HashMap) result.get(i);
                        String day = (String) map.get("buck_day");

                        // BL_DAY_INTEGERS and BL_DAY_TITLES are parallel lists: the position of
                        // buck_day in the first selects its title in the second.
                        int index = pzEnumDefines.BL_DAY_INTEGERS.indexOf(day);
                        String title = (String) pzEnumDefines.BL_DAY_TITLES.get(index);

                        // The keys added here exist only for display; they are read through
                        // mMapFrom below.
                        map.put("buck_display_day", title);
                        map.put("buck_type", "activity");

                        // buck_usr_added is read through String.valueOf, so a stored 1 counts
                        // whether it comes back as a number or as text.
                        if(Integer.parseInt(String.valueOf(map.get("buck_usr_added"))) == 1)
                        {
                            added++;
                        }
                    }
                    addedCount = added;
                    bucketList = result;

                    // mMapFrom, mMapTo and mMapTypes are parallel arrays. For example, index 3
                    // binds buck_usr_added to the icon view with the selected type.
                    String[] mMapFrom = new String[]{
                            "buck_title",
                            "buck_type",
                            "buck_display_day",
                            "buck_usr_added"};

                    int[] mMapTo = new int[]{android.R.id.title, android.R.id.text1, android.R.id.text2, android.R.id.icon};
                    String[] mMapTypes = new String[]{"string", "string", "string", "selected"};

                    // The adapter and its listeners are created only on the first load. Later
                    // loads call reloadData on the same adapter, so listeners are never added
                    // twice.
                    if(mListView.getAdapter() == null) {
                        pzSmartListAdapter adapter = new pzSmartListAdapter(getActivity(), bucketList, R.layout.list_row_decibel_bucketlist,
                                mMapFrom, mMapTo, mMapTypes);
                        adapter.setReloadHandler(new pzSmartListAdapter.pzSmartListAdapterViewReloadHandler() {
                            @Override
                            public void onViewRecycled(HashMap viewHolderMap, Integer position) {

                                String titleKey = (String) pzUtil.getIteratorKeyMatch(viewHolderMap.keySet().iterator(), "buck_title");

                                if(titleKey != null) {

                                    HashMap contMap = (HashMap) viewHolderMap.get(titleKey);
                                    if(contMap.containsKey("parent")) {

                                        View view = (View) contMap.get("parent");
                                        int backColor = 0;

                                        if (position % 2 == 0) {

                                            // From Lollipop onward a drawable selector is used;
                                            // older versions get a plain color resource.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                backColor = R.drawable.list_row_even_selector;
                                            } else {
                                                backColor = R.color.bg_list_row_even;
                                            }

                                        } else {
                                            backColor = android.R.color.transparent;
                                        }

                                        view.setBackgroundResource(backColor);

                                    }

                                }

                            }
                        });

                        mListView.setAdapter(adapter);
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                HashMap itemMap = (HashMap) parent.getAdapter().getItem(position);

                                if (itemMap != null) {
                                    int added = Integer.parseInt(String.valueOf(itemMap.get("buck_usr_added")));

                                    ContentValues values = new ContentValues();
                                    values.put("buck_usr_added", added == 1 ? 0 : 1);

                                    String clause = "buck_o_id = ?";
                                    String[] params = new String[]{
                                            String.valueOf(itemMap.get("buck_o_id"))
                                    };

                                    String tableName = String.format("%s_bucketlist_items", getString(R.string.app_basename));
                                    boolean isSuccess = pzUtil.setFavorite(tableName, values, clause, params);

                                    if(isSuccess) {
                                        // The list reloads only when the write succeeds; after a
                                        // failed write it keeps showing the old state.
                                        loadBucketList();
                                    }
                                }

                            }
                        });


                    } else {
                        ((pzSmartListAdapter) mListView.getAdapter()).reloadData(bucketList, null, true);
                    }

                }

                // This is set even when the query fails, so setFilters starts working after the
                // first bucket attempt.
                dbListFragment.this.hasLoadedData = true;
            }
        });

        dbListFragment_AsyncTask.execute(jsonMap);

    }

    /**
     * Builds a new pzArtistParserV2 on each call and configures it for the current listType and
     * the stored day and area limits. The parser's callback turns its result into rows for either
     * the sticky list or the plain list.
     */
    final void loadArtists()
    {

        final pzArtistParserV2 parser = new pzArtistParserV2().newParser(getActivity(), "Europe/Amsterdam", getString(R.string.app_basename));
        parser.setShouldListArtistsPerDay(false);
        parser.setSortKeyIsInteger(false);
        parser.setSortNameKey("art_compiled_name");

        // Per-area mode keeps the nested days → areas → artists structure, which the callback
        // flattens. Flat mode asks the parser for a plain artist list instead.
        if(listType == dbListTypes.LIST_TYPE_ARTIST_PER_AREA)
        {
            parser.setShouldListArtistsPerDay(true);
            parser.setShouldReturnArtistsAsList(false);
        } else {
            parser.setShouldReturnArtistsAsList(true);
            parser.setShouldAddHostsToEnd(false);
            parser.setShouldSkipSortingOnPlaytime(true);
        }

        parser.setLiveAsSuffix(true);
        parser.setLiveFormat("LIVE");
        parser.setHostAsSuffix(true);
        parser.setHostFormat("");

        parser.setListener(new pzArtistParserV2.pzArtistParserV2Handler() {
            @Override
            public void onParseCompleted(boolean wasSuccessfull, ArrayList days) {
                // The user left before the parse finished: there is no screen to fill.
                if (getActivity() == null) return;

                if(wasSuccessfull && days != null && days.size() > 0) {

                    // clone copies only the list, so the row maps are shared with the parser
                    // result and are changed in place below.
                    dbListFragment.this.days = (ArrayList) days.clone();

                    if(listType == dbListTypes.LIST_TYPE_ARTIST_PER_AREA) {

                        mListView.setVisibility(View.GONE);
                        mStickyListView.setVisibility(View.VISIBLE);

                        ArrayList artistRows = new ArrayList();
                        TreeSet<Integer> highlightAt = new TreeSet<>();

                        TimeZone tz = TimeZone.getTimeZone("Europe/Amsterdam");

                        // Row position in artistRows; the sticky headers take no position
                        int pad = 0;
                        int areaCount = 0;

                        int ds = dbListFragment.this.days.size();
                        for (int s = 0; s < ds; s++) {
                            HashMap dayMap = (HashMap) dbListFragment.this.days.get(s);
                            ArrayList areas = (ArrayList) dayMap.get("day_areas");

                            String date = (String) dayMap.get("day_date");
                            String parsedDay = date;
                            // Turns a yyyy-MM-dd day_date into a lowercase English weekday name,
                            // such as "saturday", using the Amsterdam time zone for both parsing
                            // and formatting. If parsing fails, the raw date string is used as the
                            // name.
                            SimpleDateFormat format_from = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            format_from.setTimeZone(tz);
                            try {
                                Date fromDate = format_from.parse(date);

                                SimpleDateFormat format_to = new SimpleDateFormat("EEEE", Locale.US);
                                format_to.setTimeZone(tz);
                                parsedDay = format_to.format(fromDate).toLowerCase();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int as = areas.size();
                            for (int a = 0; a < as; a++) {
                                HashMap areaMap = (HashMap) areas.get(a);
                                ArrayList areaArtists = (ArrayList) areaMap.get("area_artists");

                                HashMap area_header = new HashMap();
                                // The counter runs across days, so the same area on two days gets
                                // two separate header sections. The value is stored as a long for
                                // the section key.
                                long areaIndex = Long.parseLong(String.valueOf(areaCount));
                                area_header.put("section_area_index", areaIndex);
                                area_header.put("area_day_name", parsedDay);
                                // Only the first entry of the area_genre JSON array is shown in
                                // the header.
                                area_header.put("area_genre", ((JsonArray) areaMap.get("area_genre")).get(0).asString());

                                areaCount++;

                                int aas = areaArtists.size();
                                for (int aa = 0; aa < aas; aa++) {

                                    HashMap artistMap = (HashMap) areaArtists.get(aa);
                                    // Copies the header fields into each artist row, because the
                                    // sticky adapter takes the section key and header text from
                                    // the rows themselves.
                                    artistMap.putAll(area_header);

                                    artistRows.add(artistMap);
                                    // Positions of rows whose art_mc is 1 are collected in row
                                    // order and passed to the adapter as highlightAt.
                                    if(artistMap.containsKey("art_mc")) {
                                        if(Integer.parseInt(String.valueOf(artistMap.get("art_mc"))) == 1) {
                                            highlightAt.add(pad);
                                        }
                                    }

                                    pad++;
                                }

                            }
                        }

                        if (mStickyListView.getAdapter() == null) {

                            // Row mappings are parallel arrays. text1 appears twice, once for the
                            // playtime text and once for its visibility, and icon appears twice,
                            // once for the favorite state and once for art_mc.
                            String[] mArtistMapFrom = new String[]{
                                    "art_compiled_name",
                                    "art_playtime_string",
                                    "playtime_visible",
                                    "art_fav",
                                    "art_mc"
                            };

                            int[] mArtistMapTo = new int[]{
                                    android.R.id.title,
                                    android.R.id.text1,
                                    android.R.id.text1,
                                    android.R.id.icon,
                                    android.R.id.icon};
                            String[] mArtistMapTypes = new String[]{
                                    "string",
                                    "string",
                                    "visible",
                                    "selected",
                                    "visible-invert"
                            };

                            // Header mappings read sort_area_name, area_genre and area_day_name
                            // from the first row of each section_area_index group.
                            String[] mHeaderFrom = new String[]{"sort_area_name", "area_genre", "area_day_name"};
                            int[] mHeaderTo = new int[]{
                                    android.R.id.title,
                                    android.R.id.text2,
                                    android.R.id.text1
                            };
                            String[] mHeaderTypes = new String[]{"string", "string", "string"};

                            pzSmartListAdapterStickyHeaders adapter = new pzSmartListAdapterStickyHeaders(getActivity(),
                                    artistRows, "section_area_index", R.layout.list_row_decibel, R.layout.list_header_decibel,
                                    mArtistMapFrom, mArtistMapTo, mArtistMapTypes, mHeaderFrom, mHeaderTo, mHeaderTypes,
                                    highlightAt, false);
                            adapter.mChangeDisabledColor = false;
                            adapter.setShouldChangeDisabledItem(false);
                            adapter.setReloadHandler(new pzSmartListAdapter.pzSmartListAdapterViewReloadHandler() {
                                @Override
                                public void onViewRecycled(HashMap viewHolderMap, Integer position) {

                                        String artistTitleKey = (String) pzUtil.getIteratorKeyMatch(viewHolderMap.keySet().iterator(), "art_compiled_name");
                                        String headerTitleKey = (String) pzUtil.getIteratorKeyMatch(viewHolderMap.keySet().iterator(), "area_genre");

                                        // Only artist rows are styled; a holder that also has a
                                        // key matching area_genre is a header and keeps its own
                                        // background.
                                        if(artistTitleKey != null && headerTitleKey == null) {

                                            HashMap contMap = (HashMap) viewHolderMap.get(artistTitleKey);
                                            if (contMap.containsKey("parent")) {

                                                View view = (View) contMap.get("parent");
                                                int backColor = 0;

                                                if (position % 2 == 0) {

                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        backColor = R.drawable.list_row_artist_even;
                                                    } else {
                                                        backColor = R.color.CELL_LIGHT_YELLOW;
                                                    }

                                                } else {
                                                    backColor = android.R.color.transparent;
                                                }

                                                view.setBackgroundResource(backColor);

                                            }

                                        }

                                }
                            });

                            mStickyListView.setAdapter(adapter);
                            mStickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    HashMap itemMap = (HashMap) parent.getAdapter().getItem(position);

                                    if (itemMap != null) {

                                        pzFavoriteParser parser = new pzFavoriteParser(getActivity(), getString(R.string.app_basename),
                                                "artists", "art", dbListFragment.this.getClass().getName());
                                        parser.setNotificationInfo(getString(R.string.app_identifier), R.mipmap.ic_reminder_large, R.mipmap.ic_reminder_small,
                                                R.layout.notification_decibel_small, "Europe/Amsterdam");
                                        parser.setFavoriteListener(new pzFavoriteParser.pzFavoriteHandler() {
                                            @Override
                                            public void shouldShowSelectDialog(HashMap itemMap) {

                                            }

                                            @Override
                                            public void shouldShowAlertDialog(HashMap itemMap) {

                                            }

                                            @Override
                                            public void onFavoriteCompleted(boolean updatedAnything, boolean showAlertDialog) {

                                                loadArtists();

                                            }
                                        });
                                        parser.execute(itemMap);
                                    }

                                }
                            });

                        } else {
                            ((pzSmartListAdapterStickyHeaders) mStickyListView.getAdapter()).reloadData(artistRows, null, true, highlightAt);
                        }

                    } else {

                        // Flat mode binds the parsed list directly, one row per entry, with day
                        // and area names as subtitles and art_fav as the icon state.
                        String mMapFrom[] = new String[]{
                                "art_compiled_name",
                                "sort_day_name",
                                "sort_area_name",
                                "art_fav"
                        };

                        int mMapTo[] = new int[]{
                                android.R.id.title,
                                android.R.id.text1,
                                android.R.id.text2,
                                android.R.id.icon
                        };
                        String[] mMapTypes = new String[]{
                                "string",
                                "string",
                                "string",
                                "selected"};

                        if (mListView.getAdapter() == null) {

                            pzSmartListAdapter adapter = new pzSmartListAdapter(getActivity(), dbListFragment.this.days, R.layout.list_row_decibel_bucketlist,
                                    mMapFrom, mMapTo, mMapTypes);
                            adapter.setReloadHandler(new pzSmartListAdapter.pzSmartListAdapterViewReloadHandler() {
                                @Override
                                public void onViewRecycled(HashMap viewHolderMap, Integer position) {

                                    String artistTitleKey = (String) pzUtil.getIteratorKeyMatch(viewHolderMap.keySet().iterator(), "art_compiled_name");
                                    String headerTitleKey = (String) pzUtil.getIteratorKeyMatch(viewHolderMap.keySet().iterator(), "area_genre");

                                    // The same alternating background rule as the sticky list,
                                    // limited to holders bound to art_compiled_name.
                                    if(artistTitleKey != null && headerTitleKey == null) {

                                        HashMap contMap = (HashMap) viewHolderMap.get(artistTitleKey);
                                        if (contMap.containsKey("parent")) {

                                            View view = (View) contMap.get("parent");
                                            int backColor = 0;

                                            if (position % 2 == 0) {

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    backColor = R.drawable.list_row_artist_even;
                                                } else {
                                                    backColor = R.color.CELL_LIGHT_YELLOW;
                                                }

                                            } else {
                                                backColor = android.R.color.transparent;
                                            }

                                            view.setBackgroundResource(backColor);

                                        }

                                    }

                                }
                            });

                            mListView.setAdapter(adapter);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    HashMap itemMap = (HashMap) parent.getAdapter().getItem(position);

                                    if (itemMap != null) {

                                        pzFavoriteParser parser = new pzFavoriteParser(getActivity(), getString(R.string.app_basename),
                                                "artists", "art", dbListFragment.this.getClass().getName());
                                        parser.setNotificationInfo(getString(R.string.app_identifier), R.mipmap.ic_reminder_large, R.mipmap.ic_reminder_small,
                                                R.layout.notification_decibel_small, "Europe/Amsterdam");
                                        parser.setFavoriteListener(new pzFavoriteParser.pzFavoriteHandler() {
                                            @Override
                                            public void shouldShowSelectDialog(HashMap itemMap) {

                                            }

                                            @Override
                                            public void shouldShowAlertDialog(HashMap itemMap) {

                                            }

                                            @Override
                                            public void onFavoriteCompleted(boolean updatedAnything, boolean showAlertDialog) {

                                                loadArtists();

                                            }
                                        });
                                        parser.execute(itemMap);
                                    }

                                }
                            });

                        } else {
                            ((pzSmartListAdapter) mListView.getAdapter()).reloadData(dbListFragment.this.days, null, true);
                        }
                    }

                    // Set only after a non-empty successful parse, so a failed or empty artist
                    // load leaves setFilters inactive.
                    dbListFragment.this.hasLoadedData = true;
                }

            }
        });

        System.out.println(Arrays.toString(daysToOpen));

        // Limits are applied only when set, and every load builds a new parser, so a null field
        // means the parser gets no limit for it.
        if(daysToOpen != null) {
            parser.setDaysToOpen(daysToOpen);
        }

        if(areasToOpen != null) {
            parser.setAreasToOpen(areasToOpen);
        }

        // The parser starts only after its listener and limits are in place, because its callback
        // reads their results.
        parser.execute();

    }

    /**
     * The three list modes. Both artist modes are loaded by loadArtists; the bucket list has its
     * own query.
     */
    public enum dbListTypes
    {
        LIST_TYPE_ARTIST,
        LIST_TYPE_ARTIST_PER_AREA,
        LIST_TYPE_BUCKETLIST
    }

}

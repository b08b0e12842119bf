/*
 * Turns a HashMap of filters into a list of rows that the user can switch on and off, shows them
 * through pzSmartListAdapter, and reports the result to a dbFilterInterface listener. A caller
 * sets the listener and type with setListener, then passes the filters to setFilters. reloadList
 * builds one row per map key, holding the title, id, enabled flag and the original value, and
 * marks rows titled "header" as headers. onItemClick flips a row's flag and refreshes the list.
 * For bucket-list filters it gathers the enabled titles; otherwise collectDayFilters or
 * collectAreaFilters bring days and areas into line before the listener is called.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Fragment used to show list of filter items
 */
public class dbFilterFragment extends ListFragment implements AdapterView.OnItemClickListener, pzSmartListAdapter.pzSmartListAdapterViewReloadHandler {

    /**
     * Chooses the header-aware adapter in reloadList (ARTISTS) and the result path in onItemClick;
     * any value other than BUCKETLIST, null included, takes the day/area path.
     */
    private dbFilterType filterType;
    private dbFilterInterface listener;
    /**
     * Each key becomes a row's filter_id. A value is either a String title or a HashMap holding
     * filter_title and, for day/area filters, type, day_o_id, area_o_id and area_day_ids. Rows
     * follow the map's own key order.
     */
    private HashMap filters;
    /**
     * Row maps shared with the adapter; onItemClick and both collect methods change their
     * filter_enabled flags in place.
     */
    private ArrayList filterItems;
    /**
     * Indices of rows titled "header"; only the ARTISTS adapter receives them.
     */
    private TreeSet<Integer> headerPositions;
    /**
     * Number of rows the user has switched off since the last reset; onItemClick uses it to spot
     * when the last enabled row is being switched off.
     */
    private int enabledCount = 0;

    /**
     * Call this before setFilters(..., true), since the type read during the rebuild picks the
     * adapter.
     */
    public void setListener(dbFilterInterface listener, dbFilterType type) {
        this.listener = listener;
        this.filterType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_db_filter, container, false);
        ButterKnife.bind(this,v);

        //Set app theme color for appropriate background
        v.setBackgroundResource(R.color.APP_BLUE_BACKGROUND);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an adapter already set, this only pushes the current rows to it; rows are built
        // here only when the list has no adapter yet.
        if(filters != null) {
            reloadList(false);
        }
    }

    /**
     * An Integer is taken as a color resource id and resolved through ContextCompat, not as a
     * color value. Other types, or a call made while there is no view or activity, change nothing.
     */
    public void setBackground(Object background) {
        if(background instanceof Integer || background instanceof Drawable) {
            if(getView() != null && getActivity() != null) {
                if(background instanceof Integer) {
                    getView().setBackgroundColor(ContextCompat.getColor(getActivity(),(Integer)background));
                }
                else if(background instanceof Drawable) {
                    getView().setBackground((Drawable)background);
                }
            }
        }
    }

    /**
     * With reload set, the count is cleared and every row is rebuilt as enabled, so earlier
     * toggles are lost.
     */
    public void setFilters(HashMap filters, boolean reload) {
        this.filters = filters;
        if(reload) {
            enabledCount = 0;
            reloadList(true);
        }
    }

    /**
     * Stores the map only. The rows are rebuilt from it only when reloadList next runs with no
     * adapter set, for example from onResume.
     */
    public void setFilters(HashMap filters) {
        this.filters = filters;
    }

    private void reloadList(boolean rebuild) {
        // Does nothing until the fragment's view exists.
        if(getView() != null && getListView() != null) {
            // A rebuild creates fresh rows and a fresh adapter; otherwise the existing rows are
            // handed back to the current adapter.
            if(getListView().getAdapter() == null || rebuild) {

                filterItems = new ArrayList();
                headerPositions = new TreeSet<Integer>();

                Iterator it = this.filters.keySet().iterator();
                String filter_title;
                Object filter_id;
                boolean filter_enabled;
                int index = 0;
                while (it.hasNext()) {

                    filter_id = it.next();
                    // Each rebuilt row starts enabled, whatever its flag was before.
                    filter_enabled = true;

                    //Check for filter properties
                    if (this.filters.get(filter_id) instanceof String)
                    {
                        filter_title = (String) this.filters.get(filter_id);
                    }
                    else if (this.filters.get(filter_id) instanceof HashMap)
                    {
                        filter_title = (String) ((HashMap) this.filters.get(filter_id)).get("filter_title");
                    }
                    else
                    {
                        filter_title = null;
                    }

                    //Check if item is a header
                    if(filter_title != null && filter_title.equalsIgnoreCase("header")) {
                        headerPositions.add(index);
                        filter_enabled = false;
                    }

                    HashMap rowItem = new HashMap();
                    rowItem.put("filter_title", filter_title);
                    rowItem.put("filter_id", filter_id);
                    rowItem.put("filter_enabled", filter_enabled);
                    // The raw value is kept so that onItemClick and the collect methods can read
                    // its type and ids later.
                    rowItem.put("filter_original", this.filters.get(filter_id));

                    filterItems.add(rowItem);
                    index++;
                }

                //Define adapter to list filters
                String[] appGridKeys = new String[]{"filter_title", "filter_enabled", "filter_enabled"};
                int[] appGridResTypes = new int[]{android.R.id.title, android.R.id.title, android.R.id.icon};
                String[] appGridFilterTypes = new String[]{"string" , "recycle", "recycle"};

                pzSmartListAdapter adapter = new pzSmartListAdapter(getActivity(), filterItems, R.layout.list_row_filter,
                        appGridKeys, appGridResTypes, appGridFilterTypes);

                // The plain adapter built above is replaced for artist lists by one that also gets
                // headerPositions and a separate header row layout.
                if(filterType == dbFilterType.FILTER_TYPE_ARTISTS) {
                    adapter = new pzSmartListAdapter(getActivity(), filterItems, headerPositions, R.layout.list_row_filter, R.layout.list_header_filter,
                            appGridKeys, appGridResTypes, appGridFilterTypes, false);
                }

                // Routes the adapter's view recycling to onViewRecycled so that disabled rows are
                // dimmed.
                adapter.setReloadHandler(this);
                getListView().setAdapter(adapter);
                getListView().setOnItemClickListener(this);
            }
            else {
                ((pzSmartListAdapter) getListView().getAdapter()).reloadData(filterItems, null, true);
            }
        }
    }

    @Override
    public void onViewRecycled(HashMap forKey, Integer position) {

        //Handle recycled views on list items
        HashMap item1 = (HashMap) forKey.get("1_filter_enabled");
        HashMap item2 = (HashMap) forKey.get("2_filter_enabled");

        // If either entry is missing, the views are left as they are.
        if(item1 != null && item2 != null) {

            boolean item1_enabled = (boolean) item1.get("value");
            boolean item2_enabled = (boolean) item2.get("value");
            View item1_view = (View) item1.get("view");
            View item2_view = (View) item2.get("view");

            if(item1_enabled) {
                item1_view.setAlpha(1.0f);
            }
            else {
                // Disabled rows are drawn at 65% opacity, enabled rows at full opacity.
                item1_view.setAlpha(0.65f);
            }

            if(item2_enabled) {
                item2_view.setAlpha(1.0f);
            }
            else {
                item2_view.setAlpha(0.65f);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        //Get item based on position
        HashMap filterItem = (HashMap) parent.getAdapter().getItem(position);

        //Toggle enabled flag
        boolean filterEnabled = !(boolean) filterItem.get("filter_enabled");
        boolean needsReset = false;
        filterItem.put("filter_enabled",filterEnabled);

        // Example with 3 rows, all on and the count at 0: switching off one row gives 1, switching
        // off a second gives 2. Switching off the third fails the 3 < 3 test, so the count goes
        // back to 0 and needsReset rebuilds all rows as enabled. Switching off the last enabled
        // row therefore turns every row back on.
        if(filterEnabled) {
            if(enabledCount - 1 >= 0) {
                needsReset = false;
                enabledCount--;
            }
        }
        else {
            if(enabledCount + 1 < filterItems.size()) {
                needsReset = false;
                enabledCount++;
            }
            else {
                enabledCount = 0;
                needsReset = true;
            }
        }

        // When a reset follows, the rows are about to be rebuilt, so there is no need to write the
        // toggled row back.
        if(!needsReset) {
            //Store the updated filter item
            filterItems.set(position, filterItem);
        }

        //Read the type of the source filter, if any
        String sourceFilterType = null;
        // Only a HashMap filter_original carries a type; rows built from plain String values have
        // none.
        if(filterItem.get("filter_original") instanceof HashMap) {
            if(((HashMap) filterItem.get("filter_original")).containsKey("type")) {
                sourceFilterType = (String) (((HashMap) filterItem.get("filter_original")).get("type"));
            }
        }

        //Reload filter list UI
        reloadList(needsReset);

        HashMap filterList = new HashMap();

        //Return found filter(s) and call filter update listener
        int itemCount = filterItems.size();

        // Bucket lists report enabled rows as filter_id string to title, with "both" sent as
        // "all". Example: 1 "rock" on, 2 "both" on, 3 "jazz" off gives {"1": "rock", "2": "all"}.
        if(filterType == dbFilterType.FILTER_TYPE_BUCKETLIST) {
            for(int i=0;i<itemCount;i++) {
                HashMap currentItem = (HashMap) filterItems.get(i);
                boolean currentEnabledFlag = (boolean) currentItem.get("filter_enabled");
                String currentFilterText = (String) currentItem.get("filter_title");
                String currentFilterKey = String.valueOf(currentItem.get("filter_id"));
                if(currentEnabledFlag) {
                    if(currentFilterText != null && currentFilterText.equalsIgnoreCase("both")) {
                        currentFilterText = "all";
                    }
                    filterList.put(currentFilterKey,currentFilterText);
                }
            }
        }
        else {
            // Only a clicked row whose type is day or area triggers the matching collect method.
            // Any other click leaves filterList empty, and the listener still receives that empty
            // map.
            if (sourceFilterType != null) {
                if (sourceFilterType.equalsIgnoreCase("day")) {
                    filterList = collectDayFilters();
                } else if (sourceFilterType.equalsIgnoreCase("area")) {
                    filterList = collectAreaFilters();
                }
            }

            System.out.println(filterItems);

            //Reload filter list UI
            reloadList(false);
        }

        // With no listener set, the result is built and dropped.
        if(listener != null)
            listener.onFiltersChanged(filterList);
    }

    /**
     * After a day is toggled, works out which areas stay on from the days that are on. Every row's
     * filter_original must be a HashMap with a String type; day rows need day_o_id, and area rows
     * need area_o_id and a JsonArray area_day_ids. The result holds the Integer lists enabled_days
     * and enabled_areas.
     */
    private HashMap collectDayFilters() {
        ArrayList disabledDays = new ArrayList<>();
        ArrayList enabledDays = new ArrayList<>();
        ArrayList enabledAreas = new ArrayList<>();
        int itemCount = filterItems.size();

        for (int i = 0; i < itemCount; i++) {
            HashMap currentFilterItem = (HashMap) filterItems.get(i);
            boolean currentFilterItemEnabled = (boolean) currentFilterItem.get("filter_enabled");
            HashMap originalFilterItem = (HashMap) currentFilterItem.get("filter_original");
            String currentItemType = (String) originalFilterItem.get("type");

            // First pass: sorts day ids into on and off lists by each day row's current flag.
            if (currentItemType.equalsIgnoreCase("day")) {
                if (currentFilterItemEnabled) {
                    enabledDays.add( Integer.parseInt(String.valueOf(originalFilterItem.get("day_o_id"))));
                } else {
                    disabledDays.add( Integer.parseInt(String.valueOf(originalFilterItem.get("day_o_id"))));
                }
                filterItems.set(i, currentFilterItem);
            }
        }

        //Second pass
        for (int i = 0; i < itemCount; i++) {
            HashMap currentFilterItem = (HashMap) filterItems.get(i);
            HashMap originalFilterItem = (HashMap) currentFilterItem.get("filter_original");
            String currentItemType = (String) originalFilterItem.get("type");

            if (currentItemType.equalsIgnoreCase("area")) {
                boolean isDisabled = false;
                JsonArray currentAreaDays = (JsonArray) originalFilterItem.get("area_day_ids");

                // A single-day area follows its day: it is off only when that day is off, so a day
                // found in neither list leaves it on.
                if (currentAreaDays.size() == 1) {
                    if (disabledDays.contains(currentAreaDays.get(0).asInt())) {
                        isDisabled = true;
                    } else {
                        isDisabled = false;
                    }
                } else {
                    // An area stays on while any of its days is on; it turns off when one of its
                    // days is off and none is on. A day found in neither list changes nothing.
                    for (JsonValue dayId : currentAreaDays) {
                        int numVal = 0;
                        if (dayId.isNumber()) {
                            numVal = dayId.asInt();
                        } else {
                            numVal = Integer.parseInt(dayId.asString());
                        }

                        if (disabledDays.contains(numVal)) {
                            isDisabled = true;
                        }

                        if (enabledDays.contains(numVal)) {
                            isDisabled = false;
                            break;
                        }
                    }
                }

                if (isDisabled) {
                    currentFilterItem.put("filter_enabled", false);
                } else {
                    // Each area left on is also reported by its area_o_id.
                    enabledAreas.add( Integer.parseInt(String.valueOf(originalFilterItem.get("area_o_id"))));
                    currentFilterItem.put("filter_enabled", true);
                }

                filterItems.set(i, currentFilterItem);
            }
        }

        //No items were enabled, enable all
        if (enabledDays.size() == 0) {

            for (int i = 0; i < itemCount; i++) {
                HashMap currentFilterItem = (HashMap) filterItems.get(i);
                currentFilterItem.put("filter_enabled", true);

                HashMap originalFilterItem = (HashMap) currentFilterItem.get("filter_original");
                String currentItemType = (String) originalFilterItem.get("type");

                if (currentItemType.equalsIgnoreCase("day")) {
                    enabledDays.add( Integer.parseInt(String.valueOf(originalFilterItem.get("day_o_id"))));
                }
                else if(currentItemType.equalsIgnoreCase("area")) {
                    enabledAreas.add( Integer.parseInt(String.valueOf(originalFilterItem.get("area_o_id"))));
                }

                filterItems.set(i, currentFilterItem);
            }
        }

        //Return enabled items
        HashMap filterList = new HashMap();
        filterList.put("enabled_days",enabledDays);
        filterList.put("enabled_areas",enabledAreas);

        return filterList;
    }

    /**
     * After an area is toggled, works out which days are on from the areas. It requires the same
     * row shape as collectDayFilters and returns the same two keys. Unlike that method, it does
     * not turn everything back on when nothing is enabled.
     */
    private HashMap collectAreaFilters() {
        ArrayList disabledDays = new ArrayList<>();
        ArrayList enabledDays = new ArrayList<>();
        ArrayList enabledAreas = new ArrayList<>();
        int itemCount = filterItems.size();

        for (int i = 0; i < itemCount; i++) {
            HashMap currentFilterItem = (HashMap) filterItems.get(i);
            boolean currentFilterItemEnabled = (boolean) currentFilterItem.get("filter_enabled");
            HashMap originalFilterItem = (HashMap) currentFilterItem.get("filter_original");
            String currentItemType = (String) originalFilterItem.get("type");

            if (currentItemType.equalsIgnoreCase("area")) {
                JsonArray currentAreaDays = (JsonArray) originalFilterItem.get("area_day_ids");

                // An enabled area adds its own id and each of its day ids, each day id listed
                // once, to the enabled lists.
                if (currentFilterItemEnabled) {
                    enabledAreas.add( Integer.parseInt(String.valueOf(originalFilterItem.get("area_o_id"))));
                    for (JsonValue dayId : currentAreaDays) {
                        int numVal = 0;
                        if (dayId.isNumber()) {
                            numVal = dayId.asInt();
                        } else {
                            numVal = Integer.parseInt(dayId.asString());
                        }
                        if (!enabledDays.contains(numVal)) {
                            enabledDays.add(numVal);
                        }
                    }
                } else {
                    for (JsonValue dayId : currentAreaDays) {
                        int numVal = 0;
                        if (dayId.isNumber()) {
                            numVal = dayId.asInt();
                        } else {
                            numVal = Integer.parseInt(dayId.asString());
                        }

                        // A day listed by an enabled area that comes later also lands in
                        // enabledDays; the second pass lets enabledDays win.
                        if (!disabledDays.contains(numVal)) {

                            if (!enabledDays.contains(numVal)) {
                                disabledDays.add(numVal);
                            }
                        }
                    }
                }

                filterItems.set(i, currentFilterItem);
            }
        }

        //Second pass
        for (int i = 0; i < itemCount; i++) {
            HashMap currentFilterItem = (HashMap) filterItems.get(i);
            HashMap originalFilterItem = (HashMap) currentFilterItem.get("filter_original");
            String currentItemType = (String) originalFilterItem.get("type");

            // Example: area A with days [1, 2] on and area B with days [2, 3] off gives
            // enabledDays [1, 2] and disabledDays [3], so days 1 and 2 turn on and day 3 turns
            // off.
            if (currentItemType.equalsIgnoreCase("day")) {
                int dayId = Integer.parseInt(String.valueOf(originalFilterItem.get("day_o_id")));

                // A day listed by any enabled area is turned on, a day listed only by disabled
                // areas is turned off, and a day in neither list keeps its current flag.
                if (disabledDays.contains(dayId) && !enabledDays.contains(dayId)) {
                    currentFilterItem.put("filter_enabled", false);
                } else if(enabledDays.contains(dayId)) {
                    currentFilterItem.put("filter_enabled", true);
                }

                filterItems.set(i, currentFilterItem);
            }
        }

        //Return enabled items
        HashMap filterList = new HashMap();
        filterList.put("enabled_days",enabledDays);
        filterList.put("enabled_areas",enabledAreas);

        return  filterList;
    }

    /**
     * Receives either the bucket-list map of id to title or the enabled_days/enabled_areas map; it
     * gets an empty map when the click matched neither.
     */
    public interface dbFilterInterface
    {
        void onFiltersChanged(HashMap<String, Object> filters);
    }

    /**
     * ARTISTS selects the header-aware adapter, BUCKETLIST selects the title map in onItemClick,
     * and any other value uses the day/area logic.
     */
    public enum dbFilterType
    {
        FILTER_TYPE_BUCKETLIST,
        FILTER_TYPE_ARTISTS;
    }
}

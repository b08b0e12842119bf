/*
 * Shows the user's favorite artists as one list under sticky day headers, and lets a tap on an
 * artist change that artist's reminder. loadArtists sets up a parser for favorites only and runs
 * it. Its callback keeps, for each day, the artists whose art_mc parses to 0, drops days left
 * empty, and flattens the rest into one row list that the sticky-header adapter groups by
 * section_day_index. The adapter is created on the first successful load and reloaded on later
 * ones. Tapping a row runs a favorite parser on that artist, and loadArtists runs again when it
 * finishes. A failed or empty result hides the list and shows the empty notice.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzEnumDefines.dbAppType;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.pzsharedlibrary.common.parsers.pzArtistParserV2;
import com.nortavan.pzsharedlibrary.common.parsers.pzFavoriteParser;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapterStickyHeaders;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class dbMyScheduleFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Both views are set by the generated binding when ButterKnife.bind runs in onCreateView, and
     * its unbind sets them back to null.
     */
    @BindView(R.id.schedule_empty_notice) TextView mScheduleEmptyNotice;
    @BindView(android.R.id.list) StickyListHeadersListView mListView;

    /**
     * Shallow copy of the last non-empty filtered day list, each day map holding its filtered
     * day_artists; an empty or failed load leaves it as it was.
     */
    ArrayList days;

    /**
     * The section number is stored in the arguments under "uniqueId" so it survives the fragment
     * being recreated.
     */
    public static Fragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        args.putInt("uniqueId", sectionNumber);
        Fragment fragment = new dbMyScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dbmyschedule, container, false);

        // Binding must happen here, before onViewCreated starts a load whose callback uses both
        // bound views.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only once the view exists, because the parse callback writes to the bound
        // views.
        loadArtists();
    }

    /**
     * The argument is ignored; every call simply reruns the favorites load.
     */
    public void reloadFragmentWithType(Object object) {
        loadArtists();
    }

    void loadArtists() {
        // Uses the same Europe/Amsterdam time zone as the reminders set in onItemClick, and the
        // app basename from resources.
        pzArtistParserV2 artistParser = new pzArtistParserV2().newParser(getActivity(), "Europe/Amsterdam", getString(R.string.app_basename));
        artistParser.setShouldListArtistsPerDay(true);
        artistParser.setSortKeyIsInteger(false);
        artistParser.setSortNameKey("art_compiled_name");
        artistParser.setLiveAsSuffix(true);
        artistParser.setLiveFormat("LIVE");
        artistParser.setHostAsSuffix(true);
        // Only a festival-type host activity asks the parser to open day 2; other activities leave
        // the parser's default.
        if (getActivity() != null && getActivity() instanceof pzMainDrawerActivity && ((pzMainDrawerActivity)getActivity()).getAppType() == dbAppType.APP_TYPE_FESTIVAL) {
            artistParser.setDayToOpen(2);
        }
        artistParser.setHostFormat("");
        // Only favorites are loaded, and they come back as a list of day maps rather than a single
        // map.
        artistParser.setShouldLoadFavoriteOnly(true);
        artistParser.setShouldReturnArtistsAsList(true);
        artistParser.setListener(new pzArtistParserV2.pzArtistParserV2Handler() {
            @Override
            public void onParseCompleted(boolean didComplete, ArrayList days) {
                if (didComplete) {
                    if (mListView != null) mListView.setVisibility(View.VISIBLE);
                    mScheduleEmptyNotice.setVisibility(View.GONE);
                    ArrayList favs = new ArrayList();
                    if (days != null && days.size() > 0) {
                        // Example: days [A, B, C] where only B and C have artists with art_mc 0
                        // gives favs [B, C], with their rows tagged with day index 1 and 2.
                        for (int i = 0, ii = days.size(); i < ii; i++) {
                            HashMap day = (HashMap) days.get(i);
                            ArrayList dayArtists = (ArrayList) day.get("day_artists");

                            ArrayList artists = new ArrayList();
                            for (int d = 0, dd = dayArtists.size(); d < dd; d++) {
                                HashMap artist = (HashMap) dayArtists.get(d);
                                if (artist.containsKey("art_mc")) {
                                    // An artist without an art_mc key is dropped as well, and a
                                    // value that does not parse as an int throws
                                    // NumberFormatException.
                                    if (Integer.parseInt(String.valueOf(artist.get("art_mc"))) == 0) {
                                        // The index is the position in the parser's day list, not
                                        // in favs, so the indices can have gaps; the adapter only
                                        // needs them to be equal within a day.
                                        artist.put("section_day_index", Long.parseLong(String.valueOf(i)));
                                        // The lowercased day name becomes the sticky header text
                                        // through headerFrom below.
                                        artist.put("section_day_name", ((String)artist.get("sort_day_name")).toLowerCase());
                                        artists.add(artist);
                                    }
                                }
                            }
                            if (artists.size() > 0) {
                                // The day map from the parser is changed in place, so its
                                // day_artists now holds only the kept artists.
                                day.put("day_artists", artists);
                                favs.add(day);
                            }
                        }

                        if (favs != null && favs.size() > 0) {
                            dbMyScheduleFragment.this.days = (ArrayList) favs.clone();
                            TreeSet notificationList = new TreeSet();
                            ArrayList myArtists =  new ArrayList();
                            // Days are appended in order, so each day's rows stay next to each
                            // other, which grouping by section_day_index depends on.
                            for (int i = 0, ii = dbMyScheduleFragment.this.days.size(); i < ii; i++) {
                                HashMap day = (HashMap) dbMyScheduleFragment.this.days.get(i);
                                ArrayList favoriteArtists = (ArrayList) day.get("day_artists");
                                myArtists.addAll(favoriteArtists);
                            }

                            if (mListView != null) {
                                // The adapter is built only once; later loads pass the new rows to
                                // the existing adapter through reloadData.
                                if (mListView.getAdapter() == null) {
                                    // from, to and bind are parallel: entry k binds the value
                                    // under from[k] to the view to[k] in the way named by bind[k].
                                    // playtime_visible is listed twice so that it sets the
                                    // visibility of both text2 and notifyLabel.
                                    final String[] from = new String[]{
                                            "art_compiled_name",
                                            "sort_area_name",
                                            "art_playtime_string",
                                            "playtime_visible",
                                            "playtime_visible",
                                            "notification_set"
                                    };

                                    final int[] to = new int[]{
                                            android.R.id.title,
                                            android.R.id.text1,
                                            android.R.id.text2,
                                            android.R.id.text2,
                                            R.id.notifyLabel,
                                            android.R.id.icon
                                    };

                                    final String[] bind = new String[]{
                                            "string",
                                            "string",
                                            "string",
                                            "visible",
                                            "visible",
                                            "selected"
                                    };

                                    // The header arrays work the same way, putting
                                    // section_day_name into the header item's title.
                                    String[] headerFrom = new String[]{
                                            "section_day_name"
                                    };

                                    int[] headerTo = new int[]{
                                            android.R.id.title
                                    };

                                    String[] headerBind = new String[]{
                                            "string"
                                    };

                                    pzSmartListAdapterStickyHeaders smartListAdapterStickyHeaders = new pzSmartListAdapterStickyHeaders(getActivity(), myArtists, "section_day_index", R.layout.artist_item, R.layout.header_item, from, to, bind, headerFrom, headerTo, headerBind);
                                    smartListAdapterStickyHeaders.setReloadHandler(new pzSmartListAdapter.pzSmartListAdapterViewReloadHandler() {
                                        @Override
                                        public void onViewRecycled(HashMap viewData, Integer viewType) {
                                            // Styling is applied only when viewData has a key
                                            // matching art_compiled_name and none matching is_day,
                                            // which keeps header views out.
                                            String artistName = pzUtil.getIteratorKeyMatch(viewData.keySet().iterator(), "art_compiled_name");
                                            String isHeader = pzUtil.getIteratorKeyMatch(viewData.keySet().iterator(), "is_day");
                                            if (artistName != null && isHeader == null) {
                                                HashMap item = (HashMap) viewData.get(artistName);
                                                if (item.containsKey("parent")) {
                                                    // Alternate the background of artist rows
                                                    ((View)item.get("parent")).setBackgroundResource(viewType % 2 == 0 ? (Build.VERSION.SDK_INT >= 21 ? R.drawable.default_ripple_bg_alt : R.color.dbOptionHighlightColor) : android.R.color.transparent);
                                                }
                                            }
                                        }
                                    });
                                    mListView.setAdapter(smartListAdapterStickyHeaders);
                                    // Row taps go to onItemClick, which toggles the reminder and
                                    // then reloads this list.
                                    mListView.setOnItemClickListener(dbMyScheduleFragment.this);
                                } else {
                                    ((pzSmartListAdapterStickyHeaders)mListView.getAdapter()).reloadData(myArtists, null, true);
                                }
                            }
                        } else {
                            // Reached when days existed but none of them kept any artist after
                            // filtering.
                            if (mListView != null) mListView.setVisibility(View.GONE);
                            mScheduleEmptyNotice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Reached when the parse succeeded but returned no days.
                        if (mListView != null) mListView.setVisibility(View.GONE);
                        mScheduleEmptyNotice.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when the parse did not complete.
                    if (mListView != null) mListView.setVisibility(View.GONE);
                    mScheduleEmptyNotice.setVisibility(View.VISIBLE);
                }
            }
        });
        artistParser.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item is the artist map from myArtists, including the section fields added during
        // filtering.
        HashMap item = (HashMap) adapterView.getAdapter().getItem(position);
        pzFavoriteParser favoriteParser = new pzFavoriteParser(getActivity(), getString(R.string.app_basename), "artists", "art", getClass().getName());
        // The parser is set to alter notifications only, and is given the reminder text, icons,
        // layout and the same time zone used for loading.
        favoriteParser.setAlterNotificationOnly(true);
        favoriteParser.setNotificationInfo(getString(R.string.app_agenda_reminder),
                R.mipmap.ic_reminder_large,
                R.mipmap.ic_reminder_small,
                R.layout.notification_decibel_small,
                "Europe/Amsterdam");
        favoriteParser.setFavoriteListener(new pzFavoriteParser.pzFavoriteHandler() {
            @Override
            public void onFavoriteCompleted(boolean didComplete, boolean isFav) {
                // The list is rebuilt on every outcome, whether or not didComplete is true, while
                // the fragment is still shown.
                if (isAdded()) loadArtists();
            }

            @Override
            public void shouldShowAlertDialog(HashMap data) {
            }

            @Override
            public void shouldShowSelectDialog(HashMap data) {
            }
        });
        // The parser runs on the tapped artist's map; its completion handler above triggers the
        // reload.
        favoriteParser.execute(item);
    }

}

/*
 * Shows the artist list with a slide-in filter panel whose options come from the database.
 * onCreate sizes the panel to the screen and parks it off the left edge. It then runs one task
 * that reads active days and areas, and on completion turns the rows into filter entries for the
 * filter fragment. The filter fragment passes each change straight to the list fragment's
 * setFilters. onFilterClick slides the button and panel together using the shared isFilterOpen and
 * isFilterAnimating flags, and onResume sets the list type each time the screen returns.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.animation.Animator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.fragments.dbFilterFragment;
import com.nortavan.b2s.Decibel.fragments.dbListFragment;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.utils.pzAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class dbArtistListActivity extends pzBaseActivity {

    @BindView(R.id.filterButton)
    RelativeLayout mFilterButton;
    @BindView(R.id.filterLayout)
    FrameLayout mFilterLayout;
    @BindView(R.id.closeImageView)
    ImageView mCloseImageView;
    /**
     * isFilterOpen flips only when the button animation ends; isFilterAnimating blocks new clicks
     * from the start of that animation until its end.
     */
    boolean isFilterAnimating = false, isFilterOpen = false;
    /**
     * Milliseconds, used for both the button and the panel animation so the two move in step.
     */
    private final int animationDuration = 350;
    /**
     * Panel width in pixels; it is also the distance the button travels and the panel's hidden x
     * offset.
     */
    private int filterWidth;

    dbListFragment listFragment;
    dbFilterFragment filterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAsFullscreenActivity(true, false, true);
        setContentView(R.layout.db_activity_artist_list);
        ButterKnife.bind(this);

        // A measure spec of 0 is UNSPECIFIED, so the button reports its natural width before any
        // layout pass has run.
        mFilterButton.measure(0, 0);
        int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // The panel fills the screen except the button and a 50 dp margin: for example, 1080 px
        // wide, a 120 px button and density 3 (150 px margin) give 1080 - 120 - 150 = 810.
        filterWidth = getResources().getDisplayMetrics().widthPixels - mFilterButton.getMeasuredWidth() - paddingRight;

        // Set filter layout width based on screen size
        ViewGroup.LayoutParams filterLayoutParams = mFilterLayout.getLayoutParams();
        // This cast holds only while the panel's parent in the layout is a RelativeLayout; any
        // other parent throws ClassCastException.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) filterLayoutParams;
        rlp.width = filterWidth;
        // Hide it
        mFilterLayout.setX(-filterWidth);
        mFilterLayout.setLayoutParams(rlp);
        mFilterLayout.requestLayout();

        // Made visible only after it has been resized and moved off screen, so it first appears in
        // its hidden position.
        mFilterLayout.setVisibility(View.VISIBLE);

        // Set fragments
        filterFragment = (dbFilterFragment) getSupportFragmentManager().findFragmentById(R.id.filterFragment);
        // filterFragment is used below without a null check, so the layout must contain
        // R.id.filterFragment.
        listFragment = (dbListFragment) getSupportFragmentManager().findFragmentById(R.id.listFragment);

        // Set Background Color
        filterFragment.setBackground(R.color.db_filter_background_purple);

        // Query areas and days for the filter options
        HashMap<String, HashMap<String, Object>> query = new HashMap<>();
        // Each entry gives the SQL, a null rows value, and under res the name the completion
        // handler reads the result list back from (areas, days). Table names are prefixed with the
        // app_name_short string resource.
        HashMap<String, Object> areastmp = new HashMap<>();
        areastmp.put("query", String.format("SELECT area_o_id, area_name, area_day_ids FROM %s_areas WHERE area_active = 1 ORDER BY area_day_ids", getString(R.string.app_name_short)));
        areastmp.put("rows", null);
        areastmp.put("res", "areas");
        query.put("s1", areastmp);

        HashMap<String, Object> daystmp = new HashMap<>();
        daystmp.put("query", String.format("SELECT day_o_id, day_name, day_date, day_e_date FROM %s_days WHERE day_active = 1 ORDER BY day_date ASC", getString(R.string.app_name_short)));
        daystmp.put("rows", null);
        daystmp.put("res", "days");
        query.put("s2", daystmp);

        pzAsyncTask runner = new pzAsyncTask();
        runner.setListener(new pzAsyncTask.pzAsynTaskHandler() {
            @Override
            public void onAsyncTaskStarting() {

            }

            @Override
            public void onAsyncTaskCompleted(boolean success, Object result) {
                // A failed task or a result that is not a map leaves the filter options unset.
                if (success && result instanceof HashMap) {
                    ArrayList<HashMap<String, Object>> areas = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) result).get("areas");
                    ArrayList<HashMap<String, Object>> days = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) result).get("days");

                    // Set Filter Options
                    LinkedHashMap<String, Object> filters = new LinkedHashMap<>();
                    if (days != null && days.size() > 0) {
                        int loop = days.size();
                        for (int acc = 0; acc < loop; acc++) {
                            HashMap<String, Object> day = days.get(acc);
                            day.put("loop_order", acc);
                            // Expects every day row to carry a day_name string; a null value
                            // throws here.
                            day.put("filter_title", ((String) day.get("day_name")).toLowerCase());
                            day.put("type", "day");
                            filters.put("1_" + day.get("day_o_id"), day);
                        }

                        // Add filter sections
                        HashMap<String, Object> section = new HashMap<>();
                        section.put("filter_title", "header");
                        // Set to loop + 1, so with 3 days (orders 0 to 2) the separator gets 4,
                        // after every day. The separator is added only when at least one day
                        // exists.
                        section.put("loop_order", loop + 1);
                        section.put("type", "seperator");
                        filters.put("-1", section);
                    }

                    if (areas != null && areas.size() > 0) {
                        int loop = areas.size();
                        for (int acc = 0; acc < loop; acc++) {
                            HashMap<String, Object> area = areas.get(acc);
                            // Area loop_order starts again at 0, independent of the day numbering.
                            area.put("loop_order", acc);
                            area.put("filter_title", ((String) area.get("area_name")).toLowerCase());
                            area.put("type", "area");
                            filters.put("2_" + area.get("area_o_id"), area);
                        }
                    }

                    if (filterFragment != null) {
                        filterFragment.setListener(new dbFilterFragment.dbFilterInterface() {
                            @Override
                            public void onFiltersChanged(HashMap<String, Object> filters) {
                                // Passes the panel's selection to the list unchanged; unlike the
                                // bucket list screen, an empty map is not turned into null.
                                listFragment.setFilters(filters);
                            }
                        }, dbFilterFragment.dbFilterType.FILTER_TYPE_ARTISTS);

                        filterFragment.setFilters(filters, true);
                    }
                }
            }
        });

        runner.execute(query);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the screen; the fragment's onResume is called again only once
        // its data has loaded.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.setListType(dbListFragment.dbListTypes.LIST_TYPE_ARTIST);
            if (listFragment.hasLoadedData)
                listFragment.onResume();
        }
    }

    @OnClick({R.id.filterButton})
    public void onFilterClick(View v) {
        // Clicks during an animation are ignored. isFilterOpen is not flipped until the end
        // callback, so both targets below use the state before the click. From closed, the button
        // moves to x = filterWidth and the panel to 0; from open, the button returns to 0 and the
        // panel to -filterWidth.
        if (!isFilterAnimating) {
            int filterButtonXTo = isFilterOpen ? 0 : filterWidth;
            mFilterButton.animate().x(filterButtonXTo).setDuration(animationDuration).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isFilterAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isFilterAnimating = false;
                    isFilterOpen = !isFilterOpen;

                    // Close icon while the panel is open, filter icon while it is closed.
                    mCloseImageView.setImageResource(isFilterOpen ? R.drawable.db_close_circled_white : R.drawable.db_filter_circled_white);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();

            // This animation has no listener; only the button's animation updates the shared
            // flags.
            int filterLayoutXTo = isFilterOpen ? -filterWidth : 0;
            mFilterLayout.animate().x(filterLayoutXTo).setDuration(animationDuration).start();
        }
    }

    @OnClick({R.id.backImage})
    public void onCloseClick(View v) {
        // Bound to backImage; ends this activity.
        finish();
    }
}

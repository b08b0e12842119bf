/*
 * Shows the bucket list with the same slide-in filter panel as the artist list, but with three
 * fixed options instead of database rows. onCreate sizes and hides the panel, gives one options
 * map to both the list and filter fragments, and registers a listener. That listener forwards each
 * filter change to the list, replacing an empty selection with null. onFilterClick toggles the
 * panel through the shared isFilterOpen and isFilterAnimating flags, and onResume sets the list
 * type each time the screen returns.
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

import java.util.HashMap;
import java.util.LinkedHashMap;

public class dbBucketListActivity extends pzBaseActivity implements dbFilterFragment.dbFilterInterface {

    @BindView(R.id.filterButton)
    RelativeLayout mFilterButton;
    @BindView(R.id.filterLayout)
    FrameLayout mFilterLayout;
    @BindView(R.id.closeImageView)
    ImageView mCloseImageView;
    /**
     * isFilterOpen changes only when the button animation ends; isFilterAnimating blocks clicks
     * from that animation's start to its end.
     */
    boolean isFilterAnimating = false, isFilterOpen = false;
    private final int animationDuration = 350;
    private int filterWidth;

    dbListFragment listFragment;
    private dbFilterFragment filterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAsFullscreenActivity(true, false, true);
        setContentView(R.layout.db_activity_base);
        ButterKnife.bind(this);

        // Get the correct filter width
        mFilterButton.measure(0, 0);
        int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // Same width rule as the artist screen: screen width minus button width minus 50 dp, for
        // example 1080 - 120 - 150 = 810 px at density 3.
        filterWidth = getResources().getDisplayMetrics().widthPixels - mFilterButton.getMeasuredWidth() - paddingRight;

        // Set filter layout width based on screen size
        ViewGroup.LayoutParams filterLayoutParams = mFilterLayout.getLayoutParams();
        // Requires the panel's parent to be a RelativeLayout; otherwise this cast throws.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) filterLayoutParams;
        rlp.width = filterWidth;
        // Hide it.
        mFilterLayout.setX(-filterWidth);
        mFilterLayout.setLayoutParams(rlp);
        mFilterLayout.requestLayout();
        mFilterLayout.setVisibility(View.VISIBLE);

        // Set fragments
        filterFragment = (dbFilterFragment) getSupportFragmentManager().findFragmentById(R.id.filterFragment);

        // A raw map with Integer keys 1 to 3 in display order, unlike the String-keyed maps the
        // listener later receives.
        LinkedHashMap filters = new LinkedHashMap<>();
        filters.put(1, "festival");
        filters.put(2, "weekend");
        filters.put(3, "both");

        listFragment = (dbListFragment) getSupportFragmentManager().findFragmentById(R.id.listFragment);
        // The list starts with the same full option set that the panel is given below.
        listFragment.setFilters(filters);

        // Set Background Color
        filterFragment.setBackground(R.color.db_filter_background_purple);
        filterFragment.setFilters(filters);
        // Set filter changed listener
        filterFragment.setListener(new dbFilterFragment.dbFilterInterface() {
            @Override
            public void onFiltersChanged(HashMap<String, Object> filters) {
                // An empty selection reaches the list as null, not as an empty map.
                if (filters.size() > 0) {
                    listFragment.setFilters(filters);
                } else {
                    listFragment.setFilters(null);
                }
            }
        }, dbFilterFragment.dbFilterType.FILTER_TYPE_BUCKETLIST);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (listFragment != null && listFragment.isAdded()) {
            // Set on every resume; the fragment's onResume is called again only after its data has
            // loaded.
            listFragment.setListType(dbListFragment.dbListTypes.LIST_TYPE_BUCKETLIST);
            if (listFragment.hasLoadedData)
                listFragment.onResume();
        }
    }

    @OnClick({R.id.filterButton})
    public void onFilterClick(View v) {
        // Clicks while animating are ignored. Both targets use the state before the click, because
        // isFilterOpen flips only in onAnimationEnd. Opening moves the button to filterWidth and
        // the panel to 0; closing moves them to 0 and -filterWidth.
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


            // The panel animation has no listener, so the button animation alone drives the flags.
            int filterLayoutXTo = isFilterOpen ? -filterWidth : 0;
            mFilterLayout.animate().x(filterLayoutXTo).setDuration(animationDuration).start();
        }
    }

    @OnClick({R.id.backImage})
    public void onCloseClick(View v) {
        // Ends the activity when backImage is clicked.
        finish();
    }

    /**
     * Required by dbFilterInterface and does nothing; filter changes reach the list through the
     * anonymous listener registered in onCreate.
     */
    @Override
    public void onFiltersChanged(HashMap<String, Object> filters) {

    }
}

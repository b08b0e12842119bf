/*
 * Checks the three ways pzPagerAdapter gets its pages: a fragment class name with a count and an
 * order, a list of class names, or a list of ready fragments. Page records its index in its
 * arguments, and the index helper reads it back, so each test can see which page sits at which
 * position.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class pzPagerAdapterTest {

    public static class Page extends Fragment {
        /**
         * The adapter gets an index for each position, and index() reads it back from the
         * arguments.
         */
        public static Page newInstance(int index) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putInt("index", index);
            page.setArguments(args);
            return page;
        }
    }

    private static int index(Fragment page) {
        return page.getArguments().getInt("index");
    }

    @Test
    public void pagesComeFromNewInstanceAClassListOrAFragmentList() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // The pager is given an id before the adapter adds fragments into it.
        pager.setId(android.R.id.tabcontent);
        activity.setContentView(pager);
        // Three pages in the order {2, 0, 1}: position 0 gets page 2, position 1 page 0, position
        // 2 page 1.
        pzPagerAdapter ordered = new pzPagerAdapter(activity.getSupportFragmentManager(), Page.class.getName(), 3, new int[]{2, 0, 1});
        pager.setAdapter(ordered);
        // Running the main looper lets the pending fragment transactions finish before the
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ordered.getCount());
        // the pager holds the shown page and the next: positions 0 and 1 are pages 2 and 0
        List<Fragment> held = activity.getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList(2, 0), Arrays.asList(index(held.get(0)), index(held.get(1))));

        pzPagerAdapter named = new pzPagerAdapter(activity.getSupportFragmentManager(), new String[]{Page.class.getName(), Page.class.getName()});
        assertEquals(2, named.getCount());
        // With a list of class names, position 1 is built with index 1.
        assertEquals(1, index(named.getItem(1)));

        Fragment given = Page.newInstance(7);
        pzPagerAdapter listed = new pzPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(new Fragment(), given));
        // Ready fragments are handed back as the same instances, with no new ones built.
        assertSame(given, listed.getItem(1));
    }
}

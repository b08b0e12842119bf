/*
 * Supplies fragments to a view pager from one of three sources, chosen by the constructor: a
 * single class name instantiated for every page, one class name per page, or a ready-made fragment
 * list. Named classes are built by reflection through a static factory method that receives the
 * page index. Each fragment built this way is remembered by index, for later lookup with
 * getFragmentFromMap.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class pzPagerAdapter extends pzFixedFragmentStatePagerAdapter {

    private String fragmentClassName;
    private String[] fragmentClassNames;
    private List<Fragment> fragments;
    private int fragmentCount;
    /**
     * Optional mapping from pager position to page index; with {2, 0, 1}, position 0 builds page
     * 2.
     */
    private int[] itemOrder;

    private HashMap<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();

    public pzPagerAdapter(FragmentManager fm, String fragmentClass, int numFragments) {

        super(fm);
        fragmentClassName = fragmentClass;
        fragmentCount = numFragments;

    }

    public pzPagerAdapter(FragmentManager fm, String fragmentClass, int numFragments, int[] itemOrderArr) {

        super(fm);
        fragmentClassName = fragmentClass;
        fragmentCount = numFragments;
        itemOrder = itemOrderArr;

    }

    public pzPagerAdapter(FragmentManager fm, List<Fragment> fragmentMap) {

        super(fm);
        fragments = fragmentMap;

    }

    public pzPagerAdapter(FragmentManager fm, String[] fragmentClassNames) {

        super(fm);
        this.fragmentClassNames = fragmentClassNames;

    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Sources are tried in order: single class name, per-page class names, then the fragment
        // list; a failed reflective build falls through to the next source.
        Integer posIndex = (itemOrder != null) ? itemOrder[position] : position;

        if(fragmentClassName != null) {

            fragment = instantiateFragment(fragmentClassName, posIndex);
            if(fragment != null) return fragment;

        }

        if (fragmentClassNames != null && fragmentClassNames.length > 0) {

            fragment = instantiateFragment(fragmentClassNames[posIndex], posIndex);
            if(fragment != null) return fragment;

        }

        // An index past the end of the list returns null rather than throwing.
        if (fragments != null && fragments.size() > 0 && posIndex < fragments.size()) {

            fragment = fragments.get(posIndex);

        }

        return fragment;

    }

    public Fragment instantiateFragment(String className, Integer posIndex) {

        Fragment fragment;

        try {

            Class<?> fragmentClass = Class.forName(className);
            Method[] methods = fragmentClass.getDeclaredMethods();

            Method method = null;

            // the last declared method whose name contains "newInstance" is used
            for (Method methodCheck : methods) {

                if (methodCheck.getName().contains("newInstance")) {

                    method = methodCheck;

                }

            }

            // The page index is the factory's only argument, so the chosen method has to be static
            // and take a single Integer or int.
            Object[] executeOb = {posIndex};

            if (method != null) {

                fragment = (Fragment) method.invoke(null, executeOb);

                if (fragment != null) {

                    new StringBuilder("FRAGMENT TO OPEN: ").append(fragment).append(" TAG: ").append(fragment.getTag());
                    // A later build for the same index replaces the stored fragment.
                    fragmentMap.put(posIndex, fragment);

                    return fragment;

                }

            }

        } catch (Exception e) {

            // Any failure, such as an unknown class, no matching method or an exception inside the
            // factory, is printed and returns null.
            e.printStackTrace();

        }

        return null;

    }

    public Fragment getFragmentFromMap(int position) {

        Fragment fragment = null;

        try {

            if (fragmentMap != null && fragmentMap.containsKey(position)) {

                try {

                    fragment = fragmentMap.get(position);

                    if (fragment != null)

                        new StringBuilder("FRAGMENT TO RESHOW: ").append(fragment).append(" TAG: ").append(fragment.getTag());

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return fragment;

    }

    @Override
    public int getCount() {

        // The fragment list takes precedence over class names, and class names over the fixed
        // count; a negative count reports zero pages.
        if (fragments != null) return fragments.size();
        else if (fragmentClassNames != null) return fragmentClassNames.length;
        else return (fragmentCount > 0) ? fragmentCount : 0;

    }

    @Override
    public int getItemPosition(Object object) {

        // force the pager to update every time
        return POSITION_NONE;

    }

}

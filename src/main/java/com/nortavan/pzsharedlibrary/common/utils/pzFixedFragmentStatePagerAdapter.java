package com.nortavan.pzsharedlibrary.common.utils;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * FragmentStatePagerAdapter that survives a saved state it can no longer restore (pages whose
 * fragments are gone): the pages are then built afresh instead of the pager crashing.
 */
public abstract class pzFixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public pzFixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

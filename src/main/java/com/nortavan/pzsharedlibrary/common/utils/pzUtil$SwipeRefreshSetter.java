/*
 * Runnable that sets the refresh indicator of a SwipeRefreshLayout to the stored state, so the
 * change can be queued, such as by posting it.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.support.v4.widget.SwipeRefreshLayout;

final class pzUtil$SwipeRefreshSetter implements Runnable {
    final SwipeRefreshLayout refreshLayout;
    final boolean refreshing;
    
    pzUtil$SwipeRefreshSetter(final SwipeRefreshLayout refreshLayout, final boolean refreshing) {
        this.refreshLayout = refreshLayout;
        this.refreshing = refreshing;
    }
    
    @Override
    public final void run() {
        this.refreshLayout.setRefreshing(this.refreshing);
    }
}

/*
 * Runnable that, when run, passes its view group with false to pzUtil.disableEnableView.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.view.ViewGroup;

final class pzUtil$ViewGroupEnabler implements Runnable {
    final ViewGroup viewGroup;
    
    pzUtil$ViewGroupEnabler(final ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
    
    @Override
    public final void run() {
        pzUtil.disableEnableView(this.viewGroup, false);
    }
}

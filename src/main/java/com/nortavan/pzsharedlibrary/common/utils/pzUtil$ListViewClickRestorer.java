/*
 * Runnable that, when run, gives the list view back the stored item click listener and enables it;
 * building it changes nothing until it is run.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.widget.AdapterView;
import android.widget.ListView;

final class pzUtil$ListViewClickRestorer implements Runnable {
    final ListView listView;
    final AdapterView.OnItemClickListener itemClickListener;
    
    pzUtil$ListViewClickRestorer(final ListView listView, final AdapterView.OnItemClickListener itemClickListener) {
        this.listView = listView;
        this.itemClickListener = itemClickListener;
    }
    
    @Override
    public final void run() {
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setEnabled(true);
    }
}

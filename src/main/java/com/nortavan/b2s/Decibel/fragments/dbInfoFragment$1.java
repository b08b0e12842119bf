package com.nortavan.b2s.Decibel.fragments;

/**
 * Scrolls the list back to its first row after pending layout.
 */
class dbInfoFragment$1 implements Runnable {
        final dbInfoFragment fragment;

        dbInfoFragment$1(dbInfoFragment fragment) { this.fragment= fragment; }
        @Override
        public void run()
        {
                fragment.mListView.setSelection( 0);
        }
}

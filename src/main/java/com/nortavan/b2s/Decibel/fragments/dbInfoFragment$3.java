package com.nortavan.b2s.Decibel.fragments;

import com.nortavan.pzsharedlibrary.common.utils.ClickSpan;

/**
 * Removes every "#" and lowercases the whole link before opening it in the web view. Null links
 * are ignored.
 */
class dbInfoFragment$3 implements ClickSpan.OnClickListener
{
        final dbInfoFragment fragment;

        dbInfoFragment$3(dbInfoFragment fragment) { this.fragment = fragment; }
        @Override
        public void onClick(String url)
        {
                if (url != null) {
                        String urlToOpen = url.replace("#", "").toLowerCase();
                        dbInfoFragment.openWebView(fragment, urlToOpen);
                }
        }
}

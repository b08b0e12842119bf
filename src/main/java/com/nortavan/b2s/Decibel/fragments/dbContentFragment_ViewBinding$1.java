package com.nortavan.b2s.Decibel.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends back-button clicks to the fragment's onBackClick. DebouncingOnClickListener ignores rapid
 * repeat clicks.
 */
class dbContentFragment_ViewBinding$1 extends DebouncingOnClickListener
{
        final dbContentFragment_ViewBinding binding;
        final dbContentFragment fragment;

        dbContentFragment_ViewBinding$1(dbContentFragment_ViewBinding binding, dbContentFragment fragment)
        {
                super();
                this.binding = binding;
                this.fragment = fragment;
        }
        
        @Override
        public void doClick(View view)
        {
                this.fragment.onBackClick(view);
        }
}

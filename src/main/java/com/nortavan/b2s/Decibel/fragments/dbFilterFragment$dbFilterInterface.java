package com.nortavan.b2s.Decibel.fragments;

import java.util.HashMap;

/**
 * Receives the filter map built after each item click in dbFilterFragment.
 */
public interface dbFilterFragment$dbFilterInterface
{
    void onFiltersChanged(HashMap filters);
}

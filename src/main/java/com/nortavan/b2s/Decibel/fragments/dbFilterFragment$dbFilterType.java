package com.nortavan.b2s.Decibel.fragments;

/**
 * Chooses the row layout and how clicks become a filter map.
 */
public enum dbFilterFragment$dbFilterType
    {
        FILTER_TYPE_BUCKETLIST,
        FILTER_TYPE_ARTISTS;
    }

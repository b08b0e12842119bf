package com.nortavan.b2s.Decibel;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own constants: which part of the festival the app shows and which menu goes with it.
 */
public class pzEnumDefines
{
    public enum dbAppType
    {
        APP_TYPE_FESTIVAL,
        APP_TYPE_WEEKEND
    }

    public enum dbMenuType
    {
        MENU_TYPE_FESTIVAL,
        MENU_TYPE_WEEKEND
    }

    // area: bucket
    // buck_day values of the bucket list (the bucket filter's "festival", "weekend" and "all") and their titles, by the same index
    public static final java.util.List<String> BL_DAY_INTEGERS = java.util.Arrays.asList("festival", "weekend", "all");
    public static final java.util.List<String> BL_DAY_TITLES = java.util.Arrays.asList("Festival", "Weekend", "Festival and weekend");
}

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

    // area: frag
    // buck_day values of the bucket list, and the day text shown for each (same order)
    public static final List<String> BL_DAY_INTEGERS = Arrays.asList("festival", "weekend", "all");
    public static final List<String> BL_DAY_TITLES = Arrays.asList("festival", "weekend", "festival & weekend");
}

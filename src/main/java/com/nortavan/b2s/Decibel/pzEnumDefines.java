package com.nortavan.b2s.Decibel;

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
}

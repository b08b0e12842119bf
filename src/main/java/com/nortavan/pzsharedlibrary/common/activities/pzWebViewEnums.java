/*
 * Intent-extra keys shared between callers and pzWebViewActivity; the URL, layout, colour and
 * error keys are read in its onCreate.
 */
package com.nortavan.pzsharedlibrary.common.activities;

public class pzWebViewEnums {
    public static final String URL_TO_OPEN = "pzWebViewUrlToOpen";
    public static final String LAYOUT_RESOURCE = "pzWebViewLayoutResource";
    public static final String STYLE_RESOURCE = "pzWebViewStyleResource";
    public static final String STATUSBAR_COLOR = "pzWebViewStatusBarColor";
    public static final String GENERAL_ERROR = "pzWebViewGeneralError";
    public static final String SSL_ERROR = "pzWebViewSSLError";
}

package com.nortavan.pzsharedlibrary.common.utils;

import java.util.HashMap;

/**
 * Property bag keyed by the constants above. Values are untyped, so callers cast on read.
 */
public class pzUtil$ImageDrawProperties {
    public static final String TextLeftOffset = "pzTextLeftOffset";
    public static final String TextTopOffset = "pzTextTopOffset";
    public static final String TextBottomOffset = "pzTextBottomOffset";
    public static final String TextAlignment = "pzTextAlignment";
    public static final String NormalTextColor = "pzNormalTextColor";
    public static final String SubtitleTextColor = "pzSubtitleTextColor";
    public static final String NumberOfBlocks = "pzNumOfBlocks";
    public static final String MaxItemsInBlock = "pzMaxBlockItems";
    public static final String UseBlocks = "pzUseBlocks";
    public static final String ImageToAddBeforeText = "pzBeforeDrawable";
    public static final String ImageToAddAfterText = "pzAfterDrawable";
    private HashMap properties;

    public pzUtil$ImageDrawProperties() {
        properties = new HashMap();
    }

    /**
     * Setting the same name again replaces the earlier value.
     */
    public void setProperty(String propertyName, Object propertyValue) {
        properties.put(propertyName, propertyValue);
    }

    public Object getProperty(String propertyName) {
        // Both an absent key and a key stored with null return null.
        if (properties.containsKey(propertyName)) {
            return properties.get(propertyName);
        }

        return null;
    }
}

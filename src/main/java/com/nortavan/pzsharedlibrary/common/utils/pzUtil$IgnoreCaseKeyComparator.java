/*
 * Orders hash maps by the String stored under one key, ignoring case by lower-casing both values;
 * a missing value or one that is not a String throws.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import java.util.Comparator;
import java.util.HashMap;

final class pzUtil$IgnoreCaseKeyComparator implements Comparator<HashMap<String, ?>> {
    final String key;
    
    pzUtil$IgnoreCaseKeyComparator(final String key) {
        this.key = key;
    }
    
    @Override
    public final int compare(final HashMap<String, ?> hashMap, final HashMap<String, ?> hashMap2) {
        return ((String)hashMap.get(this.key)).toLowerCase().compareTo(((String)hashMap2.get(this.key)).toLowerCase());
    }
}

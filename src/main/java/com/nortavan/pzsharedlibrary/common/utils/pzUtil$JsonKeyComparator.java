/*
 * Orders hash maps, first by a text value looked up inside a JsonObject, otherwise by a plain sort
 * key. When both maps hold a JsonObject under jsonKey, each map's textKey string is cut at its
 * first space and used as a field name in its JsonObject, and the first strings of the two arrays
 * found there are compared. Any exception on that path drops to the fallback: sortKey is compared
 * as an integer when numeric is true, otherwise as a string.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import com.eclipsesource.json.JsonObject;

import java.util.Comparator;
import java.util.HashMap;

final class pzUtil$JsonKeyComparator implements Comparator {
    final String jsonKey;
    final String textKey;
    final Boolean numeric;
    final String sortKey;
    
    pzUtil$JsonKeyComparator(final String jsonKey, final String textKey, final Boolean numeric, final String sortKey) {
        this.jsonKey = jsonKey;
        this.textKey = textKey;
        this.numeric = numeric;
        this.sortKey = sortKey;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final HashMap<String, ?> hashMap = (HashMap<String, ?>)o;
        final HashMap<String, ?> hashMap2 = (HashMap<String, ?>)o2;
        if (hashMap.get(this.jsonKey) != null && hashMap2.get(this.jsonKey) != null && hashMap.get(this.jsonKey) instanceof JsonObject && hashMap2.get(this.jsonKey) instanceof JsonObject) {
            final JsonObject jsonObject = (JsonObject)hashMap.get(this.jsonKey);
            final JsonObject jsonObject2 = (JsonObject)hashMap2.get(this.jsonKey);
            final String s = (String)hashMap.get(this.textKey);
            final String s2 = (String)hashMap2.get(this.textKey);
            try {
                // With a textKey value of "blue sky", the field "blue" is read.
                return jsonObject.get(s.split(" ")[0]).asArray().get(0).asString().compareTo(jsonObject2.get(s2.split(" ")[0]).asArray().get(0).asString());
            }
            catch (Exception ex) {}
        }
        // numeric is a Boolean, so a null value throws on unboxing.
        if (this.numeric) {
            // Integer values are used as is and Strings are parsed, so 12 against "3" gives 12 - 3
            // = 9.
            return ((hashMap.get(this.sortKey) instanceof Integer) ? ((Integer)hashMap.get(this.sortKey)).intValue() : Integer.parseInt((String)hashMap.get(this.sortKey))) - ((hashMap2.get(this.sortKey) instanceof Integer) ? ((Integer)hashMap2.get(this.sortKey)).intValue() : Integer.parseInt((String)hashMap2.get(this.sortKey)));
        }
        return ((String)hashMap.get(this.sortKey)).compareTo((String)hashMap2.get(this.sortKey));
    }
}

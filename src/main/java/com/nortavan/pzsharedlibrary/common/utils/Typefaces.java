/*
 * Loads font files from the app's assets by name and keeps each loaded typeface in a static table,
 * so later requests for the same name reuse it.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context context, String name) {

        synchronized (cache) {

            if (!cache.containsKey(name)) {
                try {
                    // Loading runs under the cache lock; a failed load is logged, returns null and
                    // is not cached, so the next call tries again.
                    Typeface t = Typeface.createFromAsset(context.getAssets(), name);
                    cache.put(name, t);
                } catch (Exception e) {
                    Log.e("Typefaces", new StringBuilder("Could not get typeface '").append(name).append("' because ").append(e.getMessage()).toString());
                    return null;
                }
            }

            return cache.get(name);

        }

    }

}

/*
 * Caches typefaces loaded from app assets, keyed by asset path, so each font file is created once
 * per process and then shared. Lookups and loads are serialized on the cache, and a failed load is
 * logged and returns null without caching, so the next call tries again.
 */
package com.nortavan.pzAdvancedTextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces
{
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath))
            {
                try
                {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                }
                catch (Exception e)
                {
                    Log.e("Typefaces", new StringBuilder().append("Could not get typeface '")
                            .append(assetPath).append("' because ")
                            .append(e.getMessage()).toString());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}

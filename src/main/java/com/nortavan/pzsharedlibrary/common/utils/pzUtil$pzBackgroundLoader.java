/*
 * Loads drawable resources as background bitmaps on a worker thread and applies them to views on
 * the main thread. Each input map carries an Integer under "background" and a View under "view".
 * doInBackground decodes the resource through Picasso in RGB_565 and pairs the bitmap with its
 * view, and onPostExecute sets each pair as that view's background. setContext and setResources
 * must both be called before execute, or doInBackground throws.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

public class pzUtil$pzBackgroundLoader extends AsyncTask<HashMap, Void, HashMap[]> {
    private Context context;
    private Resources resources;

    public void setContext(Context mContext) {
        this.context = mContext;
    }
    public void setResources(Resources resources) {
        this.resources = resources;
    }

    @Override
    public HashMap[] doInBackground(HashMap... maps) {
        HashMap[] results = null;
        if (this.context != null && this.resources != null) {
            results = null;
            if (maps.length > 0) {
                results = new HashMap[maps.length];
                int i = 0;
                for (HashMap myMap : maps) {
                    // Maps without a background are skipped without advancing i, so results stay
                    // packed at the front and trailing slots stay null.
                    if (myMap.get("background") != null) {
                        Integer backgroundResourceId = (Integer) myMap.get("background");
                        try {
                            HashMap resultHash = new HashMap();
                            // RGB_565 takes two bytes per pixel, half of ARGB_8888; get() loads
                            // synchronously, which this worker thread allows.
                            resultHash.put("bitmap", Picasso.with(this.context).load(backgroundResourceId.intValue()).config(Bitmap.Config.RGB_565).get());
                            resultHash.put("view", myMap.get("view"));
                            results[i] = resultHash;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Advances even after a failed load, leaving that slot null for
                        // onPostExecute to skip.
                        ++i;
                    }
                }
            }
        } else {
            throw new IllegalStateException("Context & Resources must be defined (setContext / setResources)");
        }

        return results;
    }

    @Override
    public void onPostExecute(HashMap[] result) {
        // Null when no maps were passed.
        if (result == null) {
            return;
        }
        for (HashMap map : result) {
            if (map != null) {
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                View mView = (View) map.get("view");
                if (bitmap != null && mView != null) {
                    // The stored resources give the drawable its density.
                    mView.setBackground(new BitmapDrawable(this.resources, bitmap));
                }
            }
        }
    }
}

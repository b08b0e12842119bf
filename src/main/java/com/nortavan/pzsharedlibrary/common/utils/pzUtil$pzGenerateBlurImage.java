/*
 * Builds a blurred image of the current screen on a worker thread and hands it to a handler on the
 * main thread. doInBackground reads "activity", an optional "pView" and "sourceId" from the first
 * parameter map. It captures pView with pzUtil.getScreenImageWithOverlay when given, otherwise
 * takes the bitmap pzUtil.getScreenImage returns for the activity, then blurs the capture through
 * pzUtil.renderScriptBlurredImage with 8.0f. When the activity capture holds no bitmap, it returns
 * an unblurred view-sized bitmap filled with translucent black instead. onPostExecute reports to
 * the handler set by setHandler unless the task was cancelled.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;

public class pzUtil$pzGenerateBlurImage extends AsyncTask<HashMap, Void, Bitmap> {
    private pzUtil$pzGenerateBlurImage$pzGenerateBlurImageHandler handler;

    @Override
    public Bitmap doInBackground(final HashMap... params) {
        // Only the first map is read; executing with no maps throws.
        final HashMap param = params[0];
        if (!this.isCancelled()) {
            final Activity activity = (Activity) param.get("activity");
            View pView = null;
            if (param.get("pView") != null) {
                pView = (View)param.get("pView");
            }

            Integer sourceId = null;
            if (param.get("sourceId") != null) {
                sourceId = (Integer)param.get("sourceId");
            }

            // sourceId is only checked for presence and never read further; without it the task
            // returns null.
            if (sourceId != null) {
                Bitmap sourceImage = null;
                if (pView != null) {
                    sourceImage = pzUtil.getScreenImageWithOverlay(pView);
                } else {
                    final HashMap imageParam = pzUtil.getScreenImage(activity);
                    if (imageParam.get("bitmap") != null) {
                        sourceImage = (Bitmap)imageParam.get("bitmap");
                    }
                    if (sourceImage == null) {
                        // view_w and view_h must be present here, or unboxing throws.
                        final Integer maxWidth = (Integer)imageParam.get("view_w");
                        final Integer maxHeight = (Integer)imageParam.get("view_h");
                        final Bitmap blankBitmap = Bitmap.createBitmap((int)maxWidth, (int)maxHeight, Bitmap.Config.ARGB_8888);
                        final Canvas c = new Canvas(blankBitmap);
                        // Black with alpha 0xDD out of 0xFF, so mostly opaque.
                        c.drawColor(Color.parseColor("#DD000000"));
                        return blankBitmap;
                    }
                }
                if (sourceImage != null) {
                    final Bitmap bitmap = pzUtil.renderScriptBlurredImage(activity, sourceImage, 8.0f);
                    return bitmap;
                }
            }
        }
        return null;
    }

    public void setHandler(final pzUtil$pzGenerateBlurImage$pzGenerateBlurImageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPostExecute(final Bitmap result) {
        // A cancelled task or a missing handler gets no callback; a null result is reported with
        // success false.
        if (!this.isCancelled() && handler != null) {
            final Boolean success = (result != null);
            handler.onGenerateCompletion(success, result);
        }
    }

}

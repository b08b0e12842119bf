/*
 * Picasso transformation that draws the source into a new bitmap of the same size and config,
 * painting only a rectangle inset by margin on every side whose corners are rounded with the given
 * radius.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Transformation for Picasso
 */
public class pzUtil$PicassoCornerTransform implements Transformation {
    private final int radius;
    private final int margin;

    // radius is the corner radius
    // margin is the inset from each edge
    public pzUtil$PicassoCornerTransform(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(output);
        // With no shader matrix the source is sampled at the same coordinates, so it is not
        // scaled; with margin 4 on a 100x100 source the shape spans 4 to 96.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

        // Picasso requires the input to be recycled when the transformation returns a different
        // bitmap.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        // The key includes both values, so results with a different radius or margin are cached
        // apart.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}

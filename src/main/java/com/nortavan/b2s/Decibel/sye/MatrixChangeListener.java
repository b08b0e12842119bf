/*
 * Keeps pzSYEActivity.displayRect equal to the PhotoView's latest displayed-image rectangle,
 * replacing it each time the view's matrix changes.
 */
package com.nortavan.b2s.Decibel.sye;

import android.graphics.RectF;

import uk.co.senab.photoview.PhotoViewAttacher;

class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener
{
    final pzSYEActivity activity;

    MatrixChangeListener(final pzSYEActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMatrixChanged(RectF rect)
    {
        activity.displayRect = rect;
    }
}

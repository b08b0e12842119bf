/*
 * Fades the park map legend: each animated float from a ValueAnimator becomes the alpha of the
 * fragment's mLegendContainer, and onLegendClick uses it when hiding the legend.
 */
package com.nortavan.b2s.Decibel.map;

import android.animation.ValueAnimator;

class dbParkFragment$LegendAlphaUpdater implements ValueAnimator.AnimatorUpdateListener
{
    final dbParkFragment fragment;

    dbParkFragment$LegendAlphaUpdater(dbParkFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        float animatedValue = (Float)valueAnimator.getAnimatedValue();
        this.fragment.mLegendContainer.setAlpha(animatedValue);
        this.fragment.mLegendContainer.requestLayout();
    }
}

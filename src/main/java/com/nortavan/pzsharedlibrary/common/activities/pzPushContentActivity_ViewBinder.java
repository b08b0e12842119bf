/*
 * Gives ButterKnife a binder for pzPushContentActivity: bind hands the target, finder and source
 * to a new pzPushContentActivity_ViewBinding and returns it as the Unbinder.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class pzPushContentActivity_ViewBinder implements ViewBinder<pzPushContentActivity>
{
    @Override
    public
    @NonNull
    final Unbinder bind(@NonNull Finder finder, @NonNull pzPushContentActivity target, @Nullable Object source)
    {
        return new pzPushContentActivity_ViewBinding<>(target, finder, source);
    }
}

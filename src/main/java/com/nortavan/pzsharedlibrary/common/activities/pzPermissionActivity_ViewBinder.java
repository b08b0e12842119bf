/*
 * Gives ButterKnife a binder for pzPermissionActivity: bind creates a
 * pzPermissionActivity_ViewBinding, which fills the activity's view fields from source and is
 * returned as the Unbinder.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class pzPermissionActivity_ViewBinder implements ViewBinder<pzPermissionActivity>
{
    @Override
    public
    @NonNull
    final Unbinder bind(@NonNull Finder finder, @NonNull pzPermissionActivity target, @Nullable Object source)
    {
        return new pzPermissionActivity_ViewBinding<>(target, finder, source);
    }
}

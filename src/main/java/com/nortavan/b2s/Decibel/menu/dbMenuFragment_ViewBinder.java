/*
 * Binds a dbMenuFragment's views by returning a new dbMenuFragment_ViewBinding built from the
 * target, finder and source.
 */
package com.nortavan.b2s.Decibel.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class dbMenuFragment_ViewBinder implements ViewBinder<dbMenuFragment>
{
    @Override
    public final Unbinder bind(Finder finder, dbMenuFragment target, Object source)
    {
        return new dbMenuFragment_ViewBinding<>(target, finder, source);
    }
}

/*
 * Assigns pzPermissionActivity's summary list and beacon switch from the source through
 * ButterKnife's Finder. Both are looked up as optional views, so either may stay null. unbind
 * clears both fields and drops the target.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class pzPermissionActivity_ViewBinding<T extends pzPermissionActivity>
        implements Unbinder
{
    protected T target;

    public pzPermissionActivity_ViewBinding(T target, Finder finder, Object source)
    {
        this.target = target;

        target.mPermissionLayout = finder.findOptionalViewAsType(source, android.R.id.summary, "field 'mPermissionLayout'", LinearLayout.class);
        target.mBeaconSwitch = finder.findOptionalViewAsType(source, android.R.id.button2, "field 'mBeaconSwitch'", Switch.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;

        // A second unbind throws, because the first one set target to null.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mPermissionLayout = null;
        target.mBeaconSwitch = null;

        this.target = null;
    }
}

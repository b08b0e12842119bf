/*
 * Binds the push content activity's optional notice TextView from android.R.id.text1 and clears it
 * in unbind, so a second unbind throws.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class pzPushContentActivity_ViewBinding<T extends pzPushContentActivity>
        implements Unbinder
{
    protected T target;

    public pzPushContentActivity_ViewBinding(T target, Finder finder, Object source)
    {
        this.target = target;

        // Optional lookup, matching the @Nullable field: a missing view leaves it null.
        target.mNoticeDesc = finder.findOptionalViewAsType(source, android.R.id.text1, "field 'mNoticeDesc'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;

        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mNoticeDesc = null;

        // Dropping the reference is what lets the null check above reject a repeated unbind.
        this.target = null;
    }
}

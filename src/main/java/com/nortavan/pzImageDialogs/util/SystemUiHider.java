package com.nortavan.pzImageDialogs.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Hides and shows the system UI (status and navigation bars) of an activity, and tells its
 * listener when that visibility changes. getInstance picks the implementation for the device's API.
 */
public abstract class SystemUiHider {

    /**
     * Flag bit: hiding the system UI also hides the status bar (full screen).
     */
    public static final int FLAG_FULLSCREEN = 0x2;

    protected Activity mActivity;
    protected View mAnchorView;
    protected int mFlags;
    protected OnVisibilityChangeListener mOnVisibilityChangeListener = sDummyListener;

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new SystemUiHiderHoneycomb(activity, anchorView, flags);
        } else {
            return new SystemUiHiderBase(activity, anchorView, flags);
        }
    }

    protected SystemUiHider(Activity activity, View anchorView, int flags) {
        mActivity = activity;
        mAnchorView = anchorView;
        mFlags = flags;
    }

    public abstract void setup();

    public abstract boolean isVisible();

    public abstract void hide();

    public abstract void show();

    /**
     * A null listener is replaced by one that does nothing, so implementations call it unchecked.
     */
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener != null ? listener : sDummyListener;
    }

    private static OnVisibilityChangeListener sDummyListener = new OnVisibilityChangeListener() {
        @Override
        public void onVisibilityChange(boolean visible) {
        }
    };

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }
}

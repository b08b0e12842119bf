package com.nortavan.pzImageDialogs.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * An API 11+ implementation of {@link SystemUiHider} that uses system UI
 * visibility flags to hide and show the system UI.
 *
 * @see SystemUiHider
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiHiderHoneycomb extends SystemUiHiderBase {
    private View.OnSystemUiVisibilityChangeListener visibilityListener;

    /**
     * Built here but registered only in setup(). Until then, hide() and show() change the bars
     * without updating visible or notifying the listener.
     */
    protected SystemUiHiderHoneycomb(Activity activity, View anchorView, int flags) {
        super(activity, anchorView, flags);
        this.visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int vis) {
                // visibilityMask holds only LOW_PROFILE, so any LOW_PROFILE bit in vis counts as
                // hidden.
                if ((visibilityMask & vis) != 0) {
                    // The system bars are hidden. Hide the action bar as well.

                    if (Build.VERSION.SDK_INT < 16) {
                        mActivity.getActionBar().hide();

                        // Fullscreen < Android 4.1 Workaround
                        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    // The listener runs before visible is updated, so a call to isVisible() from
                    // inside it still returns the previous state.
                    mOnVisibilityChangeListener.onVisibilityChange(false);
                    visible = false;

                } else {
                    // The system bars are visible again. Re-apply the show flags
                    // and bring the action bar back.
                    mAnchorView.setSystemUiVisibility(showFlags);

                    if (Build.VERSION.SDK_INT < 16) {
                        mActivity.getActionBar().show();

                        mActivity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    mOnVisibilityChangeListener.onVisibilityChange(true);
                    visible = true;
                }
            }
        };
        // Flag 0x2 requests fullscreen: lay out behind and hide the status bar too.
        if ((mFlags & 2) != 0) {
            // Field initializers have already run here, so these add to showFlags 0 and hideFlags
            // LOW_PROFILE. Keeping LAYOUT_FULLSCREEN in both sets stops the layout from moving
            // when the bars come back.
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
    }

    int showFlags = 0;
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    int visibilityMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    boolean visible = true;

    @Override
    public void setup() {
        mAnchorView.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @Override
    public void hide() {
        mAnchorView.setSystemUiVisibility(hideFlags);
    }

    @Override
    public void show() {
        mAnchorView.setSystemUiVisibility(showFlags);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}

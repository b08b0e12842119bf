/*
 * Shows a full-screen dialog built from a layout the caller supplies, and stretches its window to
 * the display. onCreate installs the layout, then sets the fullscreen flag and a match-parent
 * size. show, which runs after the framework has created the dialog, replaces the window's width
 * and height with the display size it reads through the owner activity.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class pzUpdateDialog extends Dialog {

    private Integer layoutResId;
    private Context context;
    private Activity activity;
    public Bundle extras;

    public pzUpdateDialog(Context context, Activity activity, Integer themeResId, Integer layoutResId) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
        this.context = context;
        this.activity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns the framework content container, so callers can look up views inside the supplied
     * layout once onCreate has run.
     */
    public View getDialogContentView(){
        return findViewById(android.R.id.content);
    }

    public void setExtras(Bundle b){
        extras = b;
    }

    @Override
    public void show(){
        super.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        android.graphics.Point point = new android.graphics.Point();
        // getOwnerActivity returns null unless an owner was set. The resulting exception is caught
        // and printed, and the window keeps the match-parent size from onCreate.
        try {
            ((WindowManager) getOwnerActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            // Copying the current attributes first means only width and height change, and the
            // fullscreen flag is kept.
            layoutParams.copyFrom(this.getWindow().getAttributes());
            layoutParams.width = point.x;
            layoutParams.height = point.y;
            this.getWindow().setAttributes(layoutParams);
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public void dismiss(){
        super.dismiss();
    }
}

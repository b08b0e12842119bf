/*
 * Builds overlay views in code and adds them to the activity's android.R.id.content group, so they
 * draw above what is already there. The input layer is a dimmed full-screen frame holding a white
 * panel (text field and submit button) and a hidden spinner. addInputOverlay clears any earlier
 * layer first, so at most one exists, and isAdded records whether it is shown.
 * showInputLoadOverlay relies on that flag before swapping the panel for the spinner. Submitting
 * only broadcasts; the layer stays until removeInputOverlay runs.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlays over an activity's content: a caption input whose submit sends the local broadcast
 * "pz-sye-input-done" (source "pzOverlay", text, status), and a short notice.
 */
public class pzOverlay {

    /**
     * Action of the local broadcast the submit button sends; receivers must register for it with
     * LocalBroadcastManager to hear it.
     */
    public static final String INPUT_DONE = "pz-sye-input-done";

    /**
     * Set true by addInputOverlay and false by removeInputOverlay; before the first add the panel
     * and spinner fields are null, and this flag keeps showInputLoadOverlay from using them.
     */
    public boolean isAdded = false;

    private final Activity activity;
    private FrameLayout inputOverlay;
    private LinearLayout inputPanel;
    private ProgressBar inputProgress;
    private EditText input;
    private TextView notice;

    public pzOverlay(Activity activity) {
        this.activity = activity;
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Converts dp to pixels for the screen density; the cast truncates, so at density 1.5 dp(16)
     * gives 24.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Shows the caption input with its hint. A second text holding a hashtag is the caption to
     * start from; any other second text is the submit button's word.
     */
    public void addInputOverlay(String hint, String second) {
        // Without this, a second call would stack another layer and lose the reference needed to
        // remove the first.
        removeInputOverlay();

        inputOverlay = new FrameLayout(activity);
        inputOverlay.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // Being clickable, the dimmed frame consumes touches so views underneath cannot be tapped
        // while the input is open.
        inputOverlay.setClickable(true);

        inputPanel = new LinearLayout(activity);
        inputPanel.setOrientation(LinearLayout.VERTICAL);
        inputPanel.setBackgroundColor(Color.WHITE);
        inputPanel.setPadding(dp(16), dp(16), dp(16), dp(16));

        input = new EditText(activity);
        input.setHint(hint);
        input.setTextColor(Color.BLACK);
        Button submit = new Button(activity);
        submit.setText(android.R.string.ok);
        // For example, "Nice view #sunset" fills the field with the cursor at its end, "Send"
        // relabels the button, and null keeps the OK label.
        if (second != null && second.contains("#")) {
            input.setText(second);
            input.setSelection(second.length());
        } else if (second != null) {
            submit.setText(second);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status extra is always true here, and the overlay is not removed by
                // submitting.
                Intent done = new Intent(INPUT_DONE);
                done.putExtra("source", "pzOverlay");
                done.putExtra("text", input.getText().toString());
                done.putExtra("status", true);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(done);
            }
        });
        inputPanel.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputPanel.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inputProgress = new ProgressBar(activity);
        // Hidden until showInputLoadOverlay shows it in place of the panel.
        inputProgress.setVisibility(View.GONE);

        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        panelParams.setMargins(dp(24), 0, dp(24), 0);
        inputOverlay.addView(inputPanel, panelParams);
        inputOverlay.addView(inputProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        content().addView(inputOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        input.requestFocus();
        isAdded = true;
    }

    public void removeInputOverlay() {
        // With no layer present this only resets isAdded.
        if (inputOverlay != null) {
            content().removeView(inputOverlay);
            inputOverlay = null;
        }
        isAdded = false;
    }

    /**
     * Swaps the open input for a progress spinner while the caption is being published.
     */
    public void showInputLoadOverlay() {
        if (isAdded) {
            inputPanel.setVisibility(View.GONE);
            inputProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A notice at the bottom of the content; a tap or 3.5 seconds remove it.
     */
    public void addNoticeOverlay(String text) {
        final ViewGroup content = content();
        // A new notice replaces the previous one; that older notice's own delayed removal still
        // runs later.
        if (notice != null) {
            content.removeView(notice);
        }
        notice = new TextView(activity);
        notice.setText(text);
        notice.setTextColor(Color.WHITE);
        notice.setBackgroundColor(Color.argb(230, 40, 40, 40));
        notice.setPadding(dp(16), dp(12), dp(16), dp(12));
        final TextView shown = notice;
        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                content.removeView(shown);
                // Keeps an older notice's removal from clearing the field when a newer notice has
                // taken its place.
                if (notice == shown) {
                    notice = null;
                }
            }
        };
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove.run();
            }
        });
        content.addView(notice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        notice.postDelayed(remove, 3500);
    }
}

/*
 * A clickable text span that hands its stored URL to a callback instead of opening it, and draws
 * in the paint's link color with bold and underline taken from a style map whose keys are matched
 * case-insensitively.
 */
package com.nortavan.generic.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

public class DialogClickSpan extends ClickableSpan {

    private Map<String, Boolean> styles;
    private OnClickListener listener;
    private String url;

    public interface OnClickListener {
        void onClick(String url);
    }

    public DialogClickSpan(OnClickListener listener, String url, Map<String, Boolean> styles) {
        this.listener = listener;
        this.url = url;
        this.styles = styles;
    }

    @Override
    public void onClick(View widget) {
        // With no listener a click does nothing.
        if (listener != null) {
            listener.onClick(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        // Keys other than bold and underline are ignored, and a setting with no entry keeps
        // whatever the TextPaint already had; the map itself must be non-null or iteration throws.
        for (Map.Entry<String, Boolean> entry : styles.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("bold")) {
                ds.setFakeBoldText(entry.getValue());
            }

            if (entry.getKey().equalsIgnoreCase("underline")) {
                ds.setUnderlineText(entry.getValue());
            }
        }
    }
}

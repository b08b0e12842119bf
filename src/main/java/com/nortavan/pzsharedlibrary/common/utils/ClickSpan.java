/*
 * Makes a run of text clickable: a tap passes the stored link text to a caller-supplied listener,
 * and drawing uses the paint's link color plus optional bold and underline flags read from a style
 * map.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

public class ClickSpan extends ClickableSpan {

    public interface OnClickListener {

        void onClick(String text);

    }

    private OnClickListener listener;
    private String linkText;
    private Map<String, Boolean> styles;

    public ClickSpan(OnClickListener listener, String linkText, Map<String, Boolean> styles) {

        this.listener = listener;
        this.linkText = linkText;
        this.styles = styles;

    }

    @Override
    public void onClick(View widget) {

        if (listener != null) {
            listener.onClick(linkText);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {

        ds.setColor(ds.linkColor);

        // With a null or empty map, bold and underline keep whatever the paint already has; keys
        // other than bold and underline, in any letter case, are ignored.
        if (styles != null && styles.size() > 0) {

            for (Map.Entry<String, Boolean> item : styles.entrySet()) {

                if (item.getKey().equalsIgnoreCase("bold")) { ds.setFakeBoldText(item.getValue()); }
                if (item.getKey().equalsIgnoreCase("underline")) { ds.setUnderlineText(item.getValue()); }

            }

        }
    }
}

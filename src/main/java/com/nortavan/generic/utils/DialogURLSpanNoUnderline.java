/*
 * A URL span that draws like a standard URLSpan, link color included, but turns the underline off
 * after the default styling runs.
 */
package com.nortavan.generic.utils;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.URLSpan;

@SuppressLint("ParcelCreator")
public class DialogURLSpanNoUnderline extends URLSpan {

    public DialogURLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);

    }

}

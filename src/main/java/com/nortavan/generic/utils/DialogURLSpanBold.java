/*
 * A URL span that keeps URLSpan's default link drawing and click handling, then forces bold text
 * and removes the underline.
 */
package com.nortavan.generic.utils;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.URLSpan;

@SuppressLint("ParcelCreator")
public class DialogURLSpanBold extends URLSpan {

    public DialogURLSpanBold(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }

}

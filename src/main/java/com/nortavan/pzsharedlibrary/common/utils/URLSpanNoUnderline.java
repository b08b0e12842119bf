/*
 * A link span that keeps the default link drawing but turns the underline off afterwards.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {

    // Constructor
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        super.updateDrawState(ds);
        ds.setUnderlineText(false);

    }

}

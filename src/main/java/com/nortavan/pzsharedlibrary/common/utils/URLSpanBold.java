/*
 * A link span drawn with the default link styling, then forced to fake bold with no underline.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanBold extends URLSpan {

    // Constructor
    public URLSpanBold(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);

    }

}

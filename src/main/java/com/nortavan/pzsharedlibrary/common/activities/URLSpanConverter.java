/*
 * Adapts each URLSpan in push text into a ClickSpan that keeps the same URL. The ClickSpan also
 * gets the content activity and one shared map of link style flags. pzUtil.replaceAll uses it for
 * the substitution.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.text.style.URLSpan;

import com.nortavan.pzsharedlibrary.common.utils.ClickSpan;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.Map;

class URLSpanConverter implements pzUtil.SpanConverter<URLSpan, ClickSpan>
{
    final pzPushContentActivity activity;
    private Map<String, Boolean> styles;

    public URLSpanConverter(pzPushContentActivity activity, Map<String, Boolean> linkStyle)
    {
        this.activity = activity;
        styles = linkStyle;
    }

    @Override
    public ClickSpan convert(URLSpan span)
    {
        return new ClickSpan(activity, span.getURL(), styles);
    }
}

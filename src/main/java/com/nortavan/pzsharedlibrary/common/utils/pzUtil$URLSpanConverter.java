package com.nortavan.pzsharedlibrary.common.utils;

import android.text.style.URLSpan;

import java.util.Map;

public class pzUtil$URLSpanConverter implements pzUtil$SpanConverter<URLSpan, ClickSpan> {
    private ClickSpan$OnClickListener clickListener;
    private Map<String, Boolean> options;

    /**
     * Without a listener, clickListener stays null and is passed as null to each ClickSpan.
     */
    public pzUtil$URLSpanConverter(final Map<String, Boolean> options) {
        this.options = options;
    }

    public pzUtil$URLSpanConverter(final Map<String, Boolean> options, final ClickSpan$OnClickListener clickListener) {
        this.options = options;
        this.clickListener = clickListener;
    }

    @Override
    public ClickSpan convert(final URLSpan URLSpan) {
        // Only the URL is carried over from the source span.
        return new ClickSpan(this.clickListener, URLSpan.getURL(), this.options);
    }

}

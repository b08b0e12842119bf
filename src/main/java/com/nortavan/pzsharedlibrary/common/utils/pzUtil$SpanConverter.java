package com.nortavan.pzsharedlibrary.common.utils;

import android.text.style.CharacterStyle;

/**
 * Maps one span type to another, e.g. URLSpan to ClickSpan.
 */
public interface pzUtil$SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {

    public B convert(final A span);
}

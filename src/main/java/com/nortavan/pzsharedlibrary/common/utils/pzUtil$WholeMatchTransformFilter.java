/*
 * Linkify transform filter that uses the whole regex match as the link URL and ignores the given
 * URL string.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.text.util.Linkify;

import java.util.regex.Matcher;

final class pzUtil$WholeMatchTransformFilter implements Linkify.TransformFilter {
    @Override
    public final String transformUrl(final Matcher matcher, final String s) {
        return matcher.group();
    }
}

/*
 * pzGenerateBlurImage passes success as whether blurredImage is non-null.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.graphics.Bitmap;

public interface pzUtil$pzGenerateBlurImage$pzGenerateBlurImageHandler {
    void onGenerateCompletion(final Boolean success, final Bitmap blurredImage);
}

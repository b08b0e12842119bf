package com.nortavan.pzsharedlibrary.common.utils;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageButton;

/**
 *
 * Class to handle ImageButton states of image resources - using StateListDrawables
 *
 */
public class pzUtil$StateListInfoHolder {
  /**
   * Callers set the first four fields. stateListDrawable is filled in by pzStateListLoader.
   */
  public Integer normalImage;
  public Integer activeImage;
  public Activity sourceActivity;
  public ImageButton imageButton;
  public StateListDrawable stateListDrawable;
}

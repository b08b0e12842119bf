/*
 * Loads the normal and active drawable resources of each holder through Picasso on a worker thread
 * and builds a StateListDrawable. It shows the active bitmap when the button is activated,
 * selected or pressed, and the normal bitmap otherwise. Results are new holders carrying only the
 * drawable and the button, and onPostExecute sets each drawable on its button on the main thread.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.util.StateSet;
import android.widget.ImageButton;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 *
 * Class to load ImageButton states of image resources - using StateListDrawables
 *
 *
 * Usage:
 * ```
 *   pzUtil$pzStateListLoader imageLoader = new pzUtil$pzStateListLoader();
 *   final pzUtil$StateListInfoHolder holder = new pzUtil$StateListInfoHolder();
 *   holder.sourceActivity = this;
 *   holder.normalImage = R.drawable.something_normal;
 *   holder.activeImage = R.drawable.something_active;
 *   holder.imageButton = mSomeImageButton;
 *   imageLoader.execute(holder);
 * ```
 *
 */
public class pzUtil$pzStateListLoader extends AsyncTask<pzUtil$StateListInfoHolder, Void, pzUtil$StateListInfoHolder[]> {

  @Override
  public pzUtil$StateListInfoHolder[] doInBackground(pzUtil$StateListInfoHolder... data) {
    pzUtil$StateListInfoHolder[] results = null;
    try {
      int i = 0;
      final int arraySize = data.length;
      // One slot per input; holders that fail leave null slots at the end, since i advances only
      // on success.
      results = new pzUtil$StateListInfoHolder[arraySize];
      for (final pzUtil$StateListInfoHolder holder : data) {
        Integer normalImage = holder.normalImage;
        Integer activeImage = holder.activeImage;
        ImageButton imageButton = holder.imageButton;
        Activity sourceActivity = holder.sourceActivity;
        try {
          // get() loads synchronously; a null normalImage or activeImage throws
          // NullPointerException on intValue, which the outer catch turns into a null result for
          // the whole batch.
          Bitmap bitmapNormal = Picasso.with(sourceActivity).load(normalImage.intValue()).get();
          Bitmap bitmapActive = Picasso.with(sourceActivity).load(activeImage.intValue()).get();
          StateListDrawable mImageButtonState = new StateListDrawable();
          mImageButtonState.addState(new int[] {android.R.attr.state_activated}, new BitmapDrawable(sourceActivity.getResources(), bitmapActive));
          mImageButtonState.addState(new int[] {android.R.attr.state_selected}, new BitmapDrawable(sourceActivity.getResources(), bitmapActive));
          mImageButtonState.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(sourceActivity.getResources(), bitmapActive));
          // States are matched in the order added, so WILD_CARD goes last as the fallback; added
          // first, it would match every state.
          mImageButtonState.addState(StateSet.WILD_CARD, new BitmapDrawable(sourceActivity.getResources(), bitmapNormal));

          // The new holder carries only the drawable and the button, not the activity or the
          // resource ids.
          pzUtil$StateListInfoHolder resHolder = new pzUtil$StateListInfoHolder();
          resHolder.stateListDrawable = mImageButtonState;
          resHolder.imageButton = imageButton;
          results[i] = resHolder;

          // Reached only after a successful build; an OutOfMemoryError or IOException skips this
          // holder, and the next result fills its slot.
          ++i;
        } catch (OutOfMemoryError e) {
          e.printStackTrace();
        } catch (IOException io) {
          io.printStackTrace();
        }
      }
    } catch(Exception e) {
      // Any other exception discards the whole batch.
      e.printStackTrace();
      results = null;
    }

    return results;
  }

  @Override
  protected void onPostExecute(pzUtil$StateListInfoHolder[] results) {
    // A null or empty result set does nothing.
    if (results != null && results.length > 0) {
      try {
        for (final pzUtil$StateListInfoHolder holder : results) {
          // Failed loads leave trailing null slots; reaching one throws into the catch below after
          // every loaded button is already set.
          final ImageButton imageButton = holder.imageButton;
          final StateListDrawable stateListDrawable = holder.stateListDrawable;
          if (imageButton != null && stateListDrawable != null) {
            imageButton.setImageDrawable(stateListDrawable);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}

/*
 * Loads a photo file into the activity's PhotoView without blocking the main thread.
 * doInBackground decodes the path through Picasso, bounded by MAX_SIZE and stored as RGB_565, and
 * onPostExecute either shows the bitmap or reports a decode failure. calculateInSampleSize and
 * decodeSampledBitmapFromFile form a separate two-pass BitmapFactory route: a bounds-only pass
 * reads the image size, a power-of-two sample size is picked from it, and a second pass decodes
 * the image.
 */
package com.nortavan.b2s.Decibel.sye;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

class DecodeBitmapAsync extends AsyncTask<String, Void, Bitmap>
{
    final pzSYEActivity activity;

    DecodeBitmapAsync(final pzSYEActivity activity)
    {
        this.activity = activity;
    }

    @Override public Bitmap doInBackground(String... params)
    {
        // Only the first parameter is read. A null path skips decoding and returns null, which
        // onPostExecute reports as a decode failure.
        String resourceUri = params[0];
        if (resourceUri != null)
        {
            try
            {
                // get() blocks, which is allowed because doInBackground runs on a worker thread.
                // onlyScaleDown keeps an image smaller than MAX_SIZE at its own size, and
                // centerInside keeps the aspect ratio inside the MAX_SIZE square.
                return Picasso.with(activity).load(new File(resourceUri)).config(Bitmap.Config.RGB_565).resize(pzSharedEnumDefines.MAX_SIZE, pzSharedEnumDefines.MAX_SIZE).onlyScaleDown().centerInside().get();
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                // After this report the method still returns null, so onPostExecute reports the
                // decode failure again.
                activity.showLoadFailure(true);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when the image already fits. Otherwise the size keeps doubling while both
        // halved sides, divided by it, stay above the request. For a 4000x3000 image asked for
        // 1000x1000 the halves are 2000x1500; one pass gives 2, and the loop stops because 2000/2
        // is not above 1000.
        if (height > reqHeight || width > reqWidth)
        {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;


            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap decodeSampledBitmapFromFile(String pathName,
                                              int reqWidth, int reqHeight)
    {

        try
        {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight, which
            // calculateInSampleSize then reads.
            BitmapFactory.decodeFile(pathName, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(pathName, options);
        }
        catch (OutOfMemoryError e)
        {
            // An OutOfMemoryError is printed and falls through to return null, the same result as
            // any other exception.
            System.out.println("TRIGGERED OUT OF MEMORY, RETURN NULL");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return null;

    }

    @Override public void onPostExecute(Bitmap result)
    {
        // Runs on the main thread, so touching photoView here is allowed.
        if(result !=null)
            activity.photoView.setImageBitmap(result);
        else
            activity.showLoadFailure(true);
    }
}

/*
 * Produces the square, framed image that gets shared. onPreExecute shows the loading overlays.
 * doInBackground passes the PhotoView's drawable to createBitmapFromViews, which crops the source
 * to the area visible in the view, applies the view's rotation and resizes the result. It then
 * centers it on a black square and draws the selected frame (activity.overlayResId) on top.
 * onPostExecute either saves a PNG and passes it to activity.generationListener, or, with no
 * listener and while online, calls activity.publishTo with activity.pendingText.
 */
package com.nortavan.b2s.Decibel.sye;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.io.File;
import java.io.FileOutputStream;

class pzBitmapGenerationAsync extends AsyncTask<BitmapDrawable, Void, Bitmap>
{
    final pzSYEActivity activity;

    pzBitmapGenerationAsync(final pzSYEActivity activity)
    {
        this.activity = activity;
    }

    @Override public Bitmap doInBackground(BitmapDrawable... params)
    {
        BitmapDrawable bd;
        Bitmap result = null;

        // Only the first drawable is used. A null one makes getBitmap throw, and the catch below
        // turns that into a null result, which onPostExecute reports as a load failure.
        bd = params[0];
        try
        {

            result = createBitmapFromViews(bd);

            return result;
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            // result is assigned only when createBitmapFromViews returns, so every error path
            // yields null.
            return result;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return result;
        }
    }

    public Bitmap createBitmapFromViews(BitmapDrawable bd)
    {

        Bitmap bitmap = bd.getBitmap();
        System.gc();
        System.runFinalization();

        // The side length of the output square. It stays INSTA_SIZE unless both resized sides end
        // up below it.
        int matrixscaleToFit = pzSharedEnumDefines.INSTA_SIZE;

        float rotation = activity.photoView.getRotation();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // the rotated copy only gives the bounds, the crop below applies the same rotation to the source
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Bounds of the rotated image: a 90 or 270 degree turn swaps width and height, so the
        // ratios below use the rotated shape.
        Rect targetDestinationBounds = new Rect(0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight());


        // Gives the displayed image's rectangle in view pixels. Its left and top are the image's
        // offset inside the view, negative when the image extends past the left or top edge.
        RectF cropRect = activity.photoView.getDisplayRect();


        System.gc();
        System.runFinalization();
        Rect rectView = new Rect();
        activity.photoView.getGlobalVisibleRect(rectView);
        cropRect.bottom = rectView.height();
        cropRect.right = rectView.width();



        // The user's zoom on top of the view's fit-to-view scale; 1 when not zoomed, bounded by
        // the scales set in buildInstaLayout.
        float currentScaleToFitValue = activity.photoView.getScale();
        float targetScaleValue = 1;
        float sourceDestinationBoundsRatio = ((float)targetDestinationBounds.width()) / ((float)targetDestinationBounds.height());
        float viewRatio = ((float)activity.photoView.getWidth()) / ((float)activity.photoView.getHeight());

        // targetScaleValue becomes view pixels per bitmap pixel along the side that limits the
        // fit. A 2000x1000 image in a 1000x1000 view at scale 1 has ratio 2, which is above 1, so
        // the value is view width times scale over image width: 1000/2000 = 0.5.
        if(sourceDestinationBoundsRatio>viewRatio)
        {
            float scaleBySourceWidth = targetScaleValue / (((float) targetDestinationBounds.width()) / ((float) activity.photoView.getWidth()) / currentScaleToFitValue);
            targetScaleValue = scaleBySourceWidth;
        }
        else
        {
            float scaleBySourceHeght = targetScaleValue / (((float) targetDestinationBounds.height()) /((float) activity.photoView.getHeight()) / currentScaleToFitValue);
            targetScaleValue = scaleBySourceHeght;
        }


        // Set the left/top relative to the scaled size of the preview window

        cropRect.left = -cropRect.left / targetScaleValue;
        // Negating the offset gives the distance into the image, and dividing by the scale turns
        // view pixels into bitmap pixels. In the example the image is drawn 250 px below the view
        // top, so top = -250/0.5 = -500 and left = 0.
        cropRect.top = -cropRect.top / targetScaleValue;

        // We need to scale the cropRect to the scale factor above

        //must scale window to bottom.
        //this is the amount of total window size we are showing.
        cropRect.right = cropRect.left + activity.photoView.getWidth() / targetScaleValue;
        // The crop spans the whole view converted to bitmap pixels, 1000/0.5 = 2000 on each side
        // in the example, giving right 2000 and bottom -500 + 2000 = 1500.
        cropRect.bottom = cropRect.top + activity.photoView.getHeight() / targetScaleValue;

        // A negative start means the view shows black space before the image. The crop is
        // shortened by that amount and pinned to 0, which turns the example into 0,0 to 2000,1000,
        // the whole image.
        if (cropRect.top < 0)
        {
            cropRect.bottom = cropRect.bottom -Math.abs(cropRect.top);
            cropRect.top = 0;
        }
        if (cropRect.left < 0)
        {
            cropRect.right = cropRect.right - Math.abs(cropRect.left);
            cropRect.left = 0;
        }





        // Casting to int drops fractional pixels. Bitmap.createBitmap throws if the area reaches
        // past the source, and the catch blocks below then turn that into a null result.
        int translateXPosition = (int)(cropRect.left);
        int translateYPosition = (int)(cropRect.top);
        int translatesValueForMicro = (int)(cropRect.height()); //amount of scaled image - view height that we consider.
        float translationForMicroFinal = (float) cropRect.width();



        Bitmap translateBitmap = null;
        try
        {

            // The same rotation matrix is applied to the cropped area, so the output keeps the
            // orientation the user set in the view.
            translateBitmap = Bitmap.createBitmap(bitmap, translateXPosition, translateYPosition, (int) translationForMicroFinal, translatesValueForMicro, matrix, true);
            //    RELEASE MEMORY BEFORE NEXT CALL
            System.gc();
            System.runFinalization();
            Bitmap scaled;
            int targetSizeH = translateBitmap.getWidth();
            int targetSizeW = translateBitmap.getWidth();
            int newSizeWidth;
            int newSizeHeight;
            // When the crop is wider than INSTA_SIZE, its longer side is brought down to
            // INSTA_SIZE and the other side keeps the aspect ratio. Otherwise the crop's own size
            // goes on to the checks below.
            if (targetSizeW > pzSharedEnumDefines.INSTA_SIZE || targetSizeW > pzSharedEnumDefines.INSTA_SIZE)
            {
                if (translateBitmap.getHeight() > translateBitmap.getWidth()) // portrait
                {
                    newSizeHeight = pzSharedEnumDefines.INSTA_SIZE;
                    newSizeWidth = (int) (((float) translateBitmap.getWidth() / translateBitmap.getHeight()) * newSizeHeight);
                } else // landscape or square
                {
                    newSizeWidth = pzSharedEnumDefines.INSTA_SIZE;
                    newSizeHeight = (int) (((float) translateBitmap.getHeight() / translateBitmap.getWidth()) * newSizeWidth);
                }
            }
            else
            {
                newSizeWidth = translateBitmap.getWidth();
                newSizeHeight = translateBitmap.getHeight();
            }

            // Either side can round to 0 for an extremely thin crop. Nothing is then drawn and the
            // method returns null.
            if (newSizeWidth > 0 && newSizeHeight > 0)
            {
                // Picks which side to force. A landscape result gets width INSTA_SIZE and a
                // portrait one height INSTA_SIZE, so smaller crops are scaled up too. A square is
                // raised to INSTA_MIN_SIZE only when it is below it; a larger square keeps its
                // size.
                String mode = null;
                if (newSizeHeight < newSizeWidth)
                {
                    mode = "width";
                }
                else if (newSizeWidth < newSizeHeight)
                {
                    mode = "height";
                }
                else if (newSizeWidth == newSizeHeight && newSizeWidth < pzSharedEnumDefines.INSTA_MIN_SIZE)
                {
                    mode = "min";
                }

                if (mode != null)
                {
                    if (mode.equalsIgnoreCase("height"))
                    {
                        newSizeHeight = pzSharedEnumDefines.INSTA_SIZE;
                        newSizeWidth = (int) (((float) translateBitmap.getWidth() / translateBitmap.getHeight()) * newSizeHeight);
                    }
                    else if (mode.equalsIgnoreCase("width"))
                    {
                        newSizeWidth = pzSharedEnumDefines.INSTA_SIZE;
                        newSizeHeight = (int) (((float) translateBitmap.getHeight() / translateBitmap.getWidth()) * newSizeWidth);
                    }
                    else if (mode.equalsIgnoreCase("min"))
                    {
                        newSizeWidth = pzSharedEnumDefines.INSTA_MIN_SIZE;
                        newSizeHeight = (int) (((float) translateBitmap.getHeight() / translateBitmap.getWidth()) * newSizeWidth);
                    }
                }

                // The canvas side is the shorter resized side when both are under INSTA_SIZE,
                // otherwise INSTA_SIZE. The 2000x1000 crop becomes INSTA_SIZE by INSTA_SIZE/2 on
                // an INSTA_SIZE square.
                matrixscaleToFit = newSizeWidth < pzSharedEnumDefines.INSTA_SIZE && newSizeHeight < pzSharedEnumDefines.INSTA_SIZE ? newSizeWidth < newSizeHeight ? newSizeWidth : newSizeHeight : matrixscaleToFit;
                scaled = Bitmap.createScaledBitmap(translateBitmap, newSizeWidth, newSizeHeight, false);


                //NOW THE FRAME OVERLAY DRAWN
                Bitmap finalBitmap = Bitmap.createBitmap(matrixscaleToFit, matrixscaleToFit, Bitmap.Config.RGB_565);
                // Centers the photo. In the example it starts INSTA_SIZE/4 from the top, leaving
                // black bands above and below. A photo larger than the canvas gets negative
                // offsets and is clipped evenly on both sides.
                int translationX = (finalBitmap.getWidth() / 2) - (scaled.getWidth() / 2);
                int translationY = (finalBitmap.getHeight() / 2) - (scaled.getHeight() / 2);
                Canvas canvas = new Canvas(finalBitmap);
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(scaled, translationX, translationY, null);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // inScaled false decodes the frame at its stored pixel size, so screen density
                // adds no scaling before it is stretched to the canvas.
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                // overlayResId is the frame picked through swapTag, or the first template by
                // default.
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), activity.overlayResId, options);
                Bitmap scaledFrameOverlay = Bitmap.createScaledBitmap(bmp, finalBitmap.getWidth(), finalBitmap.getHeight(), true);

                // Draw the frame overlay on top of the photo
                canvas.drawBitmap(scaledFrameOverlay, 0, 0, null);

                return finalBitmap;
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
            }

            /**
             * Shows both the input load overlay and mLoadOverlay; onPostExecute hides mLoadOverlay.
             */
            @Override public void onPreExecute()
            {
                // The input overlay call is guarded so that an exception there still lets
                // mLoadOverlay be shown.
                if(activity.overlay != null)
                    try
                    {
                        activity.overlay.showInputLoadOverlay();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                activity.mLoadOverlay.setVisibility(View.VISIBLE);
            }

            @Override public void onPostExecute(Bitmap resultBitmap)
            {
                // Hidden before anything else, so a failure also clears it. The input load overlay
                // shown in onPreExecute is left for the publish callbacks or showLoadFailure to
                // remove.
                activity.mLoadOverlay.setVisibility(View.GONE);
                if (resultBitmap != null)
                {
                    if(activity.generationListener!=null)
                    {
                        File tmpFile = null;
                        FileOutputStream fos = null;
                        try
                        {
                            // A fixed path, so each run replaces the previous file. The
                            // Temp/Decibel folder is not created here; if it is absent, the stream
                            // constructor throws, the exception is printed and no listener is
                            // called.
                            tmpFile = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel/dbnl_result.png");
                            fos = new FileOutputStream(tmpFile);
                            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        finally
                        {
                            try
                            {
                                if(fos!=null)
                                    fos.close();
                            }
                            catch(Exception ex)
                            {

                            }
                        }
                        // The listener is called only when the file exists after writing, so it
                        // never receives null from here.
                        if(tmpFile != null && tmpFile.exists())
                        {
                            activity.generationListener.onGenerationCompleted(tmpFile);
                        }
                    }
                    // At most one route runs: with a listener, the share screen path above;
                    // without one, direct publishing with the text stored by publishTo(String).
                    // When pzUtil.isOnline is false and there is no listener, the image is
                    // dropped.
                    if(pzUtil.isOnline(activity) && activity.generationListener == null)
                        activity.publishTo(activity.pendingText, resultBitmap);

                }
                else
                {
                    // false picks the load-failure message rather than the decode-failure one.
                    activity.showLoadFailure(false);
                    getClass().getName();
                }
    }
    }

/*
 * Receives the result of the gallery upload started by pzSYEActivity.publishTo and updates the
 * activity. It clears galleryPending, shows a success or failure snackbar, closes the input
 * overlay and drops gallery code 4 from the selected channels. While a Facebook publish is still
 * pending, it leaves the overlay and the snackbar to the Facebook callbacks.
 */
package com.nortavan.b2s.Decibel.sye;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.eclipsesource.json.JsonObject;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;

class GalleryUploadListener implements pzInfoManager.pzGalleryUploadHandler
{
    final pzSYEActivity activity;

    GalleryUploadListener(final pzSYEActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGalleryUploadCompleted(JsonObject result)
    {
        // A null result changes nothing. galleryPending then stays true, and
        // facebookPublishCompleted keeps holding back its own success snackbar.
        if (result != null)
        {
            activity.galleryPending = false;
            if(result.get("status") != null && result.get("status").isBoolean())
            {
                Boolean status = result.get("status").asBoolean();
                // publishPending is true while Facebook is still publishing. In that case
                // facebookPublishCompleted runs later with galleryPending already false and shows
                // the only snackbar.
                if (status && !activity.publishPending)
                {
                    activity.overlay.removeInputOverlay();
                    String sharedOnChannels = activity.getString(R.string.sb_imgEditor_sharedOn, "the user gallery");
                    ColorDrawable successBackground = new ColorDrawable(ContextCompat.getColor(activity, R.color.ele_ButtonTwoDefaultBackground));
                    activity.showSnackbar(activity.mView, sharedOnChannels, ContextCompat.getColor(activity, R.color.ele_ButtonTwoHighlightedText), successBackground, activity.getResources().getDimensionPixelOffset(R.dimen.badge_size));
                }
                else if (!status && !activity.publishPending)
                {
                    activity.overlay.removeInputOverlay();
                    String errorMessage = activity.getString(R.string.sb_imgEditor_failedToShareOn);
                    ColorDrawable errorBackground = new ColorDrawable(ContextCompat.getColor(activity, R.color.ele_ButtonTwoDefaultBackground));
                    activity.showSnackbar(activity.mView, errorMessage, ContextCompat.getColor(activity, R.color.ele_ButtonTwoHighlightedText), errorBackground, activity.getResources().getDimensionPixelOffset(R.dimen.badge_size));
                }
                // Integer.valueOf makes this remove the value 4, not the element at index 4. When
                // status is missing or not a boolean, code 4 stays selected.
                activity.selectedChannels.remove(Integer.valueOf(4));
            }
            else
            {
                // Without a readable status no snackbar is shown, but the overlay is still closed
                // unless Facebook is still working.
                if (!activity.publishPending)
                    activity.overlay.removeInputOverlay();
            }
        }
    }
}

/*
 * Handles the framed image that pzBitmapGenerationAsync saved for prepareForShareActivity. It
 * turns the selected channel codes into share channel names and starts pzShareActivity, passing as
 * extras the file, a layout, strings, a color, the hashtag, the gallery link and the Instagram
 * folder. It then hides the activity's load overlay. A null file starts nothing.
 */
package com.nortavan.b2s.Decibel.sye;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.activities.pzShareActivity;

import java.io.File;
import java.util.HashMap;

class ShareGenerationListener implements pzSYEActivity.pzBitmapGenerationListener
{
    final pzSYEActivity activity;

    ShareGenerationListener(final pzSYEActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onGenerationCompleted(File file)
    {
        if(file != null)
        {
            // Each of the seven non-empty combinations of codes 1, 3 and 4 has its own branch, and
            // names come out in a fixed order whatever the selection order was. A selection that
            // matches no branch, such as an empty list or one holding only other codes, leaves
            // channels null, and the extra is then sent as null.
            String[] channels = null;
            // Codes are 1 Facebook, 3 Instagram, 4 gallery: each selection maps to its channel names.
            if(activity.selectedChannels.contains(1) && !activity.selectedChannels.contains(4) && !activity.selectedChannels.contains(3))
                channels = new String[]{"facebookShare"};
            else if(activity.selectedChannels.contains(3) && !activity.selectedChannels.contains(4) && !activity.selectedChannels.contains(1))
                channels = new String[] {"instagramShare"};
            else if(activity.selectedChannels.contains(4) && !activity.selectedChannels.contains(3) && !activity.selectedChannels.contains(1))
                channels = new String[] {"galleryShare"};
            else if(activity.selectedChannels.contains(1) && activity.selectedChannels.contains(3) && !activity.selectedChannels.contains(4))
                channels = new String[] {"facebookShare", "instagramShare"};
            else if(activity.selectedChannels.contains(1) && activity.selectedChannels.contains(4) && !activity.selectedChannels.contains(3))
                channels = new String[] {"facebookShare", "galleryShare"};
            else if(activity.selectedChannels.contains(3) && activity.selectedChannels.contains(4) && !activity.selectedChannels.contains(1))
                channels = new String[] {"galleryShare", "instagramShare"};
            else if(activity.selectedChannels.contains(1) && activity.selectedChannels.contains(3) && activity.selectedChannels.contains(4))
                channels = new String[] {"facebookShare", "galleryShare", "instagramShare"};

            Intent sendIntent = new Intent(activity, pzShareActivity.class);
            // A layout resource id is passed, so pzShareActivity inflates its view from this app's
            // resources.
            sendIntent.putExtra("pzShareLayout", R.layout.lp_pz_simple_share);
            sendIntent.putExtra("pzPushFontName", activity.getString(R.string.robotoCondensedRegular));
            sendIntent.putExtra("pzShareOnChannels", channels);
            // The format string is passed unfilled, while GalleryUploadListener fills the same
            // string with a channel name itself.
            sendIntent.putExtra("pzShareSnackbarShared", activity.getString(R.string.sb_imgEditor_sharedOn));
            sendIntent.putExtra("pzShareSnackbarColor", ContextCompat.getColor(activity ,R.color.ele_ButtonTwoDefaultBackground)); //resolved color value.
            sendIntent.putExtra("pzShareSnackbarFailed", activity.getString(R.string.sb_imgEditor_failedToShareOn));
            sendIntent.putExtra("pzShareSnackbarNoInsta", activity.getString(R.string.ppShareView_instaFailString));
            sendIntent.putExtra("pzShareHashtag", "#DB16");
            HashMap<Integer, String> shareLinks = new HashMap<>();
            // The gallery code 4 is given the gallery's upload address.
            shareLinks.put(4, activity.getString(R.string.pzdb_gallery_url));
            // HashMap is Serializable, so the map travels inside the intent. Keys are channel
            // codes.
            sendIntent.putExtra("pzShareLinks", shareLinks);
            // File is Serializable, so pzShareActivity receives the path of the PNG that
            // pzBitmapGenerationAsync wrote to external storage.
            sendIntent.putExtra("pzShareAttachment", file);
            sendIntent.putExtra("pzShareInstaDir", activity.instaDir);
            sendIntent.putExtra("shareViewTitle", activity.getString(R.string.gnShareVIew_titleText));


            // startActivity returns before the new screen appears, so the load overlay is hidden
            // right after the launch is requested. The editor stays on the back stack underneath.
            activity.startActivity(sendIntent);
            activity.mLoadOverlay.setVisibility(View.GONE);
        }
    }
}

/*
 * Screen where the user frames a photo and shares it. onCreate sizes the frame picker buttons and
 * builds a PhotoView with a frame preview on top, loading the "url" extra through
 * DecodeBitmapAsync. Buttons pick the frame and toggle channel codes in selectedChannels. Text
 * from the input overlay arrives as a "pz-sye-input-done" broadcast and flows publishTo(String),
 * pzBitmapGenerationAsync, publishTo(String, Bitmap). prepareForShareActivity instead sets
 * generationListener, so the generated file goes to pzShareActivity. The publishPending,
 * facebookPending and galleryPending flags let the Facebook and gallery callbacks decide which of
 * them closes the overlay and shows the snackbar.
 */
package com.nortavan.b2s.Decibel.sye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eclipsesource.json.JsonObject;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.pzOverlay;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoView;

/**
 * Simple Yet Effective Activity.
 *
 * Basic implementation of a user friendly activity where you can crop, & add facebook, instagram handling.
 */

public class pzSYEActivity extends pzBaseActivity implements pzFacebookManagerV2.pzFacebookManagerV2LoginHandler, pzFacebookManagerV2.pzFacebookManagerV2PublishHandler {




    //region INSTANCE VARIABLES
    //-------------------------------------------------------
    //	INSTANCE VARIABLES
    //-------------------------------------------------------

    @Nullable @BindView(android.R.id.title) TextView mTitleView;
    /**
     * These bindings may be absent from the layout, so onCreate checks them for null before use.
     */
    @Nullable @BindView(android.R.id.text1) TextView mSubtitleView;
    @Nullable @BindView(R.id.shareViewHolder) LinearLayout mShareViewHolder;
    @Nullable @BindView(R.id.viewTitle) TextView mViewTitle;

    @BindView(R.id.imgEditorLayer) RelativeLayout mEditContainerParent;
    @BindView(R.id.fl_bg) RelativeLayout mView;
    @BindView(R.id.fl_edit_frame_buttons_parent) LinearLayout mFrameButtonsParent;
    /**
     * Shown by pzBitmapGenerationAsync.onPreExecute, and hidden in its onPostExecute and by
     * ShareGenerationListener.
     */
    @BindView(R.id.fl_progress_container) RelativeLayout mLoadOverlay;


    private RelativeLayout editorLayer;
    private ImageView previewImage;
    /**
     * Read by pzBitmapGenerationAsync for rotation, scale, size and display rectangle, and filled
     * by DecodeBitmapAsync. It stays null unless buildInstaLayout runs, which onCreate does only
     * when a "url" extra is present.
     */
    PhotoView photoView;

    /**
     * True from the start of a Facebook login or publish until a Facebook callback arrives. While
     * it is true, onDestroy leaves the manager's listeners attached.
     */
    private boolean facebookPending = false;

    /**
     * Written by MatrixChangeListener whenever the PhotoView's matrix changes.
     */
    RectF displayRect;

    /**
     * Caption stored by publishTo(String) and passed back by pzBitmapGenerationAsync.onPostExecute
     * to publishTo(String, Bitmap).
     */
    String pendingText;
    /**
     * Taken from the "path" extra. The Instagram branch writes its temporary PNG here, and
     * ShareGenerationListener passes the folder to pzShareActivity.
     */
    File instaDir;
    /**
     * When non-null, pzBitmapGenerationAsync saves its result and hands over the file instead of
     * publishing. In this class only prepareForShareActivity sets it.
     */
    pzBitmapGenerationListener generationListener;


    /**
     * Channel codes in selection order: 1 Facebook, 3 Instagram, 4 gallery. Elements are Integer,
     * so removals pass Integer.valueOf to remove by value rather than by index.
     */
    ArrayList<Integer> selectedChannels = new ArrayList<>();

    /**
     * True while a Facebook publish, or the login it needs, is under way. The Instagram branch and
     * GalleryUploadListener leave the overlay open while it is set.
     */
    boolean publishPending = false;
    private boolean overlayPinned = false;
    /**
     * True from the start of a gallery upload until GalleryUploadListener gets a non-null result.
     * While it is set, facebookPublishCompleted holds back its success snackbar.
     */
    boolean galleryPending = false;

    /**
     * Degrees applied to photoView.setRotation by rotateImage.
     */
    private int rotation = 0;

    /**
     * Matches the template that buildInstaLayout first shows in previewImage.
     */
    int overlayResId = R.mipmap.templtae01;

    /**
     * Created in onCreate.
     */
    pzOverlay overlay;

    /**
     * POST marks a Facebook post that facebookLoginCompleted resumes once login succeeds. The
     * value survives recreation through onSaveInstanceState.
     */
    private enum PendingAction { NONE, OPEN, POST }

    /**
     * Implemented by ShareGenerationListener. pzBitmapGenerationAsync.onPostExecute calls it on
     * the main thread with the saved PNG.
     */
    public interface pzBitmapGenerationListener
    {
        public abstract void onGenerationCompleted(File result);
    }



    //The key for the pending action.
    private final String pendingActionKey        = "com.nortavan.b2s.Decibel:PendingAction";

    //Let's bundle the key for our pending action.
    private PendingAction pendingAction            = PendingAction.NONE;

    //To store this pending action if needed.
    private Bundle pendingBundle;

    //To store this pending action if needed.
    private Bitmap pendingBitmap;

    /**
     * Registered in onCreate for local "pz-sye-input-done" broadcasts. Only those whose source is
     * "pzOverlay", in any letter case, start publishing. A missing text is sent as an empty
     * caption.
     */
    private BroadcastReceiver inputDoneReceiver = new BroadcastReceiver()
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            boolean status = intent.getBooleanExtra("status", false);
            String  source = intent.getStringExtra("source");
            if(source.equalsIgnoreCase("pzOverlay"))
            {
                String text = intent.getExtras().getString("text");
                if(text == null)
                    text = "";
                publishTo(text);

            }
        }
    };


    //endregion

    //region INHERITED METHODS

    //-------------------------------------------------------
    //	INHERITED METHODS
    //-------------------------------------------------------

    @Override public void onCreate(Bundle savedInstanceState)
    {
        // setContentView must come before ButterKnife.bind, and bind before any bound field is
        // touched below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_simple_yet_effective);
        ButterKnife.bind(this);
        overlay = new pzOverlay(this);

        // onSaveInstanceState writes this key whenever state is saved, so valueOf gets a valid
        // enum name.
        if(savedInstanceState!= null)
            pendingAction = PendingAction.valueOf(savedInstanceState.getString(pendingActionKey));


        Intent intent = getIntent();
        String uri = intent.getExtras().getString("url");
        instaDir = (File) intent.getExtras().get("path");
        if(getIntent()!=null)
        {
            if(getIntent().getExtras()!=null)
            {
                // The header shows the item's title and subtitle only when "itemToShare" holds a
                // map and both views exist. Otherwise the share holder is hidden.
                if (getIntent().getExtras().containsKey("itemToShare"))
                {
                    HashMap<String, String> item = (HashMap<String, String>)getIntent().getExtras().getSerializable("itemToShare");
                    if(item != null && mTitleView != null && mSubtitleView != null)
                    {
                        mTitleView.setText(item.get("usrba_title"));
                        mSubtitleView.setText(item.get("usrba_subtitle"));
                    }
                    else
                    {
                        if(mShareViewHolder != null)
                            mShareViewHolder.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if(mShareViewHolder != null)
                        mShareViewHolder.setVisibility(View.GONE);
                }

                if (getIntent().getExtras().containsKey("viewTitle"))
                {
                    if(mViewTitle != null)
                    {
                        String viewTitle = getIntent().getExtras().getString("viewTitle");
                        mViewTitle.setText(viewTitle);
                    }
                }
            }
        }


        // measure(0, 0) uses an UNSPECIFIED spec, so the container reports the height it wants
        // before the first layout pass.
        mEditContainerParent.measure(0, 0);
        int editContainerHeight = mEditContainerParent.getMeasuredHeight();
        if (mFrameButtonsParent != null && mFrameButtonsParent.getChildCount() > 0)
        {
            for (int i = 0; i < mFrameButtonsParent.getChildCount(); i++)
            {
                View buttonView = mFrameButtonsParent.getChildAt(i);
                if (buttonView instanceof ImageButton)
                {
                    try
                    {
                        // Frame button tags look like "<id>.<mipmap name>". Part 0 later becomes
                        // the tag that swapTag parses, and part 1 names the image resource. A tag
                        // without a dot throws, and the catch below confines that to this one
                        // button.
                        String tag = (String) buttonView.getTag();
                        String imgPath = tag.split("\\.")[1];
                        String imgTagID = tag.split("\\.")[0];

                        float y = editContainerHeight;
                        float minSize = getResources().getDimensionPixelSize(R.dimen.instaFrameMinSize);
                        float maxSize = getResources().getDimensionPixelSize(R.dimen.instaFrameMaxSize);
                        float statusBarHeight = 0, actionBarHeight = 0;


                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0)
                            statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                        TypedValue tv = new TypedValue();
                        getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                        if (tv.resourceId != 0)
                            actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);



                        float usedLayoutSpace = y + actionBarHeight + statusBarHeight;
                        float screenHeight = getResources().getDisplayMetrics().heightPixels;
                        float bottomDecorViewHeight = minSize;
                        // The image side is what remains of the screen height after the container,
                        // action bar, status bar and instaFrameMinSize. For example, 1920 - (1200
                        // + 168 + 72) - 100 = 380 px.
                        float availablePx = screenHeight - usedLayoutSpace- bottomDecorViewHeight;

                        // Clamped to at least 70 px and at most instaFrameMaxSize; with a maximum
                        // of 300 the example becomes 300.
                        if (availablePx < 70)
                        {
                            availablePx = 70f; //min size.

                        } else
                            {if (availablePx > maxSize) //max size.
                                availablePx = maxSize;
                            }


                        int resizedImageDimensionInDP = (int) availablePx;

                        // The mipmap is looked up by name in this app's package, then resized by
                        // Picasso to a square of that side, keeping its aspect ratio.
                        Integer drawableID = getResources().getIdentifier(imgPath, "mipmap", getPackageName());
                        Picasso.with(this).load(drawableID).resize(resizedImageDimensionInDP, resizedImageDimensionInDP).centerInside().config(Bitmap.Config.ARGB_8888).into((ImageButton)buttonView);

                        String buttonTag = imgTagID;
                        // The tag is replaced by the id part alone, so swapTag can parse it as an
                        // integer. This has to happen before any frame click.
                        buttonView.setTag(buttonTag);

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Without "url" no PhotoView is built, and photoView stays null.
        if(uri != null)
        {
            this.buildInstaLayout(uri);
        }

        // Registered last and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver
                (
                        inputDoneReceiver,
                        new IntentFilter("pz-sye-input-done")
                );

    }

    @Override public void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets the Calligraphy library apply custom fonts to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override public void onResume()
    {
        super.onResume();
        try
        {
            // On every resume the manager is created if needed, and its login and publish
            // callbacks are pointed at this instance.
            if(pzFacebookManagerV2.getInstance() == null)
            {
                System.out.println("SET THE CONTEXT FOR FB SOMEHOW THIS IS MISSING?");
                pzFacebookManagerV2.initInstance(getApplicationContext());
            }
            if( pzFacebookManagerV2.getInstance() != null)
            {
                pzFacebookManagerV2.getInstance().setLoginListener(this, this);
                pzFacebookManagerV2.getInstance().setGraphPublishListener(this, this);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    //Something interrupted, capture the running pending action.
    @Override public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the action name is saved, and onCreate restores it from the same key.
        outState.putString(pendingActionKey,  pendingAction.name());
    }

    //--------------------------------------
    // CALLBACK METHODS FOR Permission/Result
    //--------------------------------------

    //Any callback must go back to the Facebook manager.
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook manager so that a login started from here can
        // finish.
        pzFacebookManagerV2.getInstance().handleOnActivityResult(requestCode, resultCode, data);
    }





    @Override public void onPause()
    {
        super.onPause();
    }

    @Override public void onBackPressed() {
        // While the input overlay is shown, back closes it and clears the channel selection
        // instead of leaving the screen.
        if(overlay!=null)
            if(overlay.isAdded)
            {
                overlay.removeInputOverlay();
                selectedChannels.clear();
            }
            else
                super.onBackPressed();
        else
            super.onBackPressed();
    }

    @Override public void onDestroy()
    {
        // Views are released before super.onDestroy, while mView is still attached.
        pzUtil.clearMemoryByClearingFragment(mView, null);
        try
        {
            System.gc();
            System.runFinalization();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }

        super.onDestroy();

        // Listeners are detached only when no Facebook login or publish is in flight, so a running
        // operation keeps its callbacks wired to this instance.
        if(!facebookPending && pzFacebookManagerV2.getInstance()!=null)
        {
            pzFacebookManagerV2.getInstance().setLoginListener(null, null);
            pzFacebookManagerV2.getInstance().setGraphPublishListener(null, null);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(inputDoneReceiver);
    }

    //endregion

    //region CLICK EVENTS

    //-------------------------------------------------------
    //	CLICK EVENTS
    //-------------------------------------------------------

    @OnClick(android.R.id.closeButton) @Nullable public void onCloseClick(View v)
    {
        finish();
    }

    //endregion

    //region VIEW & LAYOUT METHODS

    //-------------------------------------------------------
    //	VIEW & LAYOUT METHODS
    //-------------------------------------------------------
    public void buildInstaLayout(String imagePath)
    {
        // The built tree goes into fl_editorParent. photoView is added before previewImage, so the
        // frame preview draws above the photo.
        RelativeLayout viewsLayout = (RelativeLayout) findViewById(R.id.fl_editorParent);

        RelativeLayout instaMainLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams instaMainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        instaMainLayout.setLayoutParams(instaMainLayoutParams);

        ScrollView leScroller = new ScrollView(this);
        leScroller.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leScroller.setLayoutParams(containerLayoutParams);

        editorLayer = new RelativeLayout(this);
        editorLayer.setBackgroundColor(Color.parseColor("#000000"));
        RelativeLayout.LayoutParams editContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editorLayer.setLayoutParams(editContainerLayoutParams);

        previewImage = new ImageView(this);
        Picasso.with(this).load(R.mipmap.templtae01).config(Bitmap.Config.ARGB_8888).into(previewImage);
        RelativeLayout.LayoutParams pvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        previewImage.setLayoutParams(pvLayoutParams);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        photoView = new PhotoView(this);
        RelativeLayout.LayoutParams leImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(leImageLayoutParams);

        // These bound the getScale value that pzBitmapGenerationAsync uses to map the view back to
        // bitmap pixels.
        float maxZoom = 1.76f;
        float mediumZoom = 1.38f;
        photoView.setMaximumScale(maxZoom);
        photoView.setMediumScale(mediumZoom);

        int maxWidth = pzSharedEnumDefines.MAX_SIZE;
        int maxHeight = pzSharedEnumDefines.MAX_SIZE;

        photoView.setMaxWidth(maxWidth);
        photoView.setMaxHeight(maxHeight);

        photoView.setOnMatrixChangeListener(new MatrixChangeListener(this));
        try
        {
            System.gc();
            // Only paths containing ".jpg" are decoded. Any other path leaves the PhotoView empty,
            // and a later generation then ends in a load-failure snackbar.
            if(imagePath != null && imagePath.contains(".jpg"))
            {
                DecodeBitmapAsync asyncTask = new DecodeBitmapAsync(this);
                asyncTask.execute(imagePath);
            }
        }
        catch (OutOfMemoryError e)
        {
            showLoadFailure(true);
        }

        editorLayer.addView(photoView);
        editorLayer.addView(previewImage);
        instaMainLayout.addView(editorLayer);

        viewsLayout.addView(instaMainLayout);
    }


    final void showLoadFailure(boolean decodeFailure)
    {
        // true picks the decode-failure text, false the load-failure text.
        int resId = decodeFailure==true ? R.string.sb_imgEditor_decodeFailure : R.string.sb_imgEditor_loadFailure;
        if (overlay!=null && overlay.isAdded)
        {
            overlay.removeInputOverlay();
            selectedChannels.clear();
        }
        String errorMessage = getString(resId);
        ColorDrawable errorBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.ele_ButtonTwoDefaultBackground));

        showSnackbar(mView, errorMessage, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), errorBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));
    }


    /**
     * Each call steps through 90, 180, 270, 360 and then 0, so a full cycle takes five calls, and
     * 360 looks the same as 0.
     */
    public void rotateImage(View button)
    {
        if(rotation < 360)
        {
            rotation += 90;
        }
        else
        {
            rotation = 0;
        }
        if (photoView != null) photoView.setRotation(rotation);
    }


    @OnClick({R.id.idBtn_B1, R.id.idBtn_B2, R.id.idBtn_B3})
    public void onFrameClick(View view)
    {
        swapTag(view);
    }
    public void swapTag(View button)
    {
        // The tag must be the number that onCreate left behind. Values 1 to 3 pick a template; any
        // other number leaves id 0, which overlayResId then carries into pzBitmapGenerationAsync.
        // A non-numeric tag throws.
        String idTag = (String) ((ImageButton)button).getTag();
        int idResource = Integer.valueOf(idTag);
        int id = 0;
        switch (idResource)
        {
            case 1:
            {
                id = R.mipmap.templtae01;
                break;
            }
            case 2:
            {
                id = R.mipmap.templtae02;
                break;
            }
            case 3:
            {
                id = R.mipmap.templtae03;
                break;
            }
        }
        overlayResId = id;

        Picasso.with(this).load(id).config(Bitmap.Config.ARGB_8888).into(previewImage);
    }

    public void startPublish(View button)
    {
        // At least one channel must be selected; otherwise a snackbar asks for one.
        if (selectedChannels.size() > 0)
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            overlay.addInputOverlay(getResources().getString(R.string.pzSimpleYetEffective_inputHint), "Share");

        }
        else
        {
            String errorMessage = getString(R.string.sb_imgEditor_selectMin1Channel);
            ColorDrawable errorBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.ele_ButtonTwoDefaultBackground));

            showSnackbar(mView, errorMessage, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), errorBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));
        }
    }

    @OnClick({R.id.fl_btn_FB, R.id.fl_btn_twitter})
    public void onShareSelectClick(View view)
    {
        // Tag 1 maps to Facebook code 1 and tag 2 to Instagram code 3. The selected state is read
        // before it is flipped, so !selected means this click turns the channel on.
        int channel = Integer.parseInt(String.valueOf(view.getTag()));
        boolean selected = view.isSelected();
        view.setSelected(!selected);

        switch (channel)
        {
            case 1:

                if(!selected)
                {
                    selectedChannels.add(1);
                    ((ImageButton)view).setImageResource(R.drawable.fb_button_O);
                }
                else
                {
                    // Integer.valueOf removes the code value, not the element at index 1.
                    selectedChannels.remove(Integer.valueOf(1));
                    ((ImageButton)view).setImageResource(R.drawable.fb_button);
                }
                break;

            case 2:
                if(!selected)
                {
                    selectedChannels.add(3);
                    ((ImageButton)view).setImageResource(R.drawable.i_insta_button_O);
                }
                else
                {
                    selectedChannels.remove(Integer.valueOf(3));
                    ((ImageButton)view).setImageResource(R.drawable.i_insta_button);
                }
                break;
        }
    }

    /**
     * Works like startPublish, but the overlay's second argument is the hashtag hint string.
     * Nothing happens when overlay is null.
     */
    public void onSharePhoto(View view)
    {
        if (selectedChannels.size() > 0)
        {
            if(overlay!=null)
            {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                overlay.addInputOverlay(getResources().getString(R.string.pzSimpleYetEffective_inputHint), getString(R.string.ppShareView_shareInput_hashTag, "#DB16"));
            }
        }
        else
        {
            String errorMessage = getString(R.string.sb_imgEditor_selectMin1Channel);
            ColorDrawable errorBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.ele_ButtonTwoDefaultBackground));

            showSnackbar(mView, errorMessage, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), errorBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));

        }
    }

    public void prepareForShareActivity(View view)
    {
        if (selectedChannels.size() > 0)
        {

            try
            {
                System.gc();
                System.runFinalization();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Once set, the generated image goes to ShareGenerationListener and pzShareActivity
            // instead of publishTo. Nothing in this class resets it, so later generations in this
            // instance take the same route.
            generationListener = new ShareGenerationListener(this);
            // A null drawable makes the task report a load failure.
            BitmapDrawable bd = photoView != null ? (BitmapDrawable) photoView.getDrawable() : null;
            pzBitmapGenerationAsync asyncTask = new pzBitmapGenerationAsync(this);
            asyncTask.execute(bd);
        }
        else
        {
            String errorMessage = getString(R.string.sb_imgEditor_selectMin1Channel);
            ColorDrawable errorBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.ele_ButtonTwoDefaultBackground));

            showSnackbar(mView, errorMessage, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), errorBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));
        }
    }


    /**
     * This publish caller is assigned to the pzOverlay dialogs positive button.
     * From this dialog we want to call all saved share channels and publish this imageview bitmap with this text to them.
     *
     */
    public void publishTo(String text)
    {
        // Without a PhotoView there is no image, so the call goes straight to the error branch of
        // publishTo(String, Bitmap).
        if(photoView == null)
        {
            publishTo(text, null);
            return;
        }
        BitmapDrawable bd = (BitmapDrawable) photoView.getDrawable();
        // Stored for pzBitmapGenerationAsync.onPostExecute, which passes it back with the
        // generated bitmap.
        pendingText = text;

        try
        {
            System.gc();
            System.runFinalization();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        pzBitmapGenerationAsync asyncTask = new pzBitmapGenerationAsync(this);
        asyncTask.execute(bd);
    }

    public void publishTo(String text, Bitmap bitmap)
    {
        try
        {
            // An exception from the overlay is printed and ignored, so publishing still goes
            // ahead.
            overlay.showInputLoadOverlay();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if(bitmap != null)
        {
            // iterate over a copy, channels are removed from the list while publishing
            for(Integer channel : new ArrayList<>(selectedChannels))
            {
                switch (channel)
                {
                    // When logged in with publish_actions, the post goes out at once. Otherwise
                    // the caption and bitmap are kept with pendingAction POST, and
                    // facebookLoginCompleted sends them after login. Every path into the manager
                    // sets publishPending and facebookPending first.
                    case 1:
                        Bundle fbParams = new Bundle();
                        fbParams.putString("caption", text);
                        // facebookPublishCompleted also reads this bundle to decide on the success
                        // snackbar, then clears it.
                        pendingBundle = fbParams;


                        try
                        {
                            if(pzFacebookManagerV2.getInstance() == null)
                                pzFacebookManagerV2.initInstance(getApplicationContext());
                            if( pzFacebookManagerV2.getInstance() != null)
                            {
                                if(pzFacebookManagerV2.getInstance().isLoggedIn())
                                {
                                    publishPending = true;
                                    facebookPending = true;
                                    if (pzFacebookManagerV2.getInstance().hasPermission("publish_actions"))
                                    {
                                        pzFacebookManagerV2.getInstance().setGraphPublishListener(this, this);
                                        pzFacebookManagerV2.getInstance().doGraphPublishRequest(fbParams, bitmap);
                                    }
                                    else
                                    {
                                        pendingBitmap = bitmap;//So we can resume the photo after login.
                                        pendingAction = PendingAction.POST;
                                        pzFacebookManagerV2.getInstance().setLoginListener(this, this);
                                        pzFacebookManagerV2.getInstance().doLoginWithPublishPermission(this, Arrays.asList("publish_actions"));
                                    }
                                }
                                else
                                {
                                    publishPending = true;
                                    facebookPending = true;
                                    pendingAction = PendingAction.POST;
                                    pendingBitmap = bitmap;//So we can resume the photo after login.
                                    pzFacebookManagerV2.getInstance().setLoginListener(this, this);
                                    pzFacebookManagerV2.getInstance().doLoginWithPublishPermission(this, Arrays.asList("publish_actions"));
                                }
                            }
                            else
                            {
                                getClass().getSimpleName();
                            }

                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }


                        break;
                    case 3:
                        // Instagram leaves the selection at once, because its part is done when
                        // the share intent starts.
                        selectedChannels.remove(Integer.valueOf(3));

                        boolean isPackageExists;
                        Intent shareIntent;
                        String channelPackageName = "com.instagram.android";
                        isPackageExists = isPackageExists(channelPackageName);

                        // The folder is created with a ".nomedia" file, so the media scanner skips
                        // the temporary image. mkdir creates only the last folder level.
                        if (!instaDir.isDirectory())
                        {
                            instaDir.mkdir();
                            File noMedia = new File(instaDir, ".nomedia");
                            if (!noMedia.exists())
                            {
                                try
                                {
                                    noMedia.createNewFile();
                                } catch (Exception ex)
                                {
                                    ex.printStackTrace();

                                }
                            }
                        }
                        // A fixed name, so each share overwrites the previous temporary image.
                        File tempImageFile = new File(instaDir, "tmp_instagram.png");

                        try
                        {

                            // If writing fails, the error is printed and the intent below still
                            // points at the file.
                            FileOutputStream out = new FileOutputStream(tempImageFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();


                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        // The check runs against installed applications, and the intent is
                        // restricted to that package, so no chooser appears.
                        if (isPackageExists)
                        {
                            String message = text;
                            // The hashtag is appended unless already present: "Nice day" becomes
                            // "Nice day #DB16".
                            if (!message.contains("#DB16"))
                            {
                                message = message + " #DB16";
                            }

                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempImageFile));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                            shareIntent.setPackage(channelPackageName);

                            startActivity(shareIntent);
                        } else
                        {
                            overlay.addNoticeOverlay(getResources().getString(R.string.ppShareView_instaFailString));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 300);
                            if(!overlayPinned && !publishPending)
                                overlay.removeInputOverlay();
                        }
                        // publishPending here only reflects a Facebook branch that ran earlier in
                        // this loop. Whether the overlay stays open therefore depends on the order
                        // in which the codes were selected.
                        if(!overlayPinned && !publishPending)
                            overlay.removeInputOverlay();

                        break;
                    case 4:
                        // Cleared by GalleryUploadListener when it gets a non-null result.
                        galleryPending = true;
                        Bundle params = new Bundle();
                        params.putString("text", text);
                        // This upload address is the same string ShareGenerationListener passes as
                        // the gallery share link.
                        pzInfoManager.getInstance().doGalleryUpload(getString(R.string.pzdb_gallery_url), params, bitmap, new GalleryUploadListener(this));
                        break;
                }
            }
        }
        else
        {
            // A null bitmap shows a generic try-again snackbar and closes the overlay.
            String errorMessage = getString(R.string.sb_generic_tryAgainLater);
            ColorDrawable errorBackground = new ColorDrawable(getResources().getColor(R.color.ele_ButtonTwoDefaultBackground));

            showSnackbar(mView, errorMessage, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), errorBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));
            overlay.removeInputOverlay();
        }
    }

    public boolean isPackageExists(String targetPackage){
        List<ApplicationInfo> packages;
        PackageManager pm;
        boolean isPackageFound = false;

        pm = getPackageManager();
        // A linear scan of every installed application, stopping at the first package name that
        // matches.
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)) {
                isPackageFound = true;
                break;
            }
        }
        return  isPackageFound;
    }

    public void shareOn(View button)
    {
        // The tag holds the channel code as text; a non-numeric tag throws NumberFormatException.
        Button selectedButton = (Button) button;
        String b = selectedButton.getTag().toString();
        Integer shareChannel = Integer.parseInt(b);
        if(selectedButton.isSelected())
        {
            selectedButton.setSelected(false);
            // Deselecting removes entries equal to the code.
            for(int i = 0 ; i < selectedChannels.size(); i++)
            {
                Integer currentChannelOn  = selectedChannels.get(i);
                if(currentChannelOn.equals(shareChannel))
                {
                    selectedChannels.remove(i);
                }
            }
        }
        else
        {
            selectedButton.setSelected(true);
            // Selecting adds the code only when it is not already in the list.
            if(!selectedChannels.contains(shareChannel))
                selectedChannels.add(shareChannel);
        }
    }


    //endregion

    //region FACEBOOK CALLBACKS

    //-------------------------------------------------------
    //	FACEBOOK CALLBACKS
    //-------------------------------------------------------

    @Override public void facebookLoginCompleted(LoginResult loginResult)
    {
        // Any login result clears facebookPending. A pending POST is copied and reset to NONE
        // before it runs, so a repeated callback does not post twice.
        facebookPending = false;

        if(loginResult!=null)
        {
            if(loginResult.getAccessToken()!=null)
            {
                if (pendingAction != PendingAction.NONE)
                {
                    String p = String.valueOf(PendingAction.POST);
                    getClass().getSimpleName();

                    PendingAction tempPendingAction = pendingAction;
                    pendingAction = PendingAction.NONE;

                    if(tempPendingAction == PendingAction.POST)
                    {
                        if (pendingBundle != null)
                        {
                            // Posts the caption and image that publishTo saved before starting the
                            // login.
                            Bundle pending = pendingBundle;
                            if (pzFacebookManagerV2.getInstance() == null)
                                pzFacebookManagerV2.initInstance(getApplicationContext());
                            if( pzFacebookManagerV2.getInstance() != null)
                            {
                                pzFacebookManagerV2.getInstance().setGraphPublishListener(this, this);
                                pzFacebookManagerV2.getInstance().doGraphPublishRequest(pending, pendingBitmap);
                            }

                        }
                        else
                        {
                            // With no saved caption bundle there is nothing to post, so only the
                            // overlay is closed.
                            try
                            {
                                overlay.removeInputOverlay();
                            } catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                    }
                }
            }
        }
    }
    @Override public void facebookLoginCancelled()
    {
        // Cancelling clears both flags, so the gallery callback may show its own snackbar and
        // close the overlay.
        publishPending = false;
        facebookPending = false;
        try
        {
            overlay.removeInputOverlay();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    @Override public void facebookLoginError(FacebookException ex)
    {
        publishPending = false;
        facebookPending = false;
        ex.printStackTrace();
        String errorMessage = getString(R.string.pzBaseUsrAuthAFacebook_loginError);
        ColorDrawable errorBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.ele_ButtonTwoDefaultBackground));

        showSnackbar(mView, errorMessage, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), errorBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));
        overlay.removeInputOverlay();

    }

    @Override public void facebookPublishCompleted(Object postId)
    {
        // Flags are cleared first, so a GalleryUploadListener result arriving later sees
        // publishPending false and shows its own snackbar.
        publishPending = false;
        facebookPending = false;
        overlay.removeInputOverlay();
        if(postId != null)
        {
            if(postId instanceof Sharer.Result)
            {
                Sharer.Result result = (Sharer.Result) postId;
                if(result.getPostId() != null)
                {
                    JsonObject fbResponse = new JsonObject();
                    if(pendingBundle!=null)
                    {
                        fbResponse.add("caption", pendingBundle.getString("caption"));
                        pendingBundle = null;
                        publishPending = false;
                        // Shown only when no gallery upload is pending. Otherwise
                        // GalleryUploadListener, arriving later with publishPending now false,
                        // shows the gallery snackbar, so one snackbar appears for the pair.
                        if(!overlayPinned && !galleryPending)
                        {
                            String sharedOnChannels = getString(R.string.sb_imgEditor_sharedOn, "Facebook");
                            ColorDrawable successBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.ele_ButtonTwoDefaultBackground));
                            showSnackbar(mView, sharedOnChannels, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), successBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));
                            selectedChannels.remove(Integer.valueOf(1));
                        }
                    }
                }
            }

        }
        // The Facebook code leaves the selection whatever the outcome.
        selectedChannels.remove(Integer.valueOf(1));
    }

    @Override public void facebookPublishCancelled()
    {
        publishPending = false;
        facebookPending = false;
        try
        {
            overlay.removeInputOverlay();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override public void facebookPublishError(FacebookException ex)
    {
        publishPending = false;
        facebookPending = false;
        ex.printStackTrace();
        String errorMessage = getString(R.string.sb_imgEditor_failedToShareOn);
        ColorDrawable errorBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.ele_ButtonTwoDefaultBackground));

        showSnackbar(mView, errorMessage, ContextCompat.getColor(this, R.color.ele_ButtonTwoHighlightedText), errorBackground, getResources().getDimensionPixelOffset(R.dimen.badge_size));
        overlay.removeInputOverlay();

    }

    //endregion

    //region HELPER METHODS

    //-------------------------------------------------------
    //	HELPER METHODS
    //-------------------------------------------------------
    public void showSnackbar(final View view, final CharSequence message, final Integer textColor, final Drawable background, Integer padding)
    {
        // The short form never shows the OK action and uses the timed duration.
        showSnackbar(view, message, textColor, background, padding, false);
    }

    public void showSnackbar(final View view, final CharSequence message, final Integer textColor, final Drawable background, Integer padding, Boolean showFull)
    {
        // 0 is Snackbar.LENGTH_LONG. showFull makes the snackbar indefinite, with an OK action
        // that finishes the activity.
        int duration = 0;
        if(showFull)
            duration = Snackbar.LENGTH_INDEFINITE;
        Snackbar sb = Snackbar.make(view, message, duration);

        if(showFull)
        {
            sb.setActionTextColor(ContextCompat.getColor(this,R.color.ele_ButtonTwoHighlightedText));
            sb.setAction("OK", new View.OnClickListener() {
                @Override public void onClick(View v)
                {
                    finish();
                }
            });
        }

        View sbView = sb.getView();

        sbView.setBackground(background);

        // If no view has the snackbar_text id, the direct children of the snackbar view are
        // scanned and the last TextView is kept.
        TextView sbText = (TextView) sbView.findViewById(R.id.snackbar_text);
        if(sbText==null)
            for(int i = 0; i< ((ViewGroup)sbView).getChildCount(); i++)
                sbText = ((ViewGroup)sbView).getChildAt(i) instanceof TextView ? (TextView)((ViewGroup)sbView).getChildAt(i) : sbText;
        if(sbText != null)
        {

            sbText.setMaxLines(5);
            // The same padding goes on all four sides, and the text can wrap to five lines.
            sbText.setPadding(padding,padding,padding,padding);
            sbText.setTextColor(textColor);


        }
        sb.show();

    }


    //endregion

}

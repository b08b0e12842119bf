/*
 * Lets the user type a message and share it, together with an optional image attachment, to
 * Facebook, Instagram and a user gallery, each channel chosen through Intent extras. onCreate
 * reads the extras into fields, inflates the layout and binds its optional views. submitAndShare
 * then sends the typed text to each selected channel. When Facebook and Instagram are both chosen,
 * Instagram is held back by pendingInstagramShare until a Facebook publish callback arrives.
 * Facebook sharing may first need a login with publish permission, so the post parameters are kept
 * in pendingBundle and pendingAction and replayed from facebookLoginCompleted.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eclipsesource.json.JsonObject;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class pzShareActivity extends pzBaseActivity implements pzFacebookManagerV2.pzFacebookManagerV2LoginHandler, pzFacebookManagerV2.pzFacebookManagerV2PublishHandler {

    /**
     * Records what to do once a Facebook login finishes; facebookLoginCompleted acts on it and
     * resets it to NONE.
     */
    private enum PendingAction {
        NONE,
        OPEN,
        POST
    }

    /**
     * Intent extra keys read in onCreate; each key that is present overrides the matching field
     * default below, and absent keys leave the default.
     */
    public static final String SHARE_LAYOUT_ID = "pzShareLayout";
    public static final String SHARE_FONT_NAME = "pzPushFontName";
    public static final String SHARE_HINT_TEXT = "pzPushMessageText";
    public static final String SHARE_HASHTAG = "pzShareHashtag";
    public static final String SHARE_TEXT_COLOR = "pzPushTextColor";

    /**
     * Expects a String array whose entries are compared with the SHARE_FACEBOOK, SHARE_INSTAGRAM
     * and SHARE_USER_GALLERY values in submitAndShare.
     */
    public static final String SHARE_ON_CHANNEL = "pzShareOnChannels";

    /**
     * A serializable HashMap in which the "urlToShare" key becomes the Facebook "link" parameter
     * and the key 4 is the address the gallery upload goes to.
     */
    public static final String SHARE_URLS = "pzShareLinks";
    /**
     * Expects a File; onCreate decodes it into attachmentBitmap, and a value of any other type
     * leaves the attachment unset.
     */
    public static final String SHARE_ATTACHMENT = "pzShareAttachment";

    /**
     * Channel values matched against the entries of the SHARE_ON_CHANNEL array.
     */
    public static final String SHARE_FACEBOOK  = "facebookShare";
    public static final String SHARE_INSTAGRAM  = "instagramShare";
    public static final String SHARE_TWITTER   = "twitterShare";
    public static final String SHARE_USER_GALLERY   = "galleryShare";

    public static final String SHARE_VIEW_TITLE   = "shareViewTitle";
    /**
     * Expects a File naming the directory the Instagram PNG is written to; other types are
     * ignored.
     */
    public static final String SHARE_INSTA_DIR   = "pzShareInstaDir";

    /**
     * Colour and texts for the result snackbar; the shared text is formatted with the network
     * name, "Facebook" or "the user gallery".
     */
    public static final String SHARE_SNACKBAR_COLOR   = "pzShareSnackbarColor";
    public static final String SHARE_SNACKBAR_FAILED   = "pzShareSnackbarFailed";
    public static final String SHARE_SNACKBAR_SHARED   = "pzShareSnackbarShared";
    public static final String SHARE_SNACKBAR_NO_INSTA   = "pzShareSnackbarNoInsta";

    @Nullable @BindView(android.R.id.custom)
    RelativeLayout mLoadOverlay;
    @Nullable @BindView(android.R.id.edit)
    EditText mEditText;
    @Nullable @BindView(android.R.id.title)
    TextView mViewTitleTextView;

    /**
     * Default layout, replaced by the SHARE_LAYOUT_ID extra before setContentView runs.
     */
    private Integer layoutId = R.layout.activity_push_content;
    private Integer spareInteger = null;

    /**
     * Text colour of the result snackbar.
     */
    private Integer textColor = Color.BLACK;
    private String fontName = null;
    private String hintText = null;
    /**
     * Appended to the Instagram text unless the text already contains it.
     */
    private String hashtag = null;
    private List shareChannels = null;
    private HashMap shareLinks = null;
    /**
     * Decoded once in onCreate. Its presence picks "caption" or "message" for Facebook, picks the
     * photo or feed publish request, and supplies the image for Instagram and the gallery.
     */
    private Bitmap attachmentBitmap = null;
    private File instaDir = null;
    private int snackbarColor = Color.RED;
    private String snackbarFailedText = "Failed";
    private String snackbarSharedText = "Succes";
    private String snackbarNoInstaText = "No instagram!";

    /**
     * Set only when Facebook and Instagram are both selected. The Facebook login-cancel and
     * publish callbacks then start shareToInstagram.
     */
    private boolean pendingInstagramShare = false;

    private final String pendingActionKey = "com.nortavan.b2s.Decibel:PendingAction";
    /**
     * pendingAction and pendingBundle carry a Facebook post across the login round trip;
     * pendingBundle is written in shareToFacebook before any login starts.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private Bundle pendingBundle;

    /**
     * Both are set when a Facebook share starts; loginInProgress is cleared on login completion
     * and awaitingPublish on publish completion.
     */
    private boolean awaitingPublish = false;
    private boolean loginInProgress = false;

    /**
     * Reads every optional extra before setContentView, because the layout id itself may come from
     * the extras. Hint, title and close button are applied only after binding, since the views
     * exist only then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String viewTitle = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();

            if (b.containsKey(SHARE_LAYOUT_ID)) {
                layoutId = b.getInt(SHARE_LAYOUT_ID);
            }
            if (b.containsKey(SHARE_FONT_NAME)) {
                fontName = b.getString(SHARE_FONT_NAME);
            }
            if (b.containsKey(SHARE_HINT_TEXT)) {
                hintText = b.getString(SHARE_HINT_TEXT);
            }
            if (b.containsKey(SHARE_HASHTAG)) {
                hashtag = b.getString(SHARE_HASHTAG);
            }
            if (b.containsKey(SHARE_TEXT_COLOR)) {
                textColor = b.getInt(SHARE_TEXT_COLOR);
            }
            if (b.containsKey(SHARE_ON_CHANNEL)) {
                // Arrays.asList returns a fixed-size view of the extra's array, and the activity
                // only reads from it.
                shareChannels = Arrays.asList(b.getStringArray(SHARE_ON_CHANNEL));
            }
            if (b.containsKey(SHARE_URLS)) {
                shareLinks = (HashMap) b.getSerializable(SHARE_URLS);
            }
            if (b.containsKey(SHARE_ATTACHMENT)) {
                Object attachment = b.get(SHARE_ATTACHMENT);
                if(attachment instanceof File) {
                    // BitmapFactory.decodeFile returns null for an unreadable or undecodable file,
                    // which leaves attachmentBitmap null and sends Facebook down the message path.
                    attachmentBitmap = BitmapFactory.decodeFile(((File) attachment).getAbsolutePath());
                } else {
                    getClass().getSimpleName();
                }
            }
            if (b.containsKey(SHARE_INSTA_DIR)) {
                Object attachment = b.get(SHARE_INSTA_DIR);
                if(attachment instanceof File) {
                    instaDir = (File) attachment;
                } else {
                    getClass().getSimpleName();
                }
            }
            if (b.containsKey(SHARE_SNACKBAR_COLOR)) {
                snackbarColor = b.getInt(SHARE_SNACKBAR_COLOR);
            }
            if (b.containsKey(SHARE_SNACKBAR_FAILED)) {
                snackbarFailedText = b.getString(SHARE_SNACKBAR_FAILED);
            }
            if (b.containsKey(SHARE_SNACKBAR_SHARED)) {
                snackbarSharedText = b.getString(SHARE_SNACKBAR_SHARED);
            }
            if (b.containsKey(SHARE_SNACKBAR_NO_INSTA)) {
                snackbarNoInstaText = b.getString(SHARE_SNACKBAR_NO_INSTA);
            }
            if (b.containsKey(SHARE_VIEW_TITLE)) {
                viewTitle = b.getString(SHARE_VIEW_TITLE);
            }

        }

        setContentView(layoutId);
        // Must follow setContentView; binding looks the views up in the layout that was just
        // inflated.
        ButterKnife.bind(this);

        if (hintText != null && mEditText != null) {
            mEditText.setHint(hintText);
        }
        if (viewTitle != null && mViewTitleTextView != null) {
            mViewTitleTextView.setText(viewTitle);
        }

        // The close button is optional in the layout; when present it simply finishes the
        // activity.
        if (findViewById(android.R.id.closeButton) != null) {
            findViewById(android.R.id.closeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    /**
     * Forwards activity results to the Facebook manager so the login started in shareToFacebook
     * can report back through the login callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pzFacebookManagerV2.getInstance().handleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the keyboard, shows the overlay and sends the text to each selected channel; the View
     * parameter is not used. For example, with channels {facebook, instagram, galleryShare},
     * Facebook and the gallery upload start at once, and Instagram waits for the Facebook
     * callback. With {instagramShare} alone, Instagram starts at once.
     */
    public void submitAndShare(View v) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        // The overlay shown here is hidden again by shareToInstagram, the gallery upload's reply or
        // by the Facebook callbacks.
        if (shareChannels.size() > 0) {
            if (mLoadOverlay != null) {
                mLoadOverlay.setVisibility(View.VISIBLE);
            }
            if (shareChannels.contains(SHARE_FACEBOOK) && !shareChannels.contains(SHARE_INSTAGRAM)) {
                shareToFacebook();
            }

            if (shareChannels.contains(SHARE_INSTAGRAM) && !shareChannels.contains(SHARE_FACEBOOK)) {
                shareToInstagram();
            }

            if (shareChannels.contains(SHARE_FACEBOOK) && shareChannels.contains(SHARE_INSTAGRAM)) {
                pendingInstagramShare = true;
                shareToFacebook();
            }

            if (shareChannels.contains(SHARE_USER_GALLERY)) {
                shareToGallery();
            }
        }
    }

    /**
     * Writes the attachment as a PNG into instaDir and hands it with the typed text to the
     * Instagram app, or shows the no-Instagram snackbar when that app is not installed.
     */
    private void shareToInstagram() {

        // The .nomedia marker, created only together with a new directory, tells the Android media
        // scanner to skip the folder, so the temporary image does not appear in galleries.
        if (!instaDir.isDirectory()) {
            instaDir.mkdir();
            File noMedia = new File(instaDir, ".nomedia");
            if (!noMedia.exists()) {
                try{
                    noMedia.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Uses one fixed file name, so each share overwrites the previous image.
        File instaImg = new File(instaDir, "tmp_instagram.png");
        try {
            FileOutputStream out;
            out = new FileOutputStream(instaImg);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            attachmentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mEditText != null) {
            if (isPackageExists("com.instagram.android")) {

                String instaShareText = mEditText.getText().toString();
                // For example, text "Great run" with hashtag "#run" becomes "Great run #run"; if
                // the text already contains "#run", it is sent unchanged.
                if (hashtag != null && !instaShareText.contains(hashtag)) {
                    instaShareText += " " + hashtag;
                }

                // ACTION_SEND restricted to the Instagram package, so no app chooser appears; the
                // image goes as a file Uri in EXTRA_STREAM.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(instaImg));
                share.putExtra(Intent.EXTRA_TEXT, instaShareText);
                share.setPackage("com.instagram.android");

                startActivity(share);
            } else {
                showShareSnackbar(snackbarNoInstaText);
            }
            // The overlay is hidden inside the mEditText check, after the intent is started or the
            // snackbar is shown.
            if (mLoadOverlay != null) {
                mLoadOverlay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the text in a snackbar of snackbarColor with textColor and 10 dp padding (20 px at
     * density 2.0). With a network name the text is a format string that names it. A failure,
     * the formatting included, is ignored.
     */
    private void showShareSnackbar(String text, Object... network) {
        try {
            // For example, shared text "Shared on %s" with network "Facebook" gives "Shared on
            // Facebook"; the failed text is passed without arguments and shown as it is.
            String message = network.length > 0 ? String.format(text, network) : text;
            showSnackbar(findViewById(android.R.id.content), message, null, textColor, new ColorDrawable(snackbarColor), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), null);
        } catch (Exception e) {

        }
    }

    /**
     * Uploads the attachment with the typed text to the gallery link (SHARE_URLS key 4) through
     * pzInfoManager. The reply hides the overlay and shows the shared or failed snackbar.
     */
    private void shareToGallery() {
        Bundle params = new Bundle();
        // The text is trimmed, and it is empty when the layout has no edit field.
        params.putString("text", mEditText != null ? mEditText.getText().toString().trim() : "");
        pzInfoManager.getInstance().doGalleryUpload((String) shareLinks.get(4), params, attachmentBitmap, new pzInfoManager.pzGalleryUploadHandler() {
            @Override
            public void onGalleryUploadCompleted(JsonObject result) {
                // The upload counts as shared only when "status" is present, is a JSON boolean and
                // is true; a missing, non-boolean or false status shows the failed text.
                boolean shared = result.get("status") != null && result.get("status").isBoolean() && result.get("status").asBoolean();
                if (shared) {
                    showShareSnackbar(snackbarSharedText, "the user gallery");
                } else {
                    showShareSnackbar(snackbarFailedText);
                }
                if (mLoadOverlay != null) {
                    mLoadOverlay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the Graph parameters from the typed text, then either publishes at once or starts a
     * login with publish permission, after which facebookLoginCompleted replays the parameters.
     */
    private void shareToFacebook(){

        if (mEditText != null) {

            Bundle params = new Bundle();
            String shareText = mEditText.getText().toString().trim();

            // With an image the text goes out as the photo caption; without one it is the feed
            // message.
            if (attachmentBitmap != null) {
                params.putString("caption", shareText);
            } else {
                params.putString("message", shareText);
            }

            if (shareLinks != null && shareLinks.containsKey("urlToShare")) {
                params.putString("link", (String) shareLinks.get("urlToShare"));
            }

            // Kept before any branch so that facebookLoginCompleted can replay it and
            // facebookPublishCompleted can read its caption.
            pendingBundle = params;

            try {
                // Creates the manager singleton on first use with the application context, so it
                // does not hold on to this activity.
                if (pzFacebookManagerV2.getInstance() == null) {
                    pzFacebookManagerV2.initInstance(getApplicationContext());
                }

                if (pzFacebookManagerV2.getInstance() != null) {

                    if (pzFacebookManagerV2.getInstance().isLoggedIn()) {
                        awaitingPublish = true;
                        loginInProgress = true;

                        // Already logged in with publish_actions: the publish listener is
                        // registered first, so this activity receives the result of the request
                        // sent next.
                        if (pzFacebookManagerV2.getInstance().hasPermission("publish_actions")) {
                            // NO need to login/authenticate anymore.
                            pzFacebookManagerV2.getInstance().setGraphPublishListener(this, this);

                            if (attachmentBitmap != null) {
                                pzFacebookManagerV2.getInstance().doGraphPublishRequest(params, attachmentBitmap);
                            } else {
                                // Without an attachment the message is posted to the user's own
                                // feed through the "/me/feed" Graph path.
                                pzFacebookManagerV2.getInstance().doGraphPublishRequest("/me/feed", params);
                            }
                        } else {
                            // We need to authenticate !!!
                            pendingAction = PendingAction.POST;
                            pzFacebookManagerV2.getInstance().setLoginListener(this, this);
                            pzFacebookManagerV2.getInstance().doLoginWithPublishPermission(this, Arrays.asList("publish_actions"));
                        }
                    } else {
                        // We need to authenticate !!!
                        awaitingPublish = true;
                        loginInProgress = true;
                        pendingAction = PendingAction.POST;
                        pzFacebookManagerV2.getInstance().setLoginListener(this, this);
                        pzFacebookManagerV2.getInstance().doLoginWithPublishPermission(this, Arrays.asList("publish_actions"));
                    }
                } else {
                    getClass().getSimpleName();
                }
            } catch (Exception getMan) {
                getMan.printStackTrace();
            }

        }
    }

    /**
     * Continues a deferred post only when the login returned an access token and a pending action
     * was recorded.
     */
    @Override
    public void facebookLoginCompleted(LoginResult loginResult) {
        loginInProgress = false;
        if (loginResult != null && loginResult.getAccessToken() != null) {
            if (String.valueOf(PendingAction.POST) != null && pendingAction != PendingAction.NONE) {
                getClass().getSimpleName();

                PendingAction previouslyPendingAction = pendingAction;
                // Reset before publishing, so a repeated login callback finds NONE and cannot post
                // a second time.
                pendingAction = PendingAction.NONE;

                if (previouslyPendingAction == PendingAction.POST && pendingBundle != null) {

                    Bundle params = pendingBundle;
                    if (pzFacebookManagerV2.getInstance() == null) {
                        pzFacebookManagerV2.initInstance(getApplicationContext());
                    }

                    if (pzFacebookManagerV2.getInstance() != null) {
                        pzFacebookManagerV2.getInstance().setGraphPublishListener(this, this);
                        pzFacebookManagerV2.getInstance().doGraphPublishRequest(params, attachmentBitmap);
                    }
                }
            }
        }
    }

    /**
     * Starts the deferred Instagram share even though Facebook was skipped, then hides the
     * overlay.
     */
    @Override
    public void facebookLoginCancelled() {
        if (pendingInstagramShare) {
            shareToInstagram();
        }
        if (mLoadOverlay != null) {
            mLoadOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void facebookLoginError(FacebookException e) {
        e.printStackTrace();

        if (mLoadOverlay != null) {
            mLoadOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the publish as successful only for a Sharer.Result with a non-null post id; with an
     * image, pendingBundle must also still be set. On success pendingBundle is cleared and the
     * shared snackbar is shown. In the image case the deferred Instagram share starts too. The
     * overlay is hidden whatever the result.
     */
    @Override
    public void facebookPublishCompleted(Object result) {
        awaitingPublish = false;

        if (result != null) {
            if (attachmentBitmap != null) {
                if (result instanceof Sharer.Result && ((Sharer.Result) result).getPostId() != null) {
                    if (pendingBundle != null) {

                        JsonObject fbObj = new JsonObject();
                        fbObj.add("caption", pendingBundle.getString("caption"));

                        pendingBundle = null;
                        awaitingPublish = false;

                        showShareSnackbar(snackbarSharedText, "Facebook");

                        if (pendingInstagramShare) {
                            shareToInstagram();
                            pendingInstagramShare = false;
                        }

                    }
                }
            } else {
                if (result instanceof Sharer.Result && ((Sharer.Result) result).getPostId() != null) {
                    pendingBundle = null;
                    awaitingPublish = false;

                    showShareSnackbar(snackbarSharedText, "Facebook");
                }
            }
        }

        if (mLoadOverlay != null) {
            mLoadOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled publish still lets the deferred Instagram share run, and the flag is cleared so
     * it runs once.
     */
    @Override
    public void facebookPublishCancelled() {
        if (pendingInstagramShare) {
            shareToInstagram();
            pendingInstagramShare = false;
        }
        if (mLoadOverlay != null) {
            mLoadOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failed snackbar, then runs the deferred Instagram share once and hides the
     * overlay.
     */
    @Override
    public void facebookPublishError(FacebookException e) {
        e.printStackTrace();
        showShareSnackbar(snackbarFailedText);

        if (pendingInstagramShare) {
            shareToInstagram();
            pendingInstagramShare = false;
        }
        if (mLoadOverlay != null) {
            mLoadOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every installed application for an exact package name match and stops at the first
     * hit; flags 0 requests no extra metadata.
     */
    public boolean isPackageExists(String targetPackage){
        boolean foundPackage = false;
        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                foundPackage = true;
                break;
            }
        }

        return foundPackage;
    }

}

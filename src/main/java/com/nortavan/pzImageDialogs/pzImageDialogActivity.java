/*
 * Shows one image full screen, with an optional title panel above it and an optional description
 * panel below it; the image can be zoomed once loaded, and links in the description open in a web
 * view or an email chooser. onCreate reads every setting from intent extras keyed by
 * pzImageDialogsEnums, picks one image source and hands loading to Picasso. Each load callback
 * then either hides the progress bar and attaches PhotoViewAttacher, or finishes the activity on
 * error. The nested listeners and runnables share the activity's handlers and tap flag: showing
 * the UI schedules an auto-hide after 4.5 s, and a tap while it is shown hides it at once and
 * ignores further taps for 3 s. Clicks on description links come back through onClick(String).
 */
package com.nortavan.pzImageDialogs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.IntegerRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortavan.generic.utils.DialogClickSpan.OnClickListener;
import com.nortavan.generic.utils.pzTextUtils;
import com.nortavan.pzImageDialogs.util.SystemUiHider;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewActivity;
import com.nortavan.pzsharedlibrary.common.dialogs.pzWebviewDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

import static com.nortavan.pzImageDialogs.pzImageDialogsEnums.*;

/**
 * Implements the span click listener so that the converted description links call back into
 * onClick with their URL.
 */
public class pzImageDialogActivity extends pzBaseActivity implements OnClickListener {

    SystemUiHider uiHider;
    /**
     * Set only when a title extra is present; InfoPanelVisibilityListener animates both panels
     * only when this is true.
     */
    Boolean hasTitle = false;
    View topInfoView;
    View bottomInfoView;
    private String title;
    private String description;
    private File imageFile;
    private Integer imageResource;
    /**
     * Default link colour, replaced when IMAGE_LINK_COLOR is given; it is also passed on to the
     * web view dialog.
     */
    private Integer linkColor = Color.parseColor("#ff33b5e5");
    private Integer textColor = Color.WHITE;
    private Integer titleColor = Color.WHITE;
    /**
     * Held as Object and passed unchanged to pzWebviewDialog; a nav bar colour extra replaces it
     * with a ColorDrawable of that colour.
     */
    private Object navBarBackground = new ColorDrawable(Color.BLACK);
    private int navBarTitleColor = Color.WHITE;
    private String imageUrl;
    private PhotoViewAttacher photoAttacher;
    private String imageSource;
    ProgressBar progressBar;
    private boolean useWebActivity = false;
    /**
     * Layout for pzWebViewActivity; 0 means none was given, which keeps links in the dialog even
     * when useWebActivity is true.
     */
    @IntegerRes
    private int webActivityLayout = 0;
    private View contentView;
    private ImageView imageView;
    private Typeface typeface = Typeface.SANS_SERIF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAsFullscreenActivity(true, true, false);

        setContentView(R.layout.activity_image_dialog);

        contentView = findViewById(R.id.image_dialog_content_view);
        imageView = (ImageView) findViewById(R.id.image_dialog_image_view);
        progressBar = (ProgressBar) findViewById(R.id.image_dialog_progress_bar);
        topInfoView = findViewById(R.id.image_dialog_top_info);
        bottomInfoView = findViewById(R.id.image_dialog_bottom_info);

        // Every extra is optional; with no extras at all, neither info panel is hidden and no
        // image source is set, so nothing is loaded.
        if (getIntent() != null && getIntent().getExtras() != null) {

            Bundle extras = getIntent().getExtras();

            if (extras.getString(IMAGE_URL) != null) {
                imageUrl = extras.getString(IMAGE_URL);
            }
            // Checked with get() so that a missing key is told apart from getInt's default of 0.
            if (extras.get(IMAGE_RESOURCE) != null) {
                imageResource = extras.getInt(IMAGE_RESOURCE);
            }
            if (extras.get(IMAGE_FILE_PATH) != null) {
                imageFile = new File(extras.getString(IMAGE_FILE_PATH));
            }
            // The panel for a missing text is hidden right away, before the image loads.
            if (extras.get(IMAGE_DESC) != null) {
                description = extras.getString(IMAGE_DESC);
            }
            else{
                bottomInfoView.setVisibility(View.GONE);
            }

            if (extras.get(IMAGE_TITLE) != null) {
                title = extras.getString(IMAGE_TITLE);
                hasTitle = true;
            } else {
                topInfoView.setVisibility(View.GONE);
            }
            // Chooses pzWebViewActivity over the dialog for links; onClick also needs a nonzero
            // layout before it takes that path.
            if (extras.get(WEB_USE_ACTIVITY) != null) {
                useWebActivity = extras.getBoolean(WEB_USE_ACTIVITY);
            }
            if (extras.get(WEB_ACTIVITY_LAYOUT) != null) {
                webActivityLayout = extras.getInt(WEB_ACTIVITY_LAYOUT);
            }
            // Each colour extra accepts either a string, which is upper-cased and parsed by
            // Color.parseColor (this throws IllegalArgumentException if it cannot parse it), or an
            // int colour; a value of any other type keeps the current colour.
            if (extras.get(IMAGE_LINK_COLOR) != null) {
                Integer temp = this.linkColor;
                if (extras.get(IMAGE_LINK_COLOR) instanceof String) {
                    temp = Color.parseColor(extras.getString(IMAGE_LINK_COLOR).toUpperCase());
                } else if (extras.get(IMAGE_LINK_COLOR) instanceof Integer) {
                    temp = extras.getInt(IMAGE_LINK_COLOR);
                }
                this.linkColor = temp;
            }

            if (extras.get(IMAGE_TEXT_COLOR) != null) {
                Integer temp = this.textColor;
                if (extras.get(IMAGE_TEXT_COLOR) instanceof String) {
                    temp = Color.parseColor(extras.getString(IMAGE_TEXT_COLOR).toUpperCase());
                } else if (extras.get(IMAGE_TEXT_COLOR) instanceof Integer) {
                    temp = extras.getInt(IMAGE_TEXT_COLOR);
                }
                this.textColor = temp;
            }
            if (extras.get(IMAGE_TITLE_COLOR) != null) {
                Integer temp = this.titleColor;
                if (extras.get(IMAGE_TITLE_COLOR) instanceof String) {
                    temp = Color.parseColor(extras.getString(IMAGE_TITLE_COLOR).toUpperCase());
                } else if (extras.get(IMAGE_TITLE_COLOR) instanceof Integer) {
                    temp = extras.getInt(IMAGE_TITLE_COLOR);
                }
                this.titleColor = temp;
            }
            // temp starts as null here, so a value that is neither a string nor an int keeps the
            // default black drawable instead of replacing it.
            if (extras.get(WEB_NAVIGATION_BAR) != null) {
                Integer temp = null;
                if (extras.get(WEB_NAVIGATION_BAR) instanceof String) {
                    temp = Color.parseColor(extras.getString(WEB_NAVIGATION_BAR).toUpperCase());
                } else if (extras.get(WEB_NAVIGATION_BAR) instanceof Integer) {
                    temp = extras.getInt(WEB_NAVIGATION_BAR);
                }
                if (temp != null){
                    navBarBackground = new ColorDrawable(temp);
                }
            }
            if (extras.get(WEB_TITLE_COLOR) != null) {
                int temp = this.navBarTitleColor;
                if (extras.get(WEB_TITLE_COLOR) instanceof String) {
                    temp = Color.parseColor(extras.getString(WEB_TITLE_COLOR).toUpperCase());
                } else if (extras.get(WEB_TITLE_COLOR) instanceof Integer) {
                    temp = extras.getInt(WEB_TITLE_COLOR);
                }
                this.navBarTitleColor = temp;
            }
            // The source name decides which mention and hashtag links the description gets and
            // which symbols onClick strips from clicked URLs.
            if (extras.get(IMAGE_SOURCE) != null) {
                imageSource = extras.getString(IMAGE_SOURCE);
            }

        }
        // setup() runs before the listener is attached; after that, every visibility change goes
        // to InfoPanelVisibilityListener.
        uiHider = SystemUiHider.getInstance(this, contentView, 6);
        uiHider.setup();
        uiHider.setOnVisibilityChangeListener(new InfoPanelVisibilityListener(this));
        // Sources are tried in a fixed order: a non-empty URL string, then a resource id, then a
        // file path, and only the first one present is loaded. A URL that does not start with
        // "http" is treated as a local path and loaded only when external storage is mounted;
        // otherwise nothing loads and the progress bar stays visible.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            if (imageUrl.startsWith("http")) {
                Picasso.with(this).load(imageUrl).into(imageView, new UrlLoadCallback(this));
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(imageUrl);
                // Local images decode as RGB_565, two bytes per pixel instead of four, with no
                // alpha channel.
                Picasso.with(this)
                        .load(file).config(Bitmap.Config.RGB_565).into(imageView, new PathLoadCallback(this));
            }
        } else if (imageResource != null) {
            Picasso.with(this)
                    .load(this.imageResource).config(Bitmap.Config.RGB_565).into(imageView, new ResourceLoadCallback(this));
        } else if (imageFile != null) {
            Picasso.with(this)
                    .load(imageFile).config(Bitmap.Config.RGB_565).into(imageView, new FileLoadCallback(this));
        }
        if (description != null) {
            TextView descView = (TextView) bottomInfoView.findViewById(R.id.image_dialog_description_label);
            descView.setTypeface(typeface);
            if (descView != null) {
                // The two characters backslash and n in the text become HTML line breaks before
                // parsing, so an escaped newline in the extra shows as a real line break.
                descView.setText(Html.fromHtml(description.replace("\\n", "<br>")));
                descView.setMovementMethod(LinkMovementMethod.getInstance());
                descView.setLinksClickable(true);
                // For the three source names matched here, ignoring case, pzTextUtils links
                // mentions and hashtags to that service's profile and hashtag base URLs; any other
                // name gets no extra links.
                if (imageSource != null) {
                    if (imageSource.equalsIgnoreCase("twitter")) {
                        pzTextUtils.setupLink(descView, true, true, true, "http://www.twitter.com/", "http://www.twitter.com/search/");
                    } else if (imageSource.equalsIgnoreCase("facebook")) {
                        pzTextUtils.setupLink(descView, true, true, true, "http://www.facebook.com/", "http://www.facebook.com/hashtag/");
                    } else if (imageSource.equalsIgnoreCase("instagram")) {
                        pzTextUtils.setupLink(descView, true, true, true, "http://www.instagram.com/", "http://www.instagram.com/explore/tags/");
                    }
                }

                // Each URLSpan is then swapped, via URLSpanConverter, for a bold, underlined span
                // in linkColor, with this activity as its click listener so that clicks reach
                // onClick.
                Map<String, Object> spanStyles = new HashMap<>();
                spanStyles.put("color", linkColor);
                Map<String, Boolean> clickableSpanStyles = new HashMap<>();
                clickableSpanStyles.put("bold", true);
                clickableSpanStyles.put("underline", true);
                descView.setText(pzTextUtils.replaceAll((Spanned) descView.getText(), URLSpan.class, new pzTextUtils.URLSpanConverter(clickableSpanStyles, this), spanStyles));
                if (this.textColor != null) {
                    descView.setTextColor(this.textColor);
                }

            }
        }
        if (title != null) {
            TextView titleView = (TextView) topInfoView.findViewById(R.id.image_dialog_title_label);
            if (titleView != null) {
                titleView.setText(title);
                if (this.titleColor != null) {
                    titleView.setTextColor(this.titleColor);
                }
            }
        }
    }

    /**
     * Called by each load callback only after a successful load, so zooming and tap handling start
     * only once an image is showing.
     */
    public void setupPhotoAttacher() {
        photoAttacher = new PhotoViewAttacher(imageView);
        photoAttacher.setOnViewTapListener(new ImageTapListener(this));
    }
    /**
     * tapLocked is set by a tap that hides the UI and is cleared by resetTapRunnable 3 s later;
     * while it is set, taps are ignored.
     */
    boolean tapLocked = false;
    Handler tapHandler = new Handler();
    Runnable resetTapRunnable = new ResetTapRunnable(this);
    View.OnTouchListener touchListener = new AutoHideTouchListener(this);

    /**
     * Shared by the visibility, touch and tap listeners; each removes hideRunnable before posting
     * it again, so at most one hide is pending.
     */
    Handler hideHandler = new Handler();
    Runnable hideRunnable = new HideUiRunnable(this);
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    /**
     * Strips symbols from the clicked URL according to the source, then opens http URLs, after
     * encoding their last path piece, in a web view; mailto links open an email chooser, and
     * anything else is ignored.
     */
    @Override
    public void onClick(final String url1) {
        String url = url1;
        // A "facebook" source drops '#', "twitter" drops '@' and "instagram" drops both; names
        // match ignoring case, and any other source leaves the URL unchanged.
        if (imageSource != null) {
            if (imageSource.equalsIgnoreCase("facebook")) {
                url = url1.replace("#", "");
            }
            if (imageSource.equalsIgnoreCase("twitter")) {
                // the hashtag's '#' is encoded with the last path piece below
                url = url1.replace("@", "");
            }
            if (imageSource.equalsIgnoreCase("instagram")) {
                url = url1.replace("@", "");
                url = url.replace("#", "");
            }
        }

        // Only the piece after the last "/" is URL-encoded and the rest is rejoined unchanged; for
        // example, a last piece "#tag" becomes "%23tag" and "a b" becomes "a+b". If anything here
        // throws, url keeps its value from before encoding.
        if (url.startsWith("http")) {
            try {
                String[] tempPieces = url.split("/");
                String encodedQueryPiece = URLEncoder.encode(tempPieces[tempPieces.length - 1], "UTF-8");
                List<String> tempList = Arrays.asList(tempPieces);
                List<String> tempList2 = new ArrayList<>();
                for (String piece : tempList) {
                    tempList2.add(piece);
                }
                tempList2.remove(tempList2.size() - 1);
                String newUrl = String.format("%s/%s", TextUtils.join("/", tempList2), encodedQueryPiece);
                url = newUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The web activity needs a layout, so it is used only when both the flag and a nonzero
            // layout were given; otherwise a fullscreen pzWebviewDialog opens, styled with
            // linkColor and the nav bar settings.
            if (useWebActivity && webActivityLayout != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("pzWebViewLayoutResource", webActivityLayout);
                bundle.putString("pzWebViewUrlToOpen", url);
                bundle.putString("pzWebViewSSLError", getString(R.string.ssl_general_error));
                bundle.putString("pzWebViewGeneralError", getString(R.string.web_general_error));

                Intent newIntent = new Intent(this, pzWebViewActivity.class);
                newIntent.putExtras(bundle);

                startActivity(newIntent);

            } else {
                pzWebviewDialog mWebViewDialog = new pzWebviewDialog(this, R.style.pzImageDialogFullscreenThemeNoActionBar, R.layout.dialog_webview, ContextCompat.getColor(this, android.R.color.black), linkColor, navBarBackground, navBarTitleColor);
                mWebViewDialog.setUrl(url);

                mWebViewDialog.show();
            }

        } else if (url.startsWith("mailto:")) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            // The text after "mailto:" becomes the single recipient.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{url.split("mailto:")[1]});
            try {
                // If no app can handle the chooser, the exception is caught and a toast is shown
                // instead.
                startActivity(Intent.createChooser(emailIntent, "Send this mail using:"));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (url.startsWith("tel:")) {
            // Phone links are not handled.
        }
    }

    /**
     * The four load callbacks differ only in which source they serve: on success they hide the
     * progress bar and enable zoom, and on error they close the activity.
     */
    static class UrlLoadCallback implements Callback {
        final pzImageDialogActivity activity;

        UrlLoadCallback(final pzImageDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            activity.progressBar.setVisibility(View.GONE);
            this.activity.setupPhotoAttacher();
        }

        @Override
        public void onError() {
            this.activity.finish();
        }
    }

    /**
     * Same handling as UrlLoadCallback, used for local paths given in the URL extra.
     */
    static class PathLoadCallback implements Callback {
        final pzImageDialogActivity activity;

        PathLoadCallback(pzImageDialogActivity roleImageFullSizeActivity)
        {
            activity = roleImageFullSizeActivity;
        }

        @Override
        public void onSuccess()
        {
            activity.progressBar.setVisibility(View.GONE);
            activity.setupPhotoAttacher();
        }

        @Override
        public void onError()
        {
            activity.finish();
        }
    }

    /**
     * Same handling, used for a drawable resource id.
     */
    static class ResourceLoadCallback implements Callback {
        final pzImageDialogActivity activity;

        ResourceLoadCallback(pzImageDialogActivity roleImageFullSizeActivity)
        {
            activity = roleImageFullSizeActivity;
        }

        @Override
        public void onSuccess()
        {
            activity.progressBar.setVisibility(View.GONE);
            activity.setupPhotoAttacher();
        }

        @Override
        public void onError()
        {
            activity.finish();
        }
    }

    /**
     * Same handling, used for the file path extra.
     */
    static class FileLoadCallback implements Callback {
        final pzImageDialogActivity activity;

        FileLoadCallback(pzImageDialogActivity roleImageFullSizeActivity)
        {
            activity = roleImageFullSizeActivity;
        }

        @Override
        public void onSuccess()
        {
            activity.progressBar.setVisibility(View.GONE);
            activity.setupPhotoAttacher();
        }

        @Override
        public void onError()
        {
            activity.finish();
        }
    }

    /**
     * Clears the tap lock; it is posted 3 s after a tap hides the UI.
     */
    static class ResetTapRunnable implements Runnable {
        final pzImageDialogActivity activity;

        ResetTapRunnable(final pzImageDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.tapLocked = false;
        }
    }

    static class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {
        final pzImageDialogActivity activity;

        ImageTapListener(final pzImageDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onViewTap(final View view, final float x, final float y) {
            // A locked tap does nothing. A tap while the UI is shown cancels any pending hide,
            // hides the UI at once with a delay of 0, and locks taps for 3 s, replacing any
            // earlier unlock. A tap while the UI is hidden shows it.
            if (!activity.tapLocked) {
                if (activity.uiHider.isVisible()) {
                    activity.tapLocked = true;
                    activity.hideHandler.removeCallbacks(activity.hideRunnable);
                    activity.hideHandler.postDelayed(activity.hideRunnable, 0);
                    activity.tapHandler.removeCallbacks(activity.resetTapRunnable);
                    activity.tapHandler.postDelayed(activity.resetTapRunnable, 3000);
                    return;
                }
                activity.uiHider.show();
            }
        }
    }

    static class InfoPanelVisibilityListener implements SystemUiHider.OnVisibilityChangeListener {
        int topInfoHeight;
        int bottomInfoHeight;
        int animDuration;
        final pzImageDialogActivity activity;

        InfoPanelVisibilityListener(final pzImageDialogActivity activity) {
            this.topInfoHeight = 0;
            this.bottomInfoHeight = 0;
            this.animDuration = 0;
            this.activity = activity;
        }

        @Override
        public void onVisibilityChange(final boolean visible) {
            // Heights are read on the first change, not in onCreate, because views have no size
            // before layout; a stored 0 counts as not yet measured, so it is read again on the
            // next change.
            if (this.topInfoHeight == 0 && activity.topInfoView != null) {
                this.topInfoHeight = activity.topInfoView.getHeight();
            }
            if (this.bottomInfoHeight == 0 && activity.bottomInfoView != null) {
                this.bottomInfoHeight = activity.bottomInfoView.getHeight();
            }
            if (this.animDuration == 0) {
                this.animDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
            }
            // Hiding slides the top panel up by its own height and the bottom panel down by its
            // own, both fading to alpha 0; showing returns them to offset 0 and alpha 1 over the
            // platform's short animation time.
            if (activity.topInfoView != null && activity.hasTitle) {
                activity.topInfoView.animate().translationY((float) (visible ? 0 : (-this.topInfoHeight))).alpha((float) (visible ? 1 : 0)).setDuration((long) this.animDuration);
            }
            if (activity.bottomInfoView != null && activity.hasTitle) {
                activity.bottomInfoView.animate().translationY((float) (visible ? 0 : this.bottomInfoHeight)).alpha((float) (visible ? 1 : 0)).setDuration((long) this.animDuration);
            }
            // Each show restarts the 4.5 s auto-hide countdown.
            if (visible) {
                activity.hideHandler.removeCallbacks(activity.hideRunnable);
                activity.hideHandler.postDelayed(activity.hideRunnable, 4500);
            }
        }
    }

    static class AutoHideTouchListener implements View.OnTouchListener {
        final pzImageDialogActivity activity;

        AutoHideTouchListener(final pzImageDialogActivity activity) {
            this.activity = activity;
        }

        /**
         * Each touch restarts the 4.5 s countdown; returning false leaves the event for other
         * handlers.
         */
        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            activity.hideHandler.removeCallbacks(activity.hideRunnable);
            activity.hideHandler.postDelayed(activity.hideRunnable, 4500);
            return false;
        }
    }

    /**
     * Runs on hideHandler to hide the UI, either after the auto-hide delay or at once after a tap.
     */
    static class HideUiRunnable implements Runnable {
        final pzImageDialogActivity activity;

        HideUiRunnable(final pzImageDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.uiHider.hide();
        }
    }
}

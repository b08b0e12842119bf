/*
 * Shows a web page in a full-screen dialog with back, forward and reload controls, an optional
 * swipe-to-refresh layout and a progress bar. Every constructor overload ends in the ten-argument
 * one. Callers set the URL and, if they want, a WebViewClient, then call show. The first show runs
 * onCreate, which finds views by framework ids, picks a client, loads the URL and applies colors;
 * show then sizes the window to the display. The nested NormalWebViewClient passes page events
 * back into the dialog's views to switch the navigation buttons, the progress bar and the title.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortavan.pzsharedlibrary.common.utils.pzUtil;
import com.nortavan.pzsharedlibrary.common.utils.pzWebViewClients;

public class pzWebviewDialog extends Dialog implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * onCreate fills these views by framework ids, so the supplied layout must use those ids.
     * NormalWebViewClient reads and updates them directly through its dialog reference.
     */
    WebView webView;
    TextView titleView;
    ImageButton backButton, forwardButton;
    SwipeRefreshLayout swipeLayout;
    ProgressBar progressBar;
    private ImageButton reloadButton;

    private Context context;
    private Integer layoutResId;
    private String url;

    /**
     * These defaults apply when the matching constructor argument is null. background is the
     * exception: the main constructor assigns it even when it is null, which replaces black.
     */
    private int swipeColorOne = Color.GREEN;
    private int swipeColorTwo = Color.RED;
    private int tintColor = Color.WHITE;
    private Object background = Color.BLACK;
    private Typeface typeface = null;
    private RelativeLayout rootLayout;

    /**
     * A client set through setWebViewClient; when it is non-null it overrides the automatic choice
     * in onCreate.
     */
    private WebViewClient webViewClient;

    /**
     * These are passed unchanged to pzWebViewClients.pzWebClient when that client is built.
     */
    private String clientArgOne, clientArgTwo;

    /**
     * Every other overload reaches this constructor. Null swipe colors or a null tint keep the
     * field defaults, while background and typeface are stored as given. A null background makes
     * onCreate leave the root layout's background as it is.
     */
    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId, @Nullable Integer swipeColorOne, @Nullable Integer swipeColorTwo,@Nullable Object background,@Nullable Integer tintColor, @Nullable Typeface typeface, @Nullable String clientArgOne, @Nullable String clientArgTwo){
        super(context, themeResId);
        this.context = context;
        this.layoutResId = layoutResId;

        if (swipeColorOne != null) this.swipeColorOne =  swipeColorOne;
        if (swipeColorTwo != null) this.swipeColorTwo = swipeColorTwo;
        this.background =background;
        if(tintColor != null) this.tintColor = tintColor;
        this.typeface = typeface;

        this.clientArgOne = clientArgOne;
        this.clientArgTwo = clientArgTwo;
    }

    /**
     * Trace of how this overload resolves. The two nulls select the five-argument overload, which
     * passes a null background. That overload's extra null selects the Typeface form over the int
     * tint form, which then reaches the main constructor with null tint, typeface, background and
     * client arguments. The result uses green and red swipe colors and a white tint.
     */
    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId){
        this(context, themeResId, layoutResId, null, null);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId, Integer swipeColorOne, Integer swipeColorTwo){
        this(context, themeResId, layoutResId, swipeColorOne, swipeColorTwo, null);
    }

    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId, Integer swipeColorOne, Integer swipeColorTwo,Object background){
        this(context, themeResId, layoutResId, swipeColorOne, swipeColorTwo,background, null);
    }

    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId, Integer swipeColorOne, Integer swipeColorTwo,Object background, int tintColor){
        this(context, themeResId, layoutResId, swipeColorOne, swipeColorTwo,background,tintColor, null,null);
    }
    /**
     * Boxes the int tint and passes a null typeface on to the main constructor.
     */
    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId, Integer swipeColorOne, Integer swipeColorTwo,Object background, int tintColor, String clientArgOne, String clientArgTwo){
        this(context, themeResId, layoutResId, swipeColorOne, swipeColorTwo,background,Integer.valueOf(tintColor),null,clientArgOne, clientArgTwo);
    }


    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId, Integer swipeColorOne, Integer swipeColorTwo,Object background, Typeface typeface){
        this(context, themeResId, layoutResId, swipeColorOne, swipeColorTwo,background,typeface,null,null);
    }
    /**
     * Passes a null tint, so the tint stays white.
     */
    public pzWebviewDialog(Context context, Integer themeResId, Integer layoutResId, Integer swipeColorOne, Integer swipeColorTwo,Object background, Typeface typeface, String clientArgOne, String clientArgTwo){
        this(context, themeResId, layoutResId, swipeColorOne, swipeColorTwo,background,null, typeface, clientArgOne, clientArgTwo);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so setUrl and setWebViewClient must be called before
        // then to take effect.
        setContentView(layoutResId);
        rootLayout = findViewById(android.R.id.tabhost);
        titleView = findViewById(android.R.id.title);
        backButton = findViewById(android.R.id.button1);
        forwardButton = findViewById(android.R.id.button2);
        reloadButton = findViewById(android.R.id.button3);
        webView = findViewById(android.R.id.tabcontent);
        swipeLayout = findViewById(android.R.id.custom);
        progressBar = findViewById(android.R.id.progress);

        if (webView != null) {

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            Activity act = null;
            // The client is chosen in this order: an explicitly set client comes first. Otherwise
            // pzWebClient is used when an Activity is available from the context or the owner
            // activity. NormalWebViewClient is used only when neither exists.
            if(webViewClient != null){
                webView.setWebViewClient(webViewClient);
            }else {
                if (context instanceof Activity) act = (Activity) context;
                else if (getOwnerActivity() != null) act = getOwnerActivity();

                if (act != null) {
                    pzWebViewClients.pzWebClient webViewClient = new pzWebViewClients.pzWebClient(act, findViewById(android.R.id.content), progressBar, backButton, forwardButton, clientArgOne, clientArgTwo);
                    webView.setWebViewClient(webViewClient);
                } else {
                    webView.setWebViewClient(new NormalWebViewClient(this));
                }
            }
            // url is null unless setUrl was called beforehand.
            webView.loadUrl(url);
        }

        // Both navigation buttons start disabled and dimmed to 0.7 alpha. They are used without a
        // null check, so the layout must contain button1 and button2. The page clients enable them
        // as the history allows.
        forwardButton.setEnabled(false);
        forwardButton.setAlpha(.7f);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });

        backButton.setEnabled(false);
        backButton.setAlpha(.7f);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });

        // Pulling down calls onRefresh, which reloads the page.
        if (swipeLayout != null) {
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeColors(swipeColorOne, swipeColorTwo);
        }


         // background is checked first as a Drawable, then as an Integer color. Anything else,
         // including null, only prints a message.
         if (rootLayout != null) {
            if (background instanceof Drawable) {
                pzUtil.setBackground(rootLayout, (Drawable) background);

            } else if (background instanceof  Integer) {
                rootLayout.setBackgroundColor((Integer) background);
            } else System.out.println("Not an Drawable or a Color, using default colors..");
        }


        if(titleView != null) {
            titleView.setTextColor(tintColor);
        }

        backButton.setColorFilter(tintColor);
        forwardButton.setColorFilter(tintColor);

        // titleView is not null-checked here, so passing a typeface requires the layout to contain
        // a title view.
        if(typeface != null) titleView.setTypeface(typeface);

        if(reloadButton != null){
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(webView != null) webView.reload();
                }
            });
        }


        // The fullscreen flag hides the status bar and match-parent fills the screen. show later
        // replaces these sizes with measured pixel sizes.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onRefresh() {
        if(webView != null) webView.reload();
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setWebViewClient(WebViewClient webViewClient){
        this.webViewClient = webViewClient;
    }

    @Override
    public void show() {
        super.show();

        // Uses the context given to the constructor, not the owner activity, to get the window
        // service.
        WindowManager service = ((WindowManager)context.getSystemService( Context.WINDOW_SERVICE));
        WindowManager.LayoutParams params;

        int swidth = 0, sheight = 0;
        // Width comes from the default display: through getWidth on API levels above 8, and
        // through getSize otherwise.
        if (Build.VERSION.SDK_INT > 8) {
            swidth = service.getDefaultDisplay().getWidth();
            sheight = service.getDefaultDisplay().getHeight();
        }else {
            android.graphics.Point size = new android.graphics.Point();
            service.getDefaultDisplay().getSize(size);
            swidth = size.x;
            sheight = size.y;
        }
        params = new WindowManager.LayoutParams();

        // Copying the current attributes keeps the fullscreen flag and other settings, so only
        // width and height change.
        params.copyFrom(this.getWindow().getAttributes());
        params.width = swidth;

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height read above is replaced with heightPixels from getMetrics on the window's own
        // display.
        sheight = metrics.heightPixels;
        this.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        params.height = sheight;

        this.getWindow().setAttributes(params);

    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    /**
     * WebViewClient used when no Activity is available. It keeps navigation inside the dialog and
     * copies page events onto the dialog's views.
     */
    public static class NormalWebViewClient extends WebViewClient{
        final pzWebviewDialog dialog;
        /**
         * loadState records whether the latest event was a page start or a URL override.
         * onPageFinished hides the progress bar only after a start.
         */
        private final int startedState = 1, overrideState = 2;
        private int loadState;
        public NormalWebViewClient(pzWebviewDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL in the same view keeps link navigation inside
            // this WebView instead of passing it elsewhere.
            loadState = overrideState;
            view.loadUrl(url);
            return true;
        }

        /**
         * Request-based variant that the platform calls from API 24. It behaves the same as the
         * string overload.
         */
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            loadState = overrideState;
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadState = startedState;
            // While a swipe refresh is already spinning, the progress bar stays hidden, so only
            // one indicator shows.
            if(dialog.progressBar == null) return;
            if(dialog.swipeLayout != null){
                if(!dialog.swipeLayout.isRefreshing()) dialog.progressBar.setVisibility(View.VISIBLE);
            }else dialog.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // After each page the buttons follow the WebView history. A button is enabled at full
            // alpha when a step is possible, and disabled and dimmed to 0.7 otherwise.
            if (view.canGoBack()) {
                dialog.backButton.setEnabled(true);
                dialog.backButton.setAlpha(1.0f);
            } else {
                dialog.backButton.setEnabled(false);
                dialog.backButton.setAlpha(.7f);
            }

            if (view.canGoForward()) {
                dialog.forwardButton.setEnabled(true);
                dialog.forwardButton.setAlpha(1.0f);
            } else {
                dialog.forwardButton.setEnabled(false);
                dialog.forwardButton.setAlpha(.7f);
            }


            // Ends any pull-to-refresh spinner through pzUtil, which is given swipeLayout as it
            // is, possibly null.
            pzUtil.setSwipeLayoutRefreshing(dialog.swipeLayout, false);
            // Trace of a link tap: the tap sets overrideState, then the new load's onPageStarted
            // sets startedState, so the bar is hidden here. If a page finishes with overrideState
            // still set, the bar is left as it is.
            if(loadState == startedState && dialog.progressBar != null) dialog.progressBar.setVisibility(ProgressBar.INVISIBLE);
            try {
                // The title comes from the loaded page. Any exception is caught and printed, so
                // the button and progress updates above have already been applied.
                if(dialog.titleView != null) dialog.titleView.setText(view.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

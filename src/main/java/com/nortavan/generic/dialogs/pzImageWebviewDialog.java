/*
 * Shows a web page in a dialog with back and forward buttons, pull-to-refresh and a progress bar.
 * Callers set the URL and, optionally, a WebViewClient before the dialog is first shown, because
 * onCreate reads both while it builds the views and starts loading. Without a custom client, the
 * inner NormalWebViewClient is used. NormalWebViewClient and onRefresh share the view fields: page
 * events toggle the navigation buttons and hide the loading indicators, and a swipe reloads the
 * page. show stretches the window to the display width and to the display height minus the action
 * bar height plus 50 pixels.
 */
package com.nortavan.generic.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class pzImageWebviewDialog extends Dialog implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    private String url;
    /**
     * Unboxed by setContentView, so a null layout id throws at creation.
     */
    private Integer layoutResId;
    private WebView webView;
    private WebViewClient webViewClient;
    ImageButton backButton;
    ImageButton forwardButton;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    /**
     * Default swipe-refresh colours, replaced only by the five-argument constructor.
     */
    private int refreshColor1 = Color.GREEN;
    private int refreshColor2 = Color.RED;

    public pzImageWebviewDialog(Context context, Integer themeId, Integer layoutId)
    {
        super(context, themeId);
        this.context = context;
        this.layoutResId = layoutId;
    }

    /**
     * The colour arguments are unboxed into int fields, so passing null throws here.
     */
    public pzImageWebviewDialog(Context context, Integer themeId, Integer layoutId, Integer refreshcolor1, Integer refreshcolor2)
    {
        super(context, themeId);
        this.context = context;
        this.layoutResId = layoutId;
        this.refreshColor1 = refreshcolor1;
        this.refreshColor2 = refreshcolor2;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        // The layout must provide these framework ids with matching view types; a missing view
        // leads to a null pointer and a wrong type to a cast error.
        backButton = (ImageButton)findViewById(android.R.id.button1);
        forwardButton = (ImageButton)findViewById(android.R.id.button2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { webView.goBack(); }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { webView.goForward(); }
        });

        webView = (WebView)findViewById(android.R.id.tabcontent);
        refreshLayout = (SwipeRefreshLayout)findViewById(android.R.id.custom);
        progressBar = (ProgressBar)findViewById(android.R.id.progress);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // A custom client fully replaces NormalWebViewClient, so page events then no longer update
        // the buttons, the progress bar or the refresh spinner.
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        else {
            webView.setWebViewClient(new NormalWebViewClient());
        }

        webView.loadUrl(url);

        // Both buttons start disabled and dimmed to 0.7 alpha until onPageFinished finds history
        // in that direction.
        forwardButton.setEnabled(false);
        forwardButton.setAlpha(0.7f);
        backButton.setEnabled(false);
        backButton.setAlpha(0.7f);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(this.refreshColor1, this.refreshColor2);

    }

    @Override
    public void onRefresh() {
        // Reloading triggers onPageStarted again; because the layout is already refreshing, the
        // progress bar stays hidden and onPageFinished later stops the spinner.
        webView.reload();
    }


    public class NormalWebViewClient extends WebViewClient {

        /**
         * Tracks whether the latest event was a page start or a URL override; it is read only in
         * onPageFinished.
         */
        private final int pageStartedState = 1;
        private final int urlOverrideState = 2;
        private int pageLoadState;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Marks the load as overridden; the onPageStarted for the new URL sets it back to
            // started.
            pageLoadState = urlOverrideState;
            view.loadUrl(url);
            // Returning true means the app handled the URL, which here means loading it in this
            // same view.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            pageLoadState = pageStartedState;

            // A swipe refresh already shows its spinner, so the progress bar appears only for
            // other loads.
            if (!refreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }



        @Override
        public void onPageFinished(WebView view, String url) {

            if (view.canGoBack()) {
                backButton.setEnabled(true);
                backButton.setAlpha(1.0f);

            } else {
                backButton.setEnabled(false);
                backButton.setAlpha(0.7f);
            }

            if (view.canGoForward()) {
                forwardButton.setEnabled(true);
                forwardButton.setAlpha(1.0f);
            } else {
                forwardButton.setEnabled(false);
                forwardButton.setAlpha(0.7f);
            }

            // Once the started page has finished loading, hide the loading indicators
            if (pageLoadState == pageStartedState) {
                // Skipped when an override came after the last page start, so the indicators stay
                // up until the redirected page finishes.
                progressBar.setVisibility(View.INVISIBLE);
                refreshLayout.setRefreshing(false);
            }

        }

    }


    /**
     * Read only in onCreate, so it must be set before the dialog is first shown for it to take
     * effect.
     */
    public void setUrl(String url) {
        this.url = url;
    }
    public void setWebViewClient(WebViewClient webViewClient) { this.webViewClient = webViewClient; }

    @Override
    public void show() {
        super.show();

        android.view.WindowManager.LayoutParams lpWindow =
                new android.view.WindowManager.LayoutParams();

        Point windowSize = new Point();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(windowSize);

        // Stays 0 when the theme is missing, lacks actionBarSize, or resolving it throws.
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (this.context.getTheme() != null) {
            try {
                if (this.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, this.context.getResources().getDisplayMetrics());
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Copying the current attributes first means only the width and height change.
            lpWindow.copyFrom(this.getWindow().getAttributes());
            lpWindow.width = windowSize.x;
            // For a 1080x1920 display with a 168-pixel action bar, the window becomes 1080 wide
            // and 1920 - 168 + 50 = 1802 high.
            lpWindow.height = windowSize.y - actionBarHeight + 50;

            this.getWindow().setAttributes(lpWindow);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        // Only delegates to Dialog.dismiss; the WebView is neither stopped nor destroyed here.
        super.dismiss();
    }

}

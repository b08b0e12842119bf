/*
 * Handles a WebView's callbacks so that every link opens in the same view and the load state shows
 * on optional widgets. A page start shows the progress bar. A finished page hides the bar and sets
 * the back and forward buttons from the view's history. Either error callback hides the bar and
 * shows a long Snackbar with its configured text. Widgets and texts are set once in the
 * constructor and only read afterwards, and pzChromeClient keeps WebChromeClient's default
 * behaviour.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

/**
 * The WebView clients of pzWebViewActivity and pzWebviewDialog.
 */
public class pzWebViewClients {

    /**
     * Keeps links in the view, shows progress while a page loads, enables back and forward from the
     * history, and shows the general or SSL error text on rootView. Any view but the activity may
     * be null.
     */
    public static class pzWebClient extends WebViewClient {
        /**
         * Needed by showError, which checks isFinishing() and looks up the content view here when
         * rootView is null.
         */
        private final Activity activity;
        private final View rootView;
        private final ProgressBar progress;
        /**
         * Buttons are dimmed and disabled, never hidden, when history gives no step in their
         * direction.
         */
        private final ImageButton back, forward;
        /**
         * A null text turns that kind of error off, because showError returns at once on null.
         */
        private final String generalError, sslError;

        public pzWebClient(Activity activity, View rootView, ProgressBar progress, ImageButton back, ImageButton forward, String generalError, String sslError) {
            this.activity = activity;
            this.rootView = rootView;
            this.progress = progress;
            this.back = back;
            this.forward = forward;
            this.generalError = generalError;
            this.sslError = sslError;
        }

        /**
         * Loading the URL here and returning true keeps navigation inside this view instead of
         * handing the link to another app. Platforms before API 24 call this String overload.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Called from API 24 on; it does the same as the String overload with the request's URL.
         */
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progress != null) progress.setVisibility(View.VISIBLE);
        }

        /**
         * The buttons are refreshed only here, after each finished page, so they follow the
         * history including the page just loaded. Example: after one link from the first page,
         * canGoBack is true and canGoForward is false, so back is enabled at full opacity and
         * forward stays disabled at 0.7.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progress != null) progress.setVisibility(View.INVISIBLE);
            enable(back, view.canGoBack());
            enable(forward, view.canGoForward());
        }

        /**
         * The code, description and failing URL are ignored: the user sees only the fixed
         * generalError text, and the buttons keep their last state.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (progress != null) progress.setVisibility(View.INVISIBLE);
            showError(generalError);
        }

        /**
         * The page is not loaded over a connection that fails its certificate check.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The handler must get either cancel or proceed, because the load waits for that
            // decision.
            handler.cancel();
            if (progress != null) progress.setVisibility(View.INVISIBLE);
            showError(sslError);
        }

        /**
         * A null button is skipped, so layouts without navigation buttons work. Otherwise alpha
         * becomes 1.0 when enabled and 0.7 when disabled.
         */
        private void enable(ImageButton button, boolean enabled) {
            if (button != null) {
                button.setEnabled(enabled);
                button.setAlpha(enabled ? 1.0f : .7f);
            }
        }

        /**
         * Nothing is shown if there is no text or the activity is finishing. Without a rootView
         * the activity's content view holds the Snackbar, and if that is missing too nothing is
         * shown.
         */
        private void showError(String message) {
            if (message == null || activity.isFinishing()) return;
            View view = rootView != null ? rootView : activity.findViewById(android.R.id.content);
            if (view != null) Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Adds no overrides, so progress, titles and JavaScript dialogs keep WebChromeClient's
     * defaults.
     */
    public static class pzChromeClient extends WebChromeClient {
    }
}

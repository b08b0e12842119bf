/*
 * Shows one web page inside an in-app browser screen whose layout is chosen by the caller.
 * onCreate reads the URL, layout, error texts and status bar colour from the intent extras (keys
 * in pzWebViewEnums), inflates the layout, has ButterKnife bind the views, then configures and
 * loads the WebView. The back, forward, refresh and close buttons reach the click methods below
 * through pzWebViewActivity_ViewBinding.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.pzsharedlibrary.common.utils.pzUtil;
import com.nortavan.pzsharedlibrary.common.utils.pzWebViewClients;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class pzWebViewActivity extends pzBaseActivity {
    /**
     * Layout resource id from the LAYOUT_RESOURCE extra; stays 0 when that extra or the whole
     * bundle is missing, and onCreate then throws.
     */
    private int layoutResource;
    private String urlToOpen;
    private String generalError;
    private String sslError;
    /**
     * A colour resource id, not a colour value; black unless STATUSBAR_COLOR is given.
     */
    private int statusBarColor = android.R.color.black;

    @Nullable
    @BindView(android.R.id.closeButton)
    View mCloseButton;

    @BindView(android.R.id.progress) SmoothProgressBar mProgressBar;
    @BindView(android.R.id.tabcontent) WebView mWebView;
    @BindView(android.R.id.button2) ImageButton mBackButton;
    @BindView(android.R.id.button1) ImageButton mForwardButton;
    @BindView(android.R.id.button3) ImageButton mRefreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getExtras() != null){
            layoutResource = getIntent().getExtras().getInt(pzWebViewEnums.LAYOUT_RESOURCE, 0);
            generalError = getIntent().getExtras().getString(pzWebViewEnums.GENERAL_ERROR);
            sslError = getIntent().getExtras().getString(pzWebViewEnums.SSL_ERROR);
            urlToOpen = getIntent().getExtras().getString(pzWebViewEnums.URL_TO_OPEN);
            statusBarColor = getIntent().getExtras().getInt(pzWebViewEnums.STATUSBAR_COLOR, android.R.color.black);
        }

        if(layoutResource == 0){
            throw new NullPointerException("Layout resource not set, please make sure LAYOUT_RESOURCE has been added to your intent extras");
        }

        setContentView(layoutResource);
        // Must follow setContentView: the binding looks views up in the inflated layout and fails
        // if a required one is missing.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(android.R.id.widget_frame);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }

        // When offline or without a URL, the WebView stays empty and unconfigured, but the status
        // bar colour below is still applied.
        if(pzUtil.isOnline(this) && urlToOpen != null){
            pzWebViewClients.pzWebClient webClient = new pzWebViewClients.pzWebClient(this, findViewById(android.R.id.content), mProgressBar, mBackButton, mForwardButton, generalError, sslError);
            mWebView.setWebViewClient(webClient);
            mWebView.setWebChromeClient(new pzWebViewClients.pzChromeClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Scripts run but cannot open windows by themselves; content and file access,
            // including from file URLs, stays off.
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            mWebView.getSettings().setAllowContentAccess(false);
            mWebView.getSettings().setAllowFileAccess(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
            mWebView.loadUrl(urlToOpen);
        }

        setStatusBarColorIfPossible(statusBarColor);
    }

    @OnClick({android.R.id.button1, android.R.id.button2})
    public void onNavigationClick(View view){
        // button1 steps forward and button2 back in the WebView history; the forward and back
        // listeners both land here.
        switch (view.getId()){
            case android.R.id.button1:
                mWebView.goForward();
                break;
            case android.R.id.button2:
                mWebView.goBack();
                break;
            default:
        }
    }

    @OnClick(android.R.id.button3)
    public void onRefreshClick(View view){
        mWebView.reload();
    }

    @Nullable
    @OnClick(android.R.id.closeButton)
    public void onCloseClick(View view){
        finish();
    }
}

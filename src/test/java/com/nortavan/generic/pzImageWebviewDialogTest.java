/*
 * Drives the image web-view dialog inside a Robolectric activity. It shows the dialog for a URL,
 * then fires the web client's page-start and page-finish callbacks by hand through ShadowWebView.
 * It checks that the progress view and button1 follow those callbacks, and that the dialog's
 * refresh callback reloads the page.
 */
package com.nortavan.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.nortavan.generic.dialogs.pzImageWebviewDialog;
import com.nortavan.pzsharedlibrary.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class pzImageWebviewDialogTest {

    @Test
    public void loadsItsUrlAndReloadsOnPull() {
        // setup() takes the activity through create, start and resume, so it has a window that can
        // host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pzImageWebviewDialog dialog = new pzImageWebviewDialog(activity, android.R.style.Theme_Black_NoTitleBar, R.layout.dialog_webview);
        dialog.setUrl("http://127.0.0.1:9/page");
        dialog.show();
        // The WebView is looked up under the framework id tabcontent after show(), once the
        // dialog's layout is in place.
        WebView web = (WebView) dialog.findViewById(android.R.id.tabcontent);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:9/page", shadow.getLastLoadedUrl());
        // No page callback has run yet, so button1 is expected to be disabled.
        assertFalse(dialog.findViewById(android.R.id.button1).isEnabled());

        // The shadow WebView loads nothing, so the test calls the dialog's registered client
        // directly.
        shadow.getWebViewClient().onPageStarted(web, "http://127.0.0.1:9/page", null);
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.progress).getVisibility());
        // Two history entries are pushed before onPageFinished; after it, button1 is expected to
        // be enabled and the progress view hidden.
        shadow.pushEntryToHistory("http://127.0.0.1:9/first");
        shadow.pushEntryToHistory("http://127.0.0.1:9/page");
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/page");
        assertTrue(dialog.findViewById(android.R.id.button1).isEnabled());
        assertEquals(View.INVISIBLE, dialog.findViewById(android.R.id.progress).getVisibility());

        // The dialog is cast to SwipeRefreshLayout's listener. Counting from the current reload
        // total keeps the check independent of any earlier reloads, and onRefresh must add exactly
        // one.
        int reloads = shadow.getReloadInvocations();
        ((SwipeRefreshLayout.OnRefreshListener) dialog).onRefresh();
        assertEquals(reloads + 1, shadow.getReloadInvocations());
    }
}

/*
 * Runs pzImageDialogActivity end to end. Each test writes a small PNG to the cache directory and
 * launches the activity with its path plus optional title, description, source and web extras. It
 * waits for the image to load, then checks the info panels, the links built from the description,
 * and the tap that hides and shows the panels. Native graphics mode lets the bitmap be encoded and
 * decoded for real. The main looper is idled by hand so that posted callbacks and animations run
 * before each check.
 */
package com.nortavan.pzImageDialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.nortavan.generic.utils.DialogClickSpan;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewActivity;
import com.nortavan.pzsharedlibrary.common.dialogs.pzWebviewDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class pzImageDialogActivityTest {

    /**
     * Polls until the progress bar leaves VISIBLE or the activity finishes, for at most 100 rounds
     * of 20 ms (about 2 s). If loading never ends, it returns anyway and the later assertions
     * fail.
     */
    private ActivityController<pzImageDialogActivity> open(Intent intent) {
        ActivityController<pzImageDialogActivity> c = Robolectric.buildActivity(pzImageDialogActivity.class, intent).setup();
        // Picasso decodes on its own thread and answers on the main looper.
        for (int i = 0; i < 100 && c.get().findViewById(R.id.image_dialog_progress_bar).getVisibility() == View.VISIBLE && !c.get().isFinishing(); i++) {
            // An interrupt is ignored, because the round count already bounds the wait.
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c;
    }

    /**
     * Writes a blank 40x30 ARGB image under one fixed name, so each call overwrites the same file;
     * PNG is lossless, so the quality of 100 has no effect. The intent carries only the path, and
     * callers chain further extras onto it.
     */
    private Intent withImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(RuntimeEnvironment.getApplication(), pzImageDialogActivity.class)
                .putExtra(pzImageDialogsEnums.IMAGE_FILE_PATH, file.getPath());
    }

    @Test
    public void showsTheImageWithItsTitleAndDescription() throws Exception {
        pzImageDialogActivity a = open(withImage().putExtra(pzImageDialogsEnums.IMAGE_TITLE, "Main stage")
                .putExtra(pzImageDialogsEnums.IMAGE_DESC, "Sunset <b>set</b>")).get();
        // A GONE progress bar shows loading has ended. The description is read as HTML, so
        // "<b>set</b>" is shown as plain "set".
        assertEquals(View.GONE, a.findViewById(R.id.image_dialog_progress_bar).getVisibility());
        assertEquals("Main stage", ((TextView) a.findViewById(R.id.image_dialog_title_label)).getText().toString());
        assertEquals("Sunset set", ((TextView) a.findViewById(R.id.image_dialog_description_label)).getText().toString());

        // With neither title nor description, both info panels are expected to be GONE.
        pzImageDialogActivity bare = open(withImage()).get();
        assertEquals(View.GONE, bare.findViewById(R.id.image_dialog_top_info).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.image_dialog_bottom_info).getVisibility());

    }

    /**
     * Returns the which-th DialogClickSpan of the description, in the order getSpans reports them.
     */
    private DialogClickSpan link(pzImageDialogActivity a, int which) {
        TextView desc = (TextView) a.findViewById(R.id.image_dialog_description_label);
        Spanned text = (Spanned) desc.getText();
        return text.getSpans(0, text.length(), DialogClickSpan.class)[which];
    }

    @Test
    public void aDescriptionLinkOpensTheWebView() throws Exception {
        // With source "twitter", the @mention and #tag are expected to become links: the mention
        // points to the profile URL, and the tag points to a search URL with # encoded as %23.
        // WEB_USE_ACTIVITY routes each click to pzWebViewActivity, with the URL in the
        // pzWebViewUrlToOpen extra.
        Intent intent = withImage().putExtra(pzImageDialogsEnums.IMAGE_TITLE, "t")
                .putExtra(pzImageDialogsEnums.IMAGE_DESC, "by @stagecrew #dunestage")
                .putExtra(pzImageDialogsEnums.IMAGE_SOURCE, "twitter")
                .putExtra(pzImageDialogsEnums.WEB_USE_ACTIVITY, true)
                .putExtra(pzImageDialogsEnums.WEB_ACTIVITY_LAYOUT, com.nortavan.pzsharedlibrary.common.R.layout.dialog_webview);
        pzImageDialogActivity a = open(intent).get();
        link(a, 0).onClick(null);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(pzWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.twitter.com/stagecrew", started.getStringExtra("pzWebViewUrlToOpen"));
        link(a, 1).onClick(null);
        assertEquals("http://www.twitter.com/search/%23dunestage", shadowOf(a).getNextStartedActivity().getStringExtra("pzWebViewUrlToOpen"));

        // Without WEB_USE_ACTIVITY, clicking an anchor link is expected to show a pzWebviewDialog
        // rather than start an activity.
        pzImageDialogActivity b = open(withImage().putExtra(pzImageDialogsEnums.IMAGE_DESC, "<a href=\"http://127.0.0.1/Page\">x</a>")).get();
        link(b, 0).onClick(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof pzWebviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapHidesAndShowsThePanels() throws Exception {
        pzImageDialogActivity a = open(withImage().putExtra(pzImageDialogsEnums.IMAGE_TITLE, "t")
                .putExtra(pzImageDialogsEnums.IMAGE_DESC, "d")).get();
        View content = a.findViewById(R.id.image_dialog_content_view);
        // The tap listener is built directly on the activity and given a tap at (1,1) on the
        // content view.
        pzImageDialogActivity.ImageTapListener tap = new pzImageDialogActivity.ImageTapListener(a);
        tap.onViewTap(content, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // the system answers the hide request as Android does
        content.dispatchSystemUiVisibilityChanged(content.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // uiHider is read directly: after the hide it reports not visible, and the top panel's
        // alpha has reached 0.
        assertFalse(a.uiHider.isVisible());
        assertEquals(0f, a.findViewById(R.id.image_dialog_top_info).getAlpha(), 0.01f);

        // Advancing the clock by 3000 ms lets the fade and any delayed work finish. The second tap
        // must then make the panels visible again at full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        tap.onViewTap(content, 1, 1);
        content.dispatchSystemUiVisibilityChanged(content.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.uiHider.isVisible());
        assertEquals(1f, a.findViewById(R.id.image_dialog_bottom_info).getAlpha(), 0.01f);
    }
}

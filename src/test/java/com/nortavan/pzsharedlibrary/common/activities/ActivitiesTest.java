/*
 * Drives the library's two activities under Robolectric: pzVideoStreamActivity, which shows either
 * a VideoView or a YouTube view depending on the intent extra it gets, and pzWebViewActivity,
 * whose WebView, navigation buttons and error snackbars are read back through shadows. Callbacks
 * that a real player or page would fire are invoked directly on the listeners and clients the
 * activities registered. The main looper is idled wherever the activity posts work, so each
 * assertion sees settled state.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortavan.pzsharedlibrary.common.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Builds an intent for the video activity carrying a single string extra; the key used (URL or
     * YouTube id) decides which of the two views the activity keeps visible.
     */
    private static Intent video(String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), pzVideoStreamActivity.class).putExtra(key, value);
    }

    @Test
    public void videoPlaysItsUrlWithControlsAndClosesAtTheEnd() throws Exception {
        // setup() runs create, start and resume, so the VideoView already holds its URI and
        // controller when the shadow is read.
        pzVideoStreamActivity a = Robolectric.buildActivity(pzVideoStreamActivity.class, video(pzVideoStreamActivity.VIDEO_URL, "http://127.0.0.1:9/clip.mp4")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.screen_video_view));
        assertEquals("http://127.0.0.1:9/clip.mp4", video.getVideoURIString());
        assertEquals(View.GONE, a.findViewById(R.id.screen_youtube_view).getVisibility());
        // The controller is read by reflection from the VideoView's private field, as the view
        // offers no getter; a non-null value means the activity attached playback controls.
        assertNotNull(ReflectionHelpers.getField(a.videoView, "mMediaController"));
        // Registers a 1000 ms duration with no preparation delay for this source, so the shadow
        // MediaPlayer below accepts it and prepare() completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:9/clip.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("http://127.0.0.1:9/clip.mp4");
        player.prepare();
        // The activity's own prepared listener is called with a prepared player and must start it;
        // its completion listener must then finish the activity.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying());
        video.getOnCompletionListener().onCompletion(player);
        assertTrue(a.isFinishing());

        // A second activity covers the failure path: an error reported to its error listener also
        // finishes it.
        pzVideoStreamActivity failed = Robolectric.buildActivity(pzVideoStreamActivity.class, video(pzVideoStreamActivity.VIDEO_URL, "http://127.0.0.1:9/gone.mp4")).setup().get();
        shadowOf((VideoView) failed.findViewById(R.id.screen_video_view)).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void youtubeIdIsCuedInThePlayer() {
        Intent intent = video(pzVideoStreamActivity.YOUTUBE_ID, "abc123XYZ").putExtra(pzVideoStreamActivity.GOOGLE_API_KEY, "key");
        pzVideoStreamActivity a = Robolectric.buildActivity(pzVideoStreamActivity.class, intent).setup().get();
        // Idling runs the work the YouTube view posts after setup, before its child text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.screen_video_view).getVisibility());
        TextView screen = (TextView) ((ViewGroup) a.findViewById(R.id.screen_youtube_view)).getChildAt(0);
        assertTrue(screen.getText().toString().contains("abc123XYZ"));
        assertFalse(a.isFinishing());
    }

    private static String snackbar(pzWebViewActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void webViewActivityLoadsNavigatesAndShowsErrors() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), pzWebViewActivity.class)
                .putExtra(pzWebViewEnums.LAYOUT_RESOURCE, R.layout.activity_webview_custom)
                .putExtra(pzWebViewEnums.URL_TO_OPEN, "http://127.0.0.1:9/news")
                .putExtra(pzWebViewEnums.GENERAL_ERROR, "No connection")
                .putExtra(pzWebViewEnums.SSL_ERROR, "Bad certificate");
        pzWebViewActivity a = Robolectric.buildActivity(pzWebViewActivity.class, intent).setup().get();
        // In this layout the WebView sits under tabcontent, and back, forward, reload and close
        // are button2, button1, button3 and closeButton.
        WebView web = (WebView) a.findViewById(android.R.id.tabcontent);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:9/news", shadow.getLastLoadedUrl());

        // Two history entries plus the finished-page callback give the activity something to go
        // back to when it refreshes its buttons.
        shadow.pushEntryToHistory("http://127.0.0.1:9/news");
        shadow.pushEntryToHistory("http://127.0.0.1:9/more");
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/more");
        assertTrue(a.findViewById(android.R.id.button2).isEnabled());
        click(a, android.R.id.button2);
        assertEquals(1, shadow.getGoBackInvocations());
        click(a, android.R.id.button1);
        assertEquals(1, shadow.getGoForwardInvocations());
        // The reload count is sampled first so the assertion counts only this click, whatever
        // earlier steps did.
        int reloads = shadow.getReloadInvocations();
        click(a, android.R.id.button3);
        assertEquals(reloads + 1, shadow.getReloadInvocations());

        // Apps cannot call the SslErrorHandler constructor, so one is built reflectively for the
        // shadow to record the cancel.
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        // An untrusted certificate must be refused with cancel, not proceed, and the SSL_ERROR
        // text from the intent must be shown.
        shadow.getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://127.0.0.1:9/"));
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertEquals("Bad certificate", snackbar(a));
        // The int-code error callback (-2 is WebViewClient.ERROR_HOST_LOOKUP) shows the
        // GENERAL_ERROR text instead.
        shadow.getWebViewClient().onReceivedError(web, -2, "host lookup", "http://127.0.0.1:9/news");
        assertEquals("No connection", snackbar(a));
        click(a, android.R.id.closeButton);
        assertTrue(a.isFinishing());
    }

    /** The bound buttons take one click per looper turn. */
    private static void click(pzWebViewActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

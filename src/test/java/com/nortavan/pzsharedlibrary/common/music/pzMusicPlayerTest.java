/*
 * Checks the music player against an endless local HTTP stream and the ExoPlayer wrapper against a
 * short local file. The stream test drives the pzMusicPlayer singleton. A listener logs each state
 * change, the seek bar is wired through addControlsIfNeeded, and pause, play and stop arrive by
 * starting pzMusicPlayerService with intents, so the log must follow the order of those commands.
 * The ExoPlayer test plays the same file twice to show that a stopped player can be prepared and
 * started again.
 */
package com.nortavan.pzsharedlibrary.common.music;

import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pzMusicPlayerTest {

    @Test
    public void streamPlaysPausesAndStopsAndListenersHearEachState() throws Exception {
        // A live stream: bytes keep coming until the server stops.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler writes 1024 zero bytes every 20 ms until writing or sleeping throws, which
        // ends the response; the empty catch lets that happen quietly.
        server.createContext("/live", ex -> {
            // A length of 0 makes the server use chunked transfer, so the response has no fixed
            // end.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                while (true) {
                    out.write(new byte[1024]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception stopped) {
            }
        });
        server.start();
        final ArrayList<String> heard = new ArrayList<>();
        Context ctx = RuntimeEnvironment.getApplication();
        try {
            // initInstance must run before getInstance can return the player.
            pzMusicPlayer.initInstance(ctx, "test", null);
            pzMusicPlayer player = pzMusicPlayer.getInstance();
            player.addEventListener(new pzMusicPlayerListener() {
                public void onMusicMetadataUpdate(pzMusicRetriever.ID3Item item) { heard.add("metadata"); }
                public void onMusicPlay(pzMusicRetriever.ID3Item item) { heard.add("play " + item.getArtist()); }
                public void onMusicPause() { heard.add("pause"); }
                public void onMusicStop() { heard.add("stop"); }
                public void onMusicSkip(pzMusicRetriever.ID3Item item) { heard.add("skip"); }
                public void onMusicRewind(pzMusicRetriever.ID3Item item) { heard.add("rewind"); }
            });

            player.startPlayingStreamingItem("http://127.0.0.1:" + server.getAddress().getPort() + "/live", "Mira Solenne", "Live set");
            // Playback starts asynchronously; the first logged event is the play callback carrying
            // the given artist.
            waitFor(() -> !heard.isEmpty());
            assertTrue(player.isPlaying());
            assertEquals("Live set", player.getNowPlayingItem().getTitle());

            // a touch on the seek bar that ends where it began stays at that time
            SeekBar bar = new SeekBar(ctx);
            // addControlsIfNeeded attaches the player's seek listener to the bar, which the shadow
            // then returns.
            player.addControlsIfNeeded(new View[]{bar}, true);
            bar.setMax(100000);
            bar.setProgress(60000);
            SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
            seek.onStartTrackingTouch(bar);
            seek.onStopTrackingTouch(bar);
            // A touch that starts and stops at 60000 of 100000 must leave the playback position at
            // or past 60000.
            assertTrue(player.player.getCurrentPosition() >= 60000);

            // The player's actions reach it through its service.
            for (String action : new String[]{pzMusicPlayer.ACTION_PAUSE, pzMusicPlayer.ACTION_PLAY, pzMusicPlayer.ACTION_STOP}) {
                // Each action builds a new service, and startCommand delivers its intent; the
                // effect lands on the shared singleton player.
                Robolectric.buildService(pzMusicPlayerService.class, new Intent(action)).create().startCommand(0, 1);
            }
            assertFalse(player.isPlaying());
            // No metadata, skip or rewind events are expected, only the first play and the three
            // commands.
            assertEquals(Arrays.asList("play Mira Solenne", "pause", "play Mira Solenne", "stop"), heard);
        } finally {
            // Stopping the server ends the stream whether or not the assertions passed.
            server.stop(0);
        }
    }

    @Test
    public void exoPlayerPlaysAgainAfterAStop() throws Exception {
        File clip = File.createTempFile("clip", ".mp3");
        // A 4096-byte file of zeros is the data source for both runs.
        Files.write(clip.toPath(), new byte[4096]);
        final ArrayList<String> heard = new ArrayList<>();
        pzExoPlayer exo = new pzExoPlayer(RuntimeEnvironment.getApplication());
        exo.setOnCompletionListener(p -> heard.add("played"));
        // Each run reuses the same player: set the source, prepare, start, wait for completion,
        // then stop; the second completion shows that stop left the player reusable.
        for (int run = 1; run <= 2; run++) {
            exo.setDataSource(clip.getPath());
            exo.prepare();
            exo.start();
            // The lambda needs an effectively final copy of run, since run changes on every pass.
            final int played = run;
            waitFor(() -> heard.size() == played);
            exo.stop();
        }
        assertEquals(Arrays.asList("played", "played"), heard);
    }
}

/*
 * Plays a video full screen, taking it either from a URL in a VideoView or from a YouTube id
 * through the YouTube player view. The choice depends on which extra is present, and the URL wins
 * when both are given. On the URL path the MediaPlayer callbacks drive playback: the loading bar
 * is hidden and playback starts once the video is prepared, and the activity finishes on
 * completion or error. On the YouTube path, initialize calls back into onInitializationSuccess,
 * which cues the video, or into onInitializationFailure, which closes the activity only when the
 * YouTube service is missing.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nortavan.pzsharedlibrary.common.R;

public class pzVideoStreamActivity extends YouTubeBaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, YouTubePlayer.OnInitializedListener {

    /**
     * Intent extra keys: a URL string for the VideoView path, or a YouTube video id plus the API
     * key used to initialize the player.
     */
    public static final String VIDEO_URL = "videoURL";
    public static final String YOUTUBE_ID = "youtubeID";
    public static final String GOOGLE_API_KEY = "youtubeGoogleKey";

    VideoView videoView;

    ProgressBar loadingBar;

    YouTubePlayerView youtubeView;

    private Uri videoUri;

    private String youtubeId;
    private String googleApiKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        // The views are looked up by id in R.layout.activity_video; each path hides the player
        // view it does not use.
        videoView = (VideoView) findViewById(R.id.screen_video_view);
        youtubeView = (YouTubePlayerView) findViewById(R.id.screen_youtube_view);
        loadingBar = (ProgressBar) findViewById(R.id.screen_video_loading);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(VIDEO_URL)) {
                videoUri = Uri.parse(getIntent().getExtras().getString(VIDEO_URL));
                enterFullScreen();
                youtubeView.setVisibility(View.GONE);

                // Finishes at once when the URI or any required view is missing, instead of
                // showing an empty screen.
                if (videoUri == null || videoView == null || loadingBar == null) {
                    finish();
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    // Anchored to the VideoView, so the playback controls appear over the video.
                    MediaController mediaController = new MediaController(this);
                    mediaController.setAnchorView(videoView);
                    videoView.setVideoURI(videoUri);
                    videoView.setOnCompletionListener(this);
                    videoView.setOnErrorListener(this);
                    // Playback starts only in onPrepared, after the source has loaded.
                    videoView.setOnPreparedListener(this);
                    videoView.setMediaController(mediaController);
                    videoView.requestFocus();
                }

            } else if (getIntent().getExtras().containsKey(YOUTUBE_ID)) {
                youtubeId = getIntent().getExtras().getString(YOUTUBE_ID);
                googleApiKey = getIntent().getExtras().getString(GOOGLE_API_KEY);
                enterFullScreen();
                videoView.setVisibility(View.GONE);

                if (youtubeId != null && youtubeView != null && loadingBar != null) {
                    // Initialization reports back asynchronously through onInitializationSuccess
                    // or onInitializationFailure on this activity.
                    youtubeView.initialize(googleApiKey, this);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops only active playback, and exceptions are printed so that super.onDestroy still
        // runs.
        if (videoView.isPlaying()) {
            try {
                videoView.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * switch to full screen mode
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void enterFullScreen() {
        // hide or dim the system ui
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The loading bar shown in onCreate is hidden only once the media is ready.
        loadingBar.setVisibility(View.GONE);
        mp.start();
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youtubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        System.out.println(youtubeId);

        System.out.println("A");
        // A restored player keeps its earlier video and position, so the video is cued only on a
        // fresh start; cueVideo loads it without playing until the user starts it.
        if (!wasRestored) {
            System.out.println("B");
            player.cueVideo(youtubeId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        System.out.println(provider);
        System.out.println(errorReason);
        // Only a missing YouTube service closes the activity; other failure reasons are printed
        // and the screen stays open.
        if (errorReason == YouTubeInitializationResult.SERVICE_MISSING) {
            finish();
        }

    }
}

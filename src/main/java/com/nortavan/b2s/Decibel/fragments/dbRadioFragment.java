/*
 * Plays a radio stream through the player returned by pzMusicPlayer.getInstance, and keeps one
 * play/pause button and a loading spinner in step with the player's events. onCreateView binds the
 * views and fetches the player. onViewCreated hands the button to the player, registers this
 * fragment as its event handler and listener, and selects the button if audio is already playing.
 * The button's selected state stands for playing: a tap starts, resumes or pauses. Player
 * callbacks then set the button's alpha, selection and spinner, and onDestroyView unregisters the
 * fragment.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.music.pzMusicPlayer;
import com.nortavan.pzsharedlibrary.common.music.pzMusicPlayerHandler;
import com.nortavan.pzsharedlibrary.common.music.pzMusicPlayerListener;
import com.nortavan.pzsharedlibrary.common.music.pzMusicRetriever;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

public class dbRadioFragment extends Fragment implements pzMusicPlayerHandler, pzMusicPlayerListener {

    @BindView(R.id.playPauseBtn) ImageButton mPlayPauseBtn;
    @BindView(R.id.loadingProgress) ProgressBar mProgressBar;

    /**
     * Set in onCreateView and used by every later callback, so nothing here may run before the
     * view is created.
     */
    private pzMusicPlayer musicPlayer;

    public static Fragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        args.putInt("uniqueId", sectionNumber);
        Fragment fragment = new dbRadioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dbradio, container, false);

        ButterKnife.bind(this, view);

        musicPlayer = pzMusicPlayer.getInstance();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button joins the player's controls as the only view to frost; an exception skips the
        // registration steps after it and is only printed.
        pzUtil.setImageResourceIfNeeded(mPlayPauseBtn, getActivity());
        View[] viewsToFrost = new View[] {
                mPlayPauseBtn
        };
        try {
            musicPlayer.addControlsIfNeeded(getActivity(), viewsToFrost, false);
            musicPlayer.setEventHandler(this);
            musicPlayer.addEventListener(this);

            // A button created while audio is already playing starts out selected, so the next tap
            // pauses.
            if (musicPlayer.isPlaying()) {
                mPlayPauseBtn.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player outlives this view, so it stops calling back into it.
        musicPlayer.removeEventListener(this);
        musicPlayer.setEventHandler(null);
    }

    /**
     * An unselected button starts the stream from db_radio_url unless the player reports being
     * paused, in which case setPlay resumes. A start that throws resets the controls and returns
     * before the button is selected. A selected button pauses, and is unselected even if setPause
     * throws.
     */
    @OnClick(R.id.playPauseBtn)
    public void onRadioPlayPause(View view) {
        if (!view.isSelected()) {
            if (!musicPlayer.isPaused()) {
                try {
                    musicPlayer.startPlayingRadioStream(getString(R.string.db_radio_url));
                } catch (Exception e) {
                    e.printStackTrace();
                    resetPlayerControls();
                    return;
                }
            } else {
                musicPlayer.setPlay();
            }
            view.setSelected(true);
        } else {
            try {
                musicPlayer.setPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setSelected(false);
        }
    }

    /**
     * Returns to the idle look (not selected, fully opaque, no spinner); used on errors, stopping,
     * stop, finish and a failed start.
     */
    private void resetPlayerControls() {
        mPlayPauseBtn.setSelected(false);
        mPlayPauseBtn.setAlpha(1f);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onMusicError(Error errorMessage) {
        resetPlayerControls();
    }

    @Override
    public void onMusicPrepared(pzMusicRetriever.ID3Item id3Metadata) {

    }

    @Override
    public void onMusicStopping(pzMusicRetriever.ID3Item id3Metadata, boolean didAutoStop) {
        resetPlayerControls();
    }

    @Override
    public void onMusicFinished(pzMusicRetriever.ID3Item id3Metadata) {
        resetPlayerControls();
    }

    @Override
    public void onMusicBuffering(int currentDuration, int maxDuration) {

    }

    @Override
    public void onMusicLoading() {
        // While loading, the button is dimmed to 60% opacity with the spinner shown; onMusicPlay
        // or resetPlayerControls undo both.
        mProgressBar.setVisibility(View.VISIBLE);
        mPlayPauseBtn.setAlpha(0.6f);
    }

    @Override
    public void onMusicPause() {
        // Pausing only clears the selection, leaving the alpha and spinner as they were.
        mPlayPauseBtn.setSelected(false);
    }

    @Override
    public void onMusicStop() {
        resetPlayerControls();
    }

    @Override
    public void onMusicPlay(pzMusicRetriever.ID3Item id3Metadata) {
        mProgressBar.setVisibility(View.GONE);
        mPlayPauseBtn.setAlpha(1f);

        mPlayPauseBtn.setSelected(true);
    }

    @Override
    public void onMusicSkip(pzMusicRetriever.ID3Item id3Metadata) {

    }

    @Override
    public void onMusicRewind(pzMusicRetriever.ID3Item id3Metadata) {

    }

    @Override
    public void onMusicMetadataUpdate(pzMusicRetriever.ID3Item id3Metadata) {

    }
}

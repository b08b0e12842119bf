/*
 * Connects dbRadioFragment to its layout: it finds the required play/pause button and progress
 * bar, stores them in the fragment's fields, and sends clicks on the button to onRadioPlayPause
 * through a debouncing listener. unbind clears both fields and the click listener, and can only be
 * called once; a second call throws IllegalStateException.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbRadioFragment_ViewBinding<T extends dbRadioFragment> implements Unbinder {
  protected T target;

  private View playPauseView;

  public dbRadioFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.playPauseBtn, "field 'mPlayPauseBtn' and method 'onRadioPlayPause'");
    target.mPlayPauseBtn = finder.castView(view, R.id.playPauseBtn, "field 'mPlayPauseBtn'", ImageButton.class);
    // The button view is kept here so unbind can still remove its click listener after the field
    // is set to null.
    playPauseView = view;
    // DebouncingOnClickListener drops clicks that come in too quickly after one another, so a fast
    // double tap does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioPlayPause(clickedView);
      }
    });
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.loadingProgress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPlayPauseBtn = null;
    target.mProgressBar = null;

    playPauseView.setOnClickListener(null);
    playPauseView = null;

    this.target = null;
  }
}

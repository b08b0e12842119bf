/*
 * Connects dbCameraFragment's three buttons to its permission-check methods. It finds each
 * required view in the source, keeps a reference to it, and sets a DebouncingOnClickListener that
 * forwards the click to the target. unbind reverses this: it detaches each listener, drops the
 * view references and clears target, so it can succeed only once.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbCameraFragment_ViewBinding<T extends dbCameraFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener later.
   */
  private View cameraView;

  private View externalView;

  private View lastPhotoView;

  public dbCameraFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string is used in the error that findRequiredView raises when the view is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.btnFromCamera, "method 'checkCameraPermission'");
    cameraView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the current
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkCameraPermission(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFromExternal, "method 'checkExternalPermission'");
    externalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkExternalPermission(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFromLast, "method 'checkLastPhotoExternalPermission'");
    lastPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkLastPhotoExternalPermission(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is null only after a previous unbind, so a second call throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    cameraView.setOnClickListener(null);
    cameraView = null;
    externalView.setOnClickListener(null);
    externalView = null;
    lastPhotoView.setOnClickListener(null);
    lastPhotoView = null;

    this.target = null;
  }
}

/*
 * Wires a pzSYEActivity's views and click handlers. The constructor looks up each view in source
 * through the Finder and stores it in the target's fields. It also attaches debouncing click
 * listeners that forward to the target's onCloseClick, onFrameClick and onShareSelectClick. The
 * clickable views are kept in this object's private fields so unbind can detach their listeners.
 * unbind may run only once after construction: it nulls the target fields, clears every listener
 * and drops the target.
 */
package com.nortavan.b2s.Decibel.sye;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.nortavan.b2s.Decibel.R;

public class pzSYEActivity_ViewBinding<T extends pzSYEActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as a sign that it has already
   * run.
   */
  protected T target;

  private View closeButton;

  private View frameButton1;

  private View frameButton2;

  private View frameButton3;

  private View shareSelectButton1;

  private View shareSelectButton2;

  public pzSYEActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent from source, so a layout lacking fl_bg, the
    // frame button parent, imgEditorLayer or fl_progress_container fails during binding.
    target.mView = finder.findRequiredViewAsType(source, R.id.fl_bg, "field 'mView'", RelativeLayout.class);
    target.mFrameButtonsParent = finder.findRequiredViewAsType(source, R.id.fl_edit_frame_buttons_parent, "field 'mFrameButtonsParent'", LinearLayout.class);
    target.mEditContainerParent = finder.findRequiredViewAsType(source, R.id.imgEditorLayer, "field 'mEditContainerParent'", RelativeLayout.class);
    // Optional lookups leave the field null when the id is missing, so the activity must
    // null-check mShareViewHolder, mTitleView, mSubtitleView and mViewTitle before use.
    target.mShareViewHolder = finder.findOptionalViewAsType(source, R.id.shareViewHolder, "field 'mShareViewHolder'", LinearLayout.class);
    target.mTitleView = finder.findOptionalViewAsType(source, android.R.id.title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = finder.findOptionalViewAsType(source, android.R.id.text1, "field 'mSubtitleView'", TextView.class);
    target.mViewTitle = finder.findOptionalViewAsType(source, R.id.viewTitle, "field 'mViewTitle'", TextView.class);
    target.mLoadOverlay = finder.findRequiredViewAsType(source, R.id.fl_progress_container, "field 'mLoadOverlay'", RelativeLayout.class);
    // Each clickable view is also kept here so unbind can remove its listener; the description
    // string names the handler in the lookup's failure message.
    view = finder.findRequiredView(source, android.R.id.closeButton, "method 'onCloseClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick(clickedView);
      }
    });
    // All three frame buttons call the same onFrameClick, which must use the passed view to tell
    // them apart.
    view = finder.findRequiredView(source, R.id.idBtn_B1, "method 'onFrameClick'");
    frameButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFrameClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.idBtn_B2, "method 'onFrameClick'");
    frameButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFrameClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.idBtn_B3, "method 'onFrameClick'");
    frameButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFrameClick(clickedView);
      }
    });
    // Both share buttons route to onShareSelectClick, distinguished only by the clicked view.
    view = finder.findRequiredView(source, R.id.fl_btn_FB, "method 'onShareSelectClick'");
    shareSelectButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareSelectClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_btn_twitter, "method 'onShareSelectClick'");
    shareSelectButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareSelectClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of doing nothing, because the target reference was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mView = null;
    target.mFrameButtonsParent = null;
    target.mEditContainerParent = null;
    target.mShareViewHolder = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mViewTitle = null;
    target.mLoadOverlay = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture the target.
    closeButton.setOnClickListener(null);
    closeButton = null;
    frameButton1.setOnClickListener(null);
    frameButton1 = null;
    frameButton2.setOnClickListener(null);
    frameButton2 = null;
    frameButton3.setOnClickListener(null);
    frameButton3 = null;
    shareSelectButton1.setOnClickListener(null);
    shareSelectButton1 = null;
    shareSelectButton2.setOnClickListener(null);
    shareSelectButton2 = null;

    this.target = null;
  }
}

package com.nortavan.b2s.Decibel;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the selection activity's weekendsChoiceButton: it stores the button in mWeekendBtn and
 * routes its clicks to openApp through a debouncing listener. unbind removes that listener and
 * clears both references, and a second call throws.
 */
public class pzSelectionActivity_ViewBinding<T extends pzSelectionActivity> implements Unbinder {
  protected T target;

  private View weekendBtnView;

  public pzSelectionActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not an ImageButton.
    view = finder.findRequiredView(source, R.id.weekendsChoiceButton, "field 'mWeekendBtn' and method 'openApp'");
    target.mWeekendBtn = finder.castView(view, R.id.weekendsChoiceButton, "field 'mWeekendBtn'", ImageButton.class);
    weekendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openApp(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWeekendBtn = null;

    weekendBtnView.setOnClickListener(null);
    weekendBtnView = null;

    this.target = null;
  }
}

/*
 * Wires a dbContentFragment to its views: the constructor finds the required title, text and
 * button views in the source through the Finder and stores them on the fragment. The button gets a
 * debounced listener that forwards clicks to onBackClick. unbind clears the same fields and the
 * listener.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class dbContentFragment_ViewBinding<T extends dbContentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it set on this view.
   */
  private View backButton;

  public dbContentFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitleView = finder.findRequiredViewAsType(source, android.R.id.title, "field 'mTitleView'", TextView.class);
    target.mTextView = finder.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextView'", TextView.class);
    view = finder.findRequiredView(source, android.R.id.button1, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mTextView = null;

    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }

  /**
   * Debounced listener that passes each accepted click on the back button to the bound fragment's
   * onBackClick.
   */
  static class BackClickListener extends DebouncingOnClickListener
  {
          final dbContentFragment_ViewBinding binding;
          final dbContentFragment fragment;

          BackClickListener(dbContentFragment_ViewBinding binding, dbContentFragment fragment)
          {
                  super();
                  this.binding = binding;
                  this.fragment = fragment;
          }
          
          @Override
          public void doClick(View view)
          {
                  this.fragment.onBackClick(view);
          }
  }
}

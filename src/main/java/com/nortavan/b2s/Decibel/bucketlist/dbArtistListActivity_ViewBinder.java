package com.nortavan.b2s.Decibel.bucketlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding for a dbArtistListActivity, which wires its views as it is built, and
 * returns it as the Unbinder that later clears them.
 */
public final class dbArtistListActivity_ViewBinder implements ViewBinder<dbArtistListActivity> {
  @Override
  public final Unbinder bind(Finder finder, dbArtistListActivity target, Object source) {
    return new dbArtistListActivity_ViewBinding<>(target, finder, source);
  }
}

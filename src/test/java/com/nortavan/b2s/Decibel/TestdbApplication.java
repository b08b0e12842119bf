package com.nortavan.b2s.Decibel;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs this in place of the manifest's dbApplication (its "Test" + name rule): the
 * app's own start-up on a device without Google Play services, where the Facebook SDK's binding
 * to the advertising-id service fails (Robolectric would connect it with a null binder).
 */
public class TestdbApplication extends dbApplication {
  @Override public void onCreate() {
    shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    super.onCreate();
  }
}

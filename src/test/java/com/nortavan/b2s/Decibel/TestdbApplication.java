package com.nortavan.b2s.Decibel;

import static org.robolectric.Shadows.shadowOf;

import com.nortavan.pzsharedlibrary.common.gcm.pzGcmManager;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;
import com.nortavan.pzsharedlibrary.common.music.pzMusicPlayer;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs this in place of the manifest's dbApplication (its "Test" + name rule): the
 * app's own start-up, as in a fresh process, on a device without Google Play services.
 * Robolectric keeps static fields from test to test while it makes a new application for each:
 * the managers the last test's start-up created are dropped so that this start-up creates them
 * on this application. The Facebook SDK's binding to the advertising-id service fails as it would
 * without Play services (Robolectric would connect it with a null binder).
 */
public class TestdbApplication extends dbApplication {
  @Override public void onCreate() {
    if (pzDatabaseManager.getInstance() != null) pzDatabaseManager.getInstance().close();
    ReflectionHelpers.setStaticField(pzDatabaseManager.class, "_sharedInstance", null);
    ReflectionHelpers.setStaticField(pzInfoManager.class, "instance", null);
    ReflectionHelpers.setStaticField(pzInfoManager.class, "mContext", null);
    ReflectionHelpers.setStaticField(pzFacebookManagerV2.class, "instance", null);
    ReflectionHelpers.setStaticField(pzMusicPlayer.class, "instance", null);
    ReflectionHelpers.setStaticField(pzGcmManager.class, "instance", null);
    shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    super.onCreate();
  }
}

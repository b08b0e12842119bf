package com.nortavan.b2s.Decibel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * pzInfoManager's posts answered by the backend (its stand-in on this machine). The app's start
 * syncing from it is StartTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class dbFestivalDataTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The app's settings name this port: wait while another run on this machine holds it.
        for (int i = 0; ; i++) try { pzBackendStandIn.start(pzBackendStandIn.DEFAULT_PORT); return; } catch (java.net.BindException e) { if (i == 600) throw e; Thread.sleep(100); }
    }

    @AfterClass
    public static void stopBackend() {
        pzBackendStandIn.stop();
    }

    @Test
    public void deviceRegisterStoresTheBackendsAnswer() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pzSharedAppPrefs", 0);
        new pzInfoManager(RuntimeEnvironment.getApplication(), prefs).doDeviceRegister("http://127.0.0.1:" + pzBackendStandIn.DEFAULT_PORT + "/register");
        for (int i = 0; i < 100 && prefs.getString("pzAppHash", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(prefs.getString("pzAppHash", "").matches("[0-9a-f]{32}"));
        assertTrue(prefs.getBoolean("pzRegisteredDevice", false));
        assertFalse(prefs.getBoolean("pzRegisteredUser", false));
    }
}

package com.nortavan.b2s.Decibel;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;
import com.nortavan.pzsharedlibrary.common.managers.pzUpdateManager;
import com.nortavan.pzsharedlibrary.common.music.pzMusicPlayer;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;

/**
 * The app's start-up, whichever screen it is entered from: creates the managers the screens reach
 * through getInstance(), stores the ticket address setting and syncs the festival data from the
 * backend (pzdb_api_url).
 */
public class dbApplication extends Application implements pzUpdateManager.pzUpdateManagerListener
{
    // region Variables
    pzUpdateManager updateManager;
    // endregion

    // region Application Life Cycle Methods
    @Override
    public void onCreate()
    {
        super.onCreate();

        SharedPreferences prefs = getSharedPreferences(pzSharedEnumDefines.PREFS_NAME, 0);
        prefs.edit().putString(pzSharedEnumDefines.TICKET_KEY, getString(R.string.pz_ticket_url)).apply();

        pzDatabaseManager.initInstance(this, 1);
        pzInfoManager.initInstance(this, prefs);
        pzFacebookManagerV2.initInstance(this);
        pzMusicPlayer.initInstance(this, getPackageName(), null);

        updateManager = new pzUpdateManager(this, getString(R.string.db_table_prefix), this);
        updateManager.start(getString(R.string.pzdb_api_url));
    }
    // endregion

    // region pzUpdateManagerListener Methods
    @Override
    public void onUpdateFailed(Error error)
    {
        Log.w("dbApplication", "Sync failed", error);
    }

    @Override
    public void onUpdateProgress(int done, String step, int total)
    {
        Log.d("dbApplication", String.format("Sync %s: %d of %d", step, done, total));
    }

    @Override
    public void onUpdateCompleted()
    {
        Log.i("dbApplication", "Sync completed");
    }
    // endregion
}

package com.nortavan.b2s.Decibel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;

import com.nortavan.b2s.Decibel.fragments.dbLineupFragment;
import com.nortavan.b2s.Decibel.menu.dbMenuFragment;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.lang.reflect.Method;

/**
 * Hosts the app's screens, one fragment at a time, with the menu in a drawer. The intent names the
 * fragment to show ("fragmentToOpen", a class name, with an optional "fragmentExtraParameter") and
 * the app and menu types; alarms reopen it with a new intent.
 */
public class pzMainDrawerActivity extends dbBaseActivity
{
    // region Variables
    DrawerLayout mDrawerLayout;
    dbMenuFragment menuFragment;
    // endregion

    // region Activity Life Cycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        menuFragment = (dbMenuFragment) getSupportFragmentManager().findFragmentById(R.id.drawerMenuFragment);

        openFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        setIntent(intent);
        openFromIntent(intent);
    }
    // endregion

    // region Fragment Methods
    private void openFromIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        if(extras != null)
        {
            if(extras.containsKey("appType")) setAppType((pzEnumDefines.dbAppType) extras.getSerializable("appType"));
            if(extras.containsKey("menuType")) setMenuType((pzEnumDefines.dbMenuType) extras.getSerializable("menuType"));

            String fragmentToOpen = extras.getString("fragmentToOpen");
            String fragmentParam = extras.getString("fragmentExtraParameter");
            if("gcm".equals(extras.getString("type")) && extras.getString("message") != null)
            {
                processPushMessage(null, extras.getString("message"), getString(R.string.db_pz_font_name), ContextCompat.getColor(this, R.color.appPrimaryColor), ContextCompat.getColor(this, R.color.textColorBlack), com.nortavan.pzsharedlibrary.common.R.layout.activity_push_content);
            }
            if(fragmentToOpen != null)
            {
                Fragment fragment = null;
                try
                {
                    fragment = (fragmentParam != null) ? pzUtil.instantiateFragmentWithName(fragmentToOpen, 0, fragmentParam) : pzUtil.instantiateFragmentWithName(fragmentToOpen, 0);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // A fragment that can't be made (a reminder names the line-up's inner list) opens
                // the line-up, the menu's first row, whose list it is.
                swapFragment(fragment != null ? fragment : dbLineupFragment.newInstance(0), fragmentParam);
            }
        }

        menuFragment.loadMenuWithType(getMenuType());
        updateActivityColors();
    }

    /**
     * Shows the fragment in place of the current one (tagged with its parameter) and closes the
     * drawer.
     */
    public void swapFragment(Fragment fragment, String param)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment, param).commit();
        mDrawerLayout.closeDrawers();
    }

    /**
     * A new type reloads the shown fragment for it, where that fragment has reloadFragmentWithType.
     */
    @Override
    public void setAppType(pzEnumDefines.dbAppType appType)
    {
        if(appType == getAppType()) return;
        super.setAppType(appType);

        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if(shown == null) return;
        try
        {
            Method reload = shown.getClass().getMethod("reloadFragmentWithType", Object.class);
            reload.invoke(shown, appType);
        } catch (NoSuchMethodException e)
        {
            // This screen has nothing that depends on the type.
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // endregion
}

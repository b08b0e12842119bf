/*
 * Hosts the menu fragment that its layout declares, shown full screen, and applies options from
 * its launch intent. Optional extras set the background and status bar colors. They also set the
 * menu type, which goes to the fragment and is stored on the activity, and the app type. Missing
 * extras fall back to the primary color pair.
 */
package com.nortavan.b2s.Decibel.menu;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.dbBaseActivity;
import com.nortavan.b2s.Decibel.pzEnumDefines;

public class dbMenuContainerActivity extends dbBaseActivity
{
    // region Variables
    dbMenuFragment menuFragment;
    // endregion

    // region Activity Life Cycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupAsFullscreenActivity(true, false, false);
        setContentView(R.layout.activity_menu_container);
        ButterKnife.bind(this);

        // The fragment comes from the inflated layout, so this lookup must follow setContentView.
        // It yields null if the layout has no fragment with that id, and then the menu type extra
        // is skipped.
        menuFragment = (dbMenuFragment) getSupportFragmentManager().findFragmentById(R.id.menuFragment);

        int scrBackgroundColor           = R.color.appPrimaryColor;
        int scrStatusBarColor          = R.color.appPrimaryColorDark;
        if(getIntent().getExtras() != null)
        {
            // Both color extras are treated as color resource ids, not ARGB values, because the
            // background one is resolved through ContextCompat.getColor below.
            scrBackgroundColor    = getIntent().getExtras().containsKey("backgroundColor") ? getIntent().getExtras().getInt("backgroundColor") : R.color.appPrimaryColor;
            scrStatusBarColor     = getIntent().getExtras().containsKey("statusBarColor") ? getIntent().getExtras().getInt("statusBarColor") : R.color.appPrimaryColorDark;

            if(getIntent().getExtras().containsKey("menuType") && menuFragment != null)
            {
                final pzEnumDefines.dbMenuType menuType = (pzEnumDefines.dbMenuType) getIntent().getExtras().getSerializable("menuType");
                menuFragment.loadMenuWithType(menuType);
                setMenuType(menuType);
            }

            if(getIntent().getExtras().containsKey("appType"))
            {
                setAppType((pzEnumDefines.dbAppType)getIntent().getExtras().getSerializable("appType"));
            }
        }

        setStatusBarColorIfPossible(scrStatusBarColor);
        try
        {
            // An id that does not resolve to a color throws here. The catch keeps the screen up
            // with its default background.
            findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, scrBackgroundColor));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // endregion
}

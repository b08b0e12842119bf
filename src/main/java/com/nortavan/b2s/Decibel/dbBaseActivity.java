package com.nortavan.b2s.Decibel;

import android.support.v4.content.ContextCompat;

import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;

/**
 * Base of the app's screens: keeps the festival or weekend type the screen shows and colours the
 * screen to match it.
 */
public class dbBaseActivity extends pzBaseActivity
{
    // region Variables
    private pzEnumDefines.dbAppType appType = pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL;
    private pzEnumDefines.dbMenuType menuType = pzEnumDefines.dbMenuType.MENU_TYPE_FESTIVAL;
    // endregion

    // region Type Methods
    public pzEnumDefines.dbAppType getAppType()
    {
        return appType;
    }

    public void setAppType(pzEnumDefines.dbAppType appType)
    {
        this.appType = appType;
    }

    public pzEnumDefines.dbMenuType getMenuType()
    {
        return menuType;
    }

    public void setMenuType(pzEnumDefines.dbMenuType menuType)
    {
        this.menuType = menuType;
    }

    /**
     * Applies the status bar and background colours of the current app type.
     */
    public void updateActivityColors()
    {
        int backgroundColor = R.color.appPrimaryColor;
        int statusBarColor  = R.color.appPrimaryColorDark;
        if(appType == pzEnumDefines.dbAppType.APP_TYPE_WEEKEND)
        {
            backgroundColor = R.color.appPrimaryColorWeekend;
            statusBarColor  = R.color.appPrimaryColorDarkWeekend;
        }

        setStatusBarColorIfPossible(statusBarColor);
        findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
    }
    // endregion
}

package com.nortavan.b2s.Decibel;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.b2s.Decibel.menu.dbMenuContainerActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;

import java.util.HashMap;

/**
 * The launcher: the choice between the festival and the weekend, each opening its own menu.
 */
public class pzSelectionActivity extends pzBaseActivity
{
    // region Butter Knife Bindings
    @BindView(R.id.weekendsChoiceButton)    ImageButton mWeekendBtn;
    // endregion

    // region Activity Life Cycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pz_selection);
        ButterKnife.bind(this);

        // Push registration: pzGcmManager hands its third argument on as the backend's address.
        doDeviceGCMRegister(this, getString(R.string.gcm_sender_id), getString(R.string.pzdb_gcm_url));

        // The maps' location button needs the location permission: the permission screen explains
        // and asks for it, once, as long as no answer is stored.
        HashMap<String, String> explain = new HashMap<>();
        explain.put(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.db_location_permission_explain));
        checkIfPermissionNeedsToBeAsked(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, pzSharedEnumDefines.PREFS_NAME, explain, null, getString(R.string.db_pz_font_name), null, R.color.textColorBlack, null, null, null, null, null, null);
    }
    // endregion

    // region Click Methods
    /**
     * The weekend button opens the weekend menu; the festival button (onClick in the layout) the
     * festival menu.
     */
    @OnClick(R.id.weekendsChoiceButton)
    public void openApp(View v)
    {
        boolean weekend = v == mWeekendBtn;

        Intent intent = new Intent(this, dbMenuContainerActivity.class);
        intent.putExtra("menuType", weekend ? pzEnumDefines.dbMenuType.MENU_TYPE_WEEKEND : pzEnumDefines.dbMenuType.MENU_TYPE_FESTIVAL);
        intent.putExtra("appType", weekend ? pzEnumDefines.dbAppType.APP_TYPE_WEEKEND : pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL);
        intent.putExtra("backgroundColor", weekend ? R.color.appPrimaryColorWeekend : R.color.appPrimaryColor);
        intent.putExtra("statusBarColor", weekend ? R.color.appPrimaryColorDarkWeekend : R.color.appPrimaryColorDark);
        startActivity(intent);
    }
    // endregion
}

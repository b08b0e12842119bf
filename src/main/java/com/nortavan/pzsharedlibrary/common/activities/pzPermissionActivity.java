/*
 * Shows a screen that explains the runtime permissions an app needs, asks Android for them, and
 * stores each answer in shared preferences. onCreate reads every setting from intent extras,
 * inflates the layout and adds one text line per required permission. A line is struck through
 * when its permission is already granted. doPermissionRequest takes a View, so a layout can bind
 * it as a click handler. It first handles an optional beacon opt-in switch or confirmation dialog,
 * then calls requestPermissions with code 123. onRequestPermissionsResult matches that code,
 * writes a granted or denied marker per permission, commits once and finishes the activity.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog.pzAlertDialogClickHandler;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.Typefaces;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class pzPermissionActivity extends AppCompatActivity {


    /**
     * Intent extra keys. onCreate reads each one only when it is present, so a missing key leaves
     * the matching field below at its default.
     */
    public static final String PERMISSION_LAYOUT = "pzLayoutID";
    public static final String PERMISSION_REQUEST = "pzPermissionToRequest";
    public static final String PERMISSION_PREFS_NAME = "pzPermissionPrefs";
    public static final String PERMISSION_FONT_NAME = "pzPermissionFont";
    public static final String PERMISSION_FONT_SIZE = "pzPermissionFontSize";
    public static final String PERMISSION_EXPLAIN = "pzPermissionManifestExplain";
    public static final String PERMISSION_REQUIRED = "pzPermissionToRequired";
    public static final String PERMISSION_TEXT_COLOR = "pzPermissionTextColor";
    public static final String PERMISSION_ALERT_LAYOUT = "pzPermissionAlertLayout";
    public static final String PERMISSION_ALERT_STYLE = "pzPermissionAlertStyle";
    public static final String PERMISSION_ALERT_B_LAYOUT = "pzPermissionAlertButtonLayout";
    public static final String PERMISSION_ALERT_TITLE = "pzPermissionAlertTitle";
    public static final String PERMISSION_ALERT_TEXT = "pzPermissionAlertMessage";
    public static final String PERMISSION_ALERT_D_BTN_TEXT = "pzPermissionAlertDesBtnText";
    public static final String PERMISSION_ALERT_C_BTN_TEXT = "pzPermissionAlertCnclBtnText";

    /**
     * Both views are optional because a custom layout passed through PERMISSION_LAYOUT may lack
     * them. The code checks each one for null before using it.
     */
    @Nullable
    @BindView(android.R.id.summary)
    LinearLayout mPermissionLayout;
    @Nullable
    @BindView(android.R.id.button2)
    Switch mBeaconSwitch;

    /**
     * Permissions handed to requestPermissions. This is also the list that decides which results
     * onRequestPermissionsResult records, so a permission missing from it is never stored.
     */
    String[] permissionsToRequest = null;
    /**
     * Stays null unless a preferences name is passed. Result recording then falls back to the
     * shared app preferences, and the beacon choice is not saved at all.
     */
    SharedPreferences prefs = null;
    private String fontName = null;
    /**
     * Size in scaled pixels for each explanation line.
     */
    private int fontSize = 16;
    private int textColor = Color.BLACK;

    /**
     * Maps a permission name to the text shown for it. It is looked up once for every entry of
     * permissionsRequired.
     */
    private HashMap<String, String> permissionExplanations = null;
    /**
     * Permissions listed on screen. The list can differ from permissionsToRequest, which is what
     * actually gets requested.
     */
    private String[] permissionsRequired = null;
    /**
     * Zero means no dialog layout. Unchecking the beacon switch then saves the opt-out directly
     * instead of asking first.
     */
    private int alertLayout = 0;
    private int alertStyle = 0;
    private int alertButtonLayout = 0;
    /**
     * Texts for the dialog shown when the beacon switch is off. Any of them stays null when its
     * extra is not passed.
     */
    private String alertTitle, alertMessage, alertDesButtonText, alertCnclButtonText;

    /**
     * Wraps the base context with Calligraphy so its font handling applies to views inflated by
     * this activity.
     */
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Default layout, replaced by a layout resource id when the extras supply one.
        Integer layout = R.layout.activity_permission;

        if(getIntent() != null)
        {
            if(getIntent().getExtras() != null)
            {
                // Each extra is tested with get() first. An absent key keeps the field default
                // instead of taking getInt's fallback of 0 or getString's null.
                if(getIntent().getExtras().get(PERMISSION_LAYOUT) != null)
                {
                    layout = getIntent().getExtras().getInt(PERMISSION_LAYOUT);
                }

                if(getIntent().getExtras().get(PERMISSION_REQUEST) != null)
                {
                    permissionsToRequest = getIntent().getExtras().getStringArray(PERMISSION_REQUEST);
                }

                if(getIntent().getExtras().get(PERMISSION_PREFS_NAME) != null)
                {
                    String prefName = getIntent().getExtras().getString(PERMISSION_PREFS_NAME);
                    // The named preferences file is opened in private mode. It receives both the
                    // beacon flag and the permission results.
                    prefs = getApplication().getSharedPreferences(prefName, MODE_PRIVATE);

                }

                if(getIntent().getExtras().get(PERMISSION_FONT_NAME) != null)
                {
                    fontName = getIntent().getExtras().getString(PERMISSION_FONT_NAME);

                }

                if(getIntent().getExtras().get(PERMISSION_FONT_SIZE) != null)
                {
                    fontSize = getIntent().getExtras().getInt(PERMISSION_FONT_SIZE);
                }

                if(getIntent().getExtras().get(PERMISSION_EXPLAIN) != null)
                {
                    // The explanation map arrives as a Serializable and is cast back, so the
                    // caller must put it in as a HashMap.
                    permissionExplanations = (HashMap<String, String>)getIntent().getExtras().getSerializable(PERMISSION_EXPLAIN);
                }

                if(getIntent().getExtras().get(PERMISSION_REQUIRED) != null)
                {
                    permissionsRequired = getIntent().getExtras().getStringArray(PERMISSION_REQUIRED);
                }

                if(getIntent().getExtras().get(PERMISSION_TEXT_COLOR) != null)
                {
                    textColor = getIntent().getExtras().getInt(PERMISSION_TEXT_COLOR);
                }

                if(getIntent().getExtras().get(PERMISSION_ALERT_LAYOUT) != null)
                {
                    alertLayout = getIntent().getExtras().getInt(PERMISSION_ALERT_LAYOUT);
                }

                if(getIntent().getExtras().get(PERMISSION_ALERT_STYLE) != null)
                {
                    alertStyle = getIntent().getExtras().getInt(PERMISSION_ALERT_STYLE);
                }

                if(getIntent().getExtras().get(PERMISSION_ALERT_B_LAYOUT) != null)
                {
                    alertButtonLayout = getIntent().getExtras().getInt(PERMISSION_ALERT_B_LAYOUT);
                }

                if(getIntent().getExtras().get(PERMISSION_ALERT_TITLE) != null)
                {
                    alertTitle = getIntent().getExtras().getString(PERMISSION_ALERT_TITLE);
                }

                if(getIntent().getExtras().get(PERMISSION_ALERT_TEXT) != null)
                {
                    alertMessage = getIntent().getExtras().getString(PERMISSION_ALERT_TEXT);
                }

                if(getIntent().getExtras().get(PERMISSION_ALERT_D_BTN_TEXT) != null)
                {
                    alertDesButtonText = getIntent().getExtras().getString(PERMISSION_ALERT_D_BTN_TEXT);
                }

                if(getIntent().getExtras().get(PERMISSION_ALERT_C_BTN_TEXT) != null)
                {
                    alertCnclButtonText = getIntent().getExtras().getString(PERMISSION_ALERT_C_BTN_TEXT);
                }
            }
        }

        // The content view is set before binding so ButterKnife can find the optional summary list
        // and switch in it.
        setContentView(layout);
        ButterKnife.bind(this);

        // A missing required list becomes an empty array, so no explanation lines are added.
        String[] key = permissionsRequired != null ? permissionsRequired : new String[0];
        Typeface tf = Typefaces.get(getApplication().getApplicationContext(), fontName);

        // Builds one TextView per required permission, all sharing the same typeface, color and
        // size.
        for(String value: key)
        {
            TextView tv = new TextView(this);
            tv.setTypeface(tf);
            tv.setTextColor(textColor);
            tv.setText(permissionExplanations.get(value));
            tv.setTextSize(COMPLEX_UNIT_SP, fontSize);
            // Already granted permissions stay listed but are drawn struck through, so the user
            // sees what is still open.
            if(pzUtil.checkIfPermissionIsGranted(getApplicationContext(), value))
            {
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Set Layout
            final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, not dp: 10 above and 10 below each line, so spacing
            // varies with screen density.
            lparams.setMargins(0,10, 0,10);
            tv.setLayoutParams(lparams);
            // Falls back to a direct lookup in case binding left the field null.
            if(mPermissionLayout == null)mPermissionLayout = (LinearLayout)findViewById(android.R.id.summary);

            // If the summary container is missing, addView throws. The catch logs it for each
            // line, and onCreate still goes on to set up the toolbar.
            try {
                mPermissionLayout.addView(tv);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // The toolbar is found by android.R.id.custom. Its title is cleared and it becomes the
        // support action bar. Each step is caught on its own, so a failure in one does not skip
        // the other. setSupportActionBar throws when the theme already supplies an action bar.
        Toolbar toolbar = (Toolbar)findViewById(android.R.id.custom);
        if(toolbar != null)
        {
            try
            {
                toolbar.setTitle("");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                setSupportActionBar(toolbar);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles the answer to the request made with code 123; other codes are ignored. Results pair
     * with permissions by index. Only names that also appear in permissionsToRequest, compared
     * without case, are written. Example: ask for CAMERA and ACCESS_FINE_LOCATION, and the user
     * grants CAMERA but denies location. CAMERA is stored as PERMISSION_GIVEN and
     * ACCESS_FINE_LOCATION as PERMISSION_DENIED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case 123:
            {
                HashMap<String, Boolean> permissionResult = new HashMap<String, Boolean>();
                // Without a preferences name the answers go to the shared app preferences.
                SharedPreferences.Editor editor = (prefs != null ? prefs : getSharedPreferences(pzSharedEnumDefines.PREFS_NAME, MODE_PRIVATE)).edit();
                // Index into permissions. It moves on once per grant result so the two arrays stay
                // aligned.
                int i = 0;
                for(int result: grantResults)
                {
                    String permission = permissions[i];

                    // permissionsToRequest is not checked for null here. That holds for code 123
                    // coming from doPermissionRequest, which only requests a non-empty array.
                    for(String perm: permissionsToRequest)
                    {
                        if(permission.equalsIgnoreCase(perm))
                        {
                            // Only the permissions listed below get a stored marker. Any other
                            // granted or denied permission is matched but writes nothing.
                            if(result == PackageManager.PERMISSION_GRANTED)
                            {
                                permissionResult.put(perm, true);
                                // A granted storage permission is also recorded under the other storage
                                // key, because READ and WRITE belong to one permission group.
                                if(perm.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                {
                                    editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
                                    editor.putInt(Manifest.permission.READ_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE))
                                {
                                    editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
                                    editor.putInt(Manifest.permission.READ_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);

                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.CAMERA))
                                {
                                    editor.putInt(Manifest.permission.CAMERA, pzSharedEnumDefines.PERMISSION_GIVEN);
                                }
                                // A coarse location answer is written under two keys:
                                // pzLocationPermission and its own manifest name.
                                if(perm.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                                {
                                    editor.putInt("pzLocationPermission", pzSharedEnumDefines.PERMISSION_GIVEN);
                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                                {
                                    editor.putInt(Manifest.permission.ACCESS_COARSE_LOCATION, pzSharedEnumDefines.PERMISSION_GIVEN);
                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
                                {
                                    editor.putInt(Manifest.permission.ACCESS_FINE_LOCATION, pzSharedEnumDefines.PERMISSION_GIVEN);
                                }
                            }
                            else
                            {
                                // A denial marks only the permission itself. Unlike a grant, a
                                // storage denial leaves the other storage key unchanged.
                                if(perm.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                {
                                    editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_DENIED);
                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE))
                                {
                                    editor.putInt(Manifest.permission.READ_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_DENIED);

                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.CAMERA))
                                {
                                    editor.putInt(Manifest.permission.CAMERA, pzSharedEnumDefines.PERMISSION_DENIED);
                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                                {
                                    editor.putInt("pzLocationPermission", pzSharedEnumDefines.PERMISSION_DENIED);
                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                                {
                                    editor.putInt(Manifest.permission.ACCESS_COARSE_LOCATION, pzSharedEnumDefines.PERMISSION_DENIED);
                                }
                                if(perm.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
                                {
                                    editor.putInt(Manifest.permission.ACCESS_FINE_LOCATION, pzSharedEnumDefines.PERMISSION_DENIED);
                                }
                            }
                        }
                    }

                    // i is advanced after the inner loop, so a result that matched nothing still
                    // uses up its index.
                    i++;
                }

                // commit writes synchronously, so the stored answers are saved before the activity
                // finishes.
                editor.commit();
                // closeActivity ignores its View argument, so null is fine here.
                closeActivity(null);

                break;
            }
        }
    }


    /**
     * Decides from the beacon switch what happens before the request. Switch off with an alert
     * layout: a dialog is shown, and only its submit saves the opt-out and asks. Switch off
     * without a layout: pzUseBeacons is saved as false, nothing is requested and the activity
     * stays open. Switch on: true is saved when prefs exist, then the request runs. No switch in
     * the layout: nothing is saved, and the request runs directly.
     */
    public void doPermissionRequest(View v)
    {
        boolean displayAlert = false;

        if(mBeaconSwitch != null)
        {
            if(!mBeaconSwitch.isChecked())
            {
                if(this.alertLayout != 0)
                {
                    displayAlert = true;
                }
                else
                {
                    if(prefs != null)
                    {
                        prefs.edit().putBoolean("pzUseBeacons", false).commit();
                    }
                }
            }
            else if(mBeaconSwitch.isChecked())
            {
                if(prefs != null)
                {
                    prefs.edit().putBoolean("pzUseBeacons", true).commit();
                }
            }
        }


        if(displayAlert)
        {
            // onButtonClicked and onCancelClicked are empty, so only submit changes state here.
            pzAlertDialog alert = new pzAlertDialog(this, this.alertStyle, this.alertLayout, this.alertTitle, this.alertMessage, null, this.alertDesButtonText, this.alertCnclButtonText, new pzAlertDialogClickHandler()
            {
                @Override
                public void onButtonClicked(pzAlertDialog dialog, View button)
                {

                }

                @Override
                public void onSubmitClicked(pzAlertDialog dialog)
                {
                    if(prefs != null)
                    {
                        prefs.edit().putBoolean("pzUseBeacons", false).commit();

                    }

                    // With nothing to request, submit ends the activity directly, because no
                    // result callback would come to close it.
                    if(permissionsToRequest != null && permissionsToRequest.length > 0)
                    {
                        ActivityCompat.requestPermissions(pzPermissionActivity.this, permissionsToRequest, 123);
                    }
                    else
                    {
                        closeActivity(null);
                    }
                }

                @Override
                public void onCancelClicked(pzAlertDialog dialog)
                {

                }
            });

            alert.show();

        }
        else if(mBeaconSwitch == null || mBeaconSwitch.isChecked())
        {
            // With no permissions to request the activity stays open. Only closeActivity or a
            // result callback finishes it.
            if(permissionsToRequest != null && permissionsToRequest.length > 0)
            {
                ActivityCompat.requestPermissions(this, permissionsToRequest, 123);
            }
        }

    }


    /**
     * Takes a View so a layout can bind it as an onClick handler. Code also calls it with null.
     */
    public void closeActivity(View v)
    {
        finish();
    }
}

/*
 * Provides a base activity that wraps its base context with Calligraphy and gives subclasses
 * helpers for toolbar setup and colouring, fullscreen system UI flags, scroll-driven alpha fades,
 * a delayed finish, delayed GCM registration, permission prompting through pzPermissionActivity,
 * push message routing and styled snackbars. The toolbar field is the only state the helpers
 * share. setupActionBar must run before getToolbar, setActionBarColorIfPossible or
 * changeNavigationBarAlphaOverTime can act on a toolbar. The three showSnackbar overloads chain
 * from resource ids, through a built span, down to a prepared view and drawable.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.nortavan.pzsharedlibrary.common.gcm.pzGcmManager;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.CustomTypefaceSpan;
import com.nortavan.pzsharedlibrary.common.utils.Typefaces;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class pzBaseActivity extends AppCompatActivity
{

    /**
     * Set only by setupActionBar and null until then; the colour and scroll helpers check for
     * null, while setNavigationBarAlpha needs it to be set already.
     */
    private Toolbar toolbar;

    @Override
    public void attachBaseContext(Context newBase)
    {
        // Calligraphy's wrapper has to be in place when the base context is attached, before any
        // view is inflated from it.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * statusBarColor is a colour resource id, resolved through ContextCompat, not a colour value;
     * below Lollipop the call does nothing.
     */
    public void setStatusBarColorIfPossible(int statusBarColor)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        Window window = getWindow();
        // The window only paints the status bar colour when it draws its own system bar
        // backgrounds, so this flag comes before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
    }

    /**
     * Takes a colour resource id and does nothing until setupActionBar has stored a toolbar.
     */
    public void setActionBarColorIfPossible(int actionbarColor)
    {
          if (toolbar != null) toolbar.setBackgroundColor(ContextCompat.getColor(this, actionbarColor));
    }

    public void setupActionBar(int toolbarId)
    {
        // toolbarId must name a Toolbar in the current content view, so this belongs after
        // setContentView; if no view has that id, toolbar stays null.
        toolbar =  (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    /**
     * Only fullscreen gives FULLSCREEN, only layoutFullscreen gives LAYOUT_FULLSCREEN plus
     * LAYOUT_STABLE, and both give all three. With neither, uiOptions stays 0 and the decor view
     * is left alone. On API 16 and up the support action bar is hidden in every case. Below 16
     * only the window FULLSCREEN flag is set, and clearStatusbarColor has no effect.
     */
    @TargetApi(16)
    public void setupAsFullscreenActivity(boolean layoutFullscreen, boolean fullscreen, boolean clearStatusbarColor) {


        if (Build.VERSION.SDK_INT >= 16) {
            View decorView = getWindow().getDecorView();


            int uiOptions = 0;

            if (fullscreen && !layoutFullscreen) uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            if(layoutFullscreen && !fullscreen) uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if(layoutFullscreen && fullscreen) uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;

            if(uiOptions > 0) decorView.setSystemUiVisibility(uiOptions);

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            if (clearStatusbarColor) {
                // Even inside the API 16 branch, a transparent status bar needs API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The toolbar background stays transparent until y passes half of maxScrollablePixels, then
     * becomes opaque over the next 64dp. Example at density 2 (a 128 px offset) with max 1000:
     * y=500 keeps alpha 0, y=564 gives offset 64, relative 0.5 and alpha 127, and y=628 or more
     * gives 255.
     */
    public void changeNavigationBarAlphaOverTime(int y, int maxScrollablePixels) {

        if (getToolbar() == null) return;

        int halfScrollablePixels = maxScrollablePixels / 2;
        // 64dp converted to pixels for this display: the scroll distance the fade spans.
        float toolbarAlphaOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        if (y > halfScrollablePixels) {
            float scrollablePixelsUntilAlpha1 = halfScrollablePixels + toolbarAlphaOffset;
            float offsetToAlpha1 = scrollablePixelsUntilAlpha1 - y;
            float relativeOffsetFromAlpha1 = offsetToAlpha1 / toolbarAlphaOffset;
            // Once y passes the end of the fade, relativeOffsetFromAlpha1 goes negative, so min
            // caps the result at 255.
            int alpha = (int) Math.min( 255.0f, (1.0f - relativeOffsetFromAlpha1) * 255.0f);
            setNavigationBarAlpha(alpha);
            // The tint hook only gets called while fading, never in the transparent branch below.
            setNavigationBarItemsTintColor(alpha);
        } else {
            // Keep the toolbar fully transparent
            setNavigationBarAlpha(0);
        }

    }

    /**
     * Uses the same curve as changeNavigationBarAlphaOverTime but yields a 0 to 1 float and needs
     * no toolbar. With a 128 px offset and max 1000, y=564 gives 0.5.
     */
    public void changeViewAlphaOverTime(View v, int y, int maxScrollablePixels) {

        int halfScrollablePixels = maxScrollablePixels / 2;
        float toolbarAlphaOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        if (y > halfScrollablePixels) {
            float scrollablePixelsUntilAlpha1 = halfScrollablePixels + toolbarAlphaOffset;
            float offsetToAlpha1 = scrollablePixelsUntilAlpha1 - y;
            float relativeOffsetFromAlpha1 = offsetToAlpha1 / toolbarAlphaOffset;
            float alpha = Math.min(1.0f, (1.0f - relativeOffsetFromAlpha1));
            setViewAlpha(v, alpha);
        } else {
            // Keep the view fully transparent
            setViewAlpha(v, 0f);
        }

    }

    /**
     * 0 makes the view invisible and 1 makes it opaque; subclasses can override this to change how
     * the fade is applied.
     */
    public void setViewAlpha(View v, float alpha) {
        v.setAlpha(alpha);
    }




    /**
     * The toolbar must be set and its background must be a ColorDrawable, which setBackgroundColor
     * in setActionBarColorIfPossible supplies. The alpha range is 0 to 255.
     */
    public void setNavigationBarAlpha(int alpha) {
        ColorDrawable toolbarBackground = (ColorDrawable) getToolbar().getBackground();
        // Exceptions from setAlpha are printed and swallowed rather than passed to the scroll
        // caller.
        try {
            toolbarBackground.setAlpha(alpha);
        } catch ( Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the same 0 to 255 alpha as the toolbar background; the body here is empty, so only
     * an overriding subclass tints the toolbar items.
     */
    public void setNavigationBarItemsTintColor(int alpha) {

    }

    /**
     * The Handler binds to the calling thread's looper, so call this from the UI thread; delayMS
     * is in milliseconds.
     */
    public void finishActivityWithDelay(long delayMS) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pzBaseActivity.this.finish();
            }
        }, delayMS);
    }

    /**
     * After one second, initialises pzGcmManager with the app id and hash and then asks its
     * instance to register the device if needed; both outcome callbacks only print the status to
     * standard output.
     */
    public void doDeviceGCMRegister(final @NonNull Activity activity, final @NonNull String appId, final @NonNull String appHash) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pzGcmManager.initInstance(activity, appId, appHash);
                pzGcmManager.getInstance().doDeviceRegistrationIfNeeded(appId, new pzGcmManager.pzGcmManagerHandler() {
                    @Override
                    public void onRegistrationStatus(pzGcmManager.pzGcmManagerStatus status) {
                        System.out.println(status);
                    }

                    @Override
                    public void onRegistrationFailed(pzGcmManager.pzGcmManagerStatus status) {
                        System.out.println(status);
                    }
                });
            }
        }, 1000);

    }

    /**
     * Collects the permissions that are pending both in the system check and in the prefs file.
     * Only if any remain does it start pzPermissionActivity, passing them, the full required list,
     * the prefs file name, the explanation map and each optional styling value that is non-null.
     * textColor is resolved from a resource id to a colour value first, while the layout, alert
     * layout and style ids are passed as they are.
     */
    public void checkIfPermissionNeedsToBeAsked(@NonNull String[] permissions_required, @NonNull String prefs_file,  @NonNull HashMap manifestExplain, @IntegerRes @Nullable Integer layout, @Nullable String custom_font, @Nullable Integer textsize, @ColorRes @Nullable Integer textColor, @IntegerRes @Nullable Integer customAlertLayout, @Nullable @StyleRes Integer alertStyle, @Nullable String alertTitle, @Nullable String alertMessage, @Nullable String alertDesButton, @Nullable String alertCnclButton) {


        SharedPreferences prefs = getApplication().getSharedPreferences(prefs_file, Context.MODE_PRIVATE);

        ArrayList<String> permissions_to_give = new ArrayList<String>();
        Boolean hasAll = false;
        for (String permString : permissions_required) {
            if (pzUtil.checkIfPermissionIsSet(this, permString) == pzSharedEnumDefines.PERMISSION_PENDING) {
                // if the values is not yet in accessible using the api => check shared prefs

                // if the values not yet stored => add to request array
                if (prefs.getInt(permString, pzSharedEnumDefines.PERMISSION_PENDING) == pzSharedEnumDefines.PERMISSION_PENDING) {
                    // hasAll becomes true exactly when a permission is added, so it agrees with
                    // the size check below.
                    hasAll = true;
                    permissions_to_give.add(permString);
                }
            }
        }

        if (permissions_to_give.size() > 0) {
            // Copies the list into an array for the intent extra, keeping the order of
            // permissions_required.
            String[] permissionToRequest = new String[permissions_to_give.size()];
            int i = 0;
            Iterator<String> permissionsIT = permissions_to_give.iterator();
            while (permissionsIT.hasNext()) {
                permissionToRequest[i] = permissionsIT.next();
                i++;
            }

            if (hasAll) {
                Intent intent = new Intent(this, pzPermissionActivity.class);

                if (layout != null) intent.putExtra("pzLayoutID",layout);
                intent.putExtra("pzPermissionToRequest", permissionToRequest);
                intent.putExtra("pzPermissionToRequired", permissions_required);
                intent.putExtra("pzPermissionPrefs", prefs_file);
                if (custom_font != null) {
                    intent.putExtra("pzPermissionFont", custom_font);
                }
                if (textColor != null) intent.putExtra("pzPermissionTextColor", ContextCompat.getColor(this,textColor));
                if (textsize != null) intent.putExtra("pzPermissionFontSize", textsize);
                if (customAlertLayout != null) intent.putExtra("pzPermissionAlertLayout", customAlertLayout);
                if (alertStyle != null) intent.putExtra("pzPermissionAlertStyle", alertStyle);
                if (alertTitle != null) intent.putExtra("pzPermissionAlertTitle", alertTitle);
                if (alertMessage != null) intent.putExtra("pzPermissionAlertMessage", alertMessage);
                if (alertDesButton != null) intent.putExtra("pzPermissionAlertDesBtnText", alertDesButton);
                if (alertCnclButton != null) intent.putExtra("pzPermissionAlertCnclBtnText", alertCnclButton);
                // HashMap is Serializable, so the explanation map travels as a serializable extra.
                intent.putExtra("pzPermissionManifestExplain", manifestExplain);

                startActivity(intent);
            }
        }

    }

    /**
     * Parses push as JSON. When acme2 has a type field and aps has an alert string, it opens
     * activityForPushMessage, or pzPushContentActivity when that is null, passing the alert text,
     * the styling values and the raw payload as extras. Malformed JSON makes Json.parse throw, and
     * a missing aps or acme2 object leaves get returning null before asObject is called.
     */
    public void processPushMessage(Class activityForPushMessage, String push, String fontToUse, int linkTextColorToUse, int textColorToUse, int layoutFile) {
        // After this, getIntent returns null for this activity.
        setIntent(null);

        JsonObject pushMessage = Json.parse(push).asObject();
        if (pushMessage != null) {
            JsonObject aps = pushMessage.get("aps").asObject();
            JsonObject acme2 = pushMessage.get("acme2").asObject();

            if (acme2.get("type") != null) {
                acme2.get("type").asString();

                if (aps.get("alert") != null) {
                    String pushText = aps.get("alert").asString();

                    Class activityClass = pzPushContentActivity.class;
                    if (activityForPushMessage != null) activityClass = activityForPushMessage;

                    Intent pushIntent = new Intent(this, activityClass);
                    pushIntent.putExtra("pzPushMessageText", pushText);
                    pushIntent.putExtra("pzPushFontName", fontToUse);
                    pushIntent.putExtra("pzPushLinkColor", linkTextColorToUse);
                    pushIntent.putExtra("pzPushTextColor", textColorToUse);
                    pushIntent.putExtra("pzPushLayout", layoutFile);
                    pushIntent.putExtra("pzPushOriginal", push);

                    startActivity(pushIntent);
                }
            }
        }



    }


    /**
     * The four int arguments are resource ids (text size, text colour, background colour,
     * padding), resolved by the overload below.
     */
    public void showSnackbar(
            @Nullable CharSequence titleString,
            @NonNull CharSequence messageString,
            @Nullable String closeButtonString,
            @NonNull String fontName,
            int textSizeRid,
            int textColorRid,
            int backgroundColorRid,
            int backgroundPaddingRid) {
        // Passes no callback. The close action is still added when closeButtonString is given.
        this.showSnackbar(titleString,messageString,closeButtonString,fontName,textSizeRid,textColorRid,backgroundColorRid,backgroundPaddingRid, null);
    }


    /**
     * Without a title the message is shown as it is. With one, the text is the title, a newline
     * and the message, and only the title gets the custom font, size and colour from the ids. The
     * message text colour passed on is black, and nothing is shown if the content view is not
     * found.
     */
    public void showSnackbar(
            @Nullable CharSequence titleString,
            @NonNull CharSequence messageString,
            @Nullable String closeButtonString,
            @NonNull String fontName,
            int textSizeRid,
            int textColorRid,
            int backgroundColorRid,
            int backgroundPaddingRid,
            @Nullable Snackbar.Callback callback) {

        // Formatting with %s turns any CharSequence into a plain String, so spans already on
        // messageString are not kept.
        String showmessage = String.format("%s",messageString);
        SpannableString spannableString = new SpannableString(showmessage);

        if (titleString != null) {
            showmessage = String.format("%s\n%s",titleString,messageString);

            // The title starts showmessage, so indexOf gives 0; for the title "Hi" the span covers
            // 0 to 2, and the newline and the message keep default styling.
            int startIndexOfLink = showmessage.indexOf(titleString.toString());

            int offset = titleString.length();

            spannableString = new SpannableString(showmessage);
            CustomTypefaceSpan span = new CustomTypefaceSpan(Typefaces.get(this, fontName), getResources().getDimensionPixelSize(textSizeRid), ContextCompat.getColor(this, textColorRid));
            spannableString.setSpan(span, startIndexOfLink, startIndexOfLink+offset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        // android.R.id.content is the activity's content frame, used as the snackbar's anchor
        // view.
        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            this.showSnackbar(rootView, spannableString, closeButtonString, ContextCompat.getColor(this, android.R.color.black), new ColorDrawable(ContextCompat.getColor(this, backgroundColorRid)), getResources().getDimensionPixelOffset(backgroundPaddingRid),callback);
        }
    }

    /**
     * Makes a LENGTH_LONG snackbar but overrides its duration to 5500 ms, then styles and shows
     * it. colorId goes straight to setTextColor, so it must be a colour value, and paddingPixels
     * is applied to all four sides of the message text.
     */
    public void showSnackbar(final @NonNull View rootView, final @NonNull CharSequence spannableString, final @Nullable String closeButtonString, final int colorId, final @NonNull Drawable backgroundDrawable, final int paddingPixels, final @Nullable Snackbar.Callback callback) {

        final Snackbar snackbar = Snackbar.make(rootView, spannableString, Snackbar.LENGTH_LONG).setDuration(5500);
            // The close action is attached whenever closeButtonString is given, with the callback
            // if one is passed. A callback without closeButtonString is ignored.
            if (closeButtonString != null) {
                // Because snackbar is final, the click listener can dismiss this same instance.
                snackbar.setAction(closeButtonString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                if (callback != null) snackbar.setCallback(callback);
            }



        View view = snackbar.getView();
        view.setBackground(backgroundDrawable);

        // snackbar_text is the design library's id for the snackbar message view.
        TextView textView = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
        // Fall back to the first TextView child if the id lookup fails
            if (textView == null) {
                // Treats the snackbar view as a ViewGroup and takes its first direct TextView
                // child.
                for(int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
                    View nextChild = ((ViewGroup)view).getChildAt(i);
                    if (nextChild instanceof TextView) {
                        textView = (TextView) ((ViewGroup)view).getChildAt(i);
                        break;
                    }
                }
            }
            if (textView != null) {
                // Allows up to five lines so that a title plus its message fit.
                textView.setMaxLines(5);
                textView.setPadding(paddingPixels,paddingPixels,paddingPixels,paddingPixels);
                textView.setTextColor(colorId);
            }
    snackbar.show();
    }

}

/*
 * Displays a push notification message as HTML text whose links open in a full-screen web view
 * dialog. onCreate reads the layout, colors, font, background and message from intent extras,
 * keeping the whole bundle in mPushBundle. It then sets the layout and renders the text. URLSpans
 * in the rendered text are swapped through URLSpanConverter for ClickSpans that point back at this
 * activity. onClick then receives the tapped URL and shows pzWebviewDialog.
 */
package com.nortavan.pzsharedlibrary.common.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.dialogs.pzWebviewDialog;
import com.nortavan.pzsharedlibrary.common.utils.ClickSpan;
import com.nortavan.pzsharedlibrary.common.utils.Typefaces;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class pzPushContentActivity extends pzBaseActivity implements ClickSpan.OnClickListener
{
    public static final String PUSH_LAYOUT_ID = "pzPushLayout";
    public static final String PUSH_LINK_COLOR = "pzPushLinkColor";
    public static final String PUSH_FONT_NAME = "pzPushFontName";
    public static final String PUSH_ORIGINAL = "pzPushOriginal";
    public static final String PUSH_TEXT_COLOR = "pzPushTextColor";
    public static final String PUSH_BACKGROUND = "pzPushBackground";
    public static final String PUSH_MESSAGE = "pzPushMessageText";

    @Nullable
    @BindView(android.R.id.text1)
    TextView mNoticeDesc;

    /**
     * Defaults used when the matching extra is missing. A null background leaves the content
     * view's background as it is.
     */
    private Integer layoutId = R.layout.activity_push_content;
    private Integer linkColor= Color.BLUE;
    private Integer background = null;
    private Integer textColor = Color.BLACK;
    private String fontName = null;
    private String message = null;

    /**
     * Holds the full extras bundle. It is protected, so subclasses can read entries beyond those
     * parsed here.
     */
    protected Bundle mPushBundle = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getIntent() != null)
        {
            if(getIntent().getExtras() != null)
            {
                Bundle bundle = getIntent().getExtras();
                mPushBundle = bundle;
                if(bundle.containsKey(PUSH_LAYOUT_ID))
                {
                    layoutId = bundle.getInt(PUSH_LAYOUT_ID);
                }
                if(bundle.containsKey(PUSH_LINK_COLOR))
                {
                    linkColor = bundle.getInt(PUSH_LINK_COLOR);
                }
                if(bundle.containsKey(PUSH_FONT_NAME))
                {
                    fontName = bundle.getString(PUSH_FONT_NAME);
                }
                if(bundle.containsKey(PUSH_BACKGROUND))
                {
                    background = bundle.getInt(PUSH_BACKGROUND);
                }
                if(bundle.containsKey(PUSH_MESSAGE))
                {
                    message = bundle.getString(PUSH_MESSAGE);
                }
                if(bundle.containsKey(PUSH_MESSAGE))
                {
                    message = bundle.getString(PUSH_MESSAGE);
                }
                if(bundle.containsKey(PUSH_TEXT_COLOR))
                {
                    textColor = bundle.getInt(PUSH_TEXT_COLOR);
                }

            }
        }

        setContentView(layoutId);

        ButterKnife.bind(this);

        try
        {
            // The background extra is a drawable or color resource id for setBackgroundResource. A
            // failure while applying it is caught and logged.
            if(background != null)
            {
                View layout = findViewById(android.R.id.content);
                if (layout != null)
                {
                    layout.setBackgroundResource(background);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Falls back to a direct lookup in case binding left the field null.
        if(mNoticeDesc == null)mNoticeDesc = (TextView)findViewById(android.R.id.text1);

        if(message != null && mNoticeDesc != null)
        {
            // Newlines become <br> before parsing, because HTML treats a plain newline as
            // whitespace. Example: "Hi\nthere" renders on two lines.
            mNoticeDesc.setText(Html.fromHtml(message.replace("\n", "<br>")));

            // make links work
            mNoticeDesc.setMovementMethod(LinkMovementMethod.getInstance());

            mNoticeDesc.setLinksClickable(true);

            mNoticeDesc.setTextColor(textColor);

            if(fontName != null)
            {
                try
                {
                    mNoticeDesc.setTypeface(Typefaces.get(getApplicationContext(), fontName));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            pzUtil.setupLink(mNoticeDesc, false, false, true, "http://www.twitter.com/", "http://www.twitter.com/search/");

            Map<String, Object> hasLinks = new HashMap<String, Object>();

            // Only the color entry is set. The map goes to pzUtil.replaceAll together with the
            // converter.
            hasLinks.put("color", linkColor);

            Map<String, Boolean> style = new HashMap<String, Boolean>();

            // Both style flags are on, and this one map is shared by every ClickSpan the converter
            // creates.
            style.put("bold", true);
            style.put("underline", true);

            // getText holds the Spanned result of the earlier setText, so the cast works. The
            // replaced text is set back onto the same view.
            mNoticeDesc.setText(pzUtil.replaceAll((Spanned) mNoticeDesc.getText(), URLSpan.class, new URLSpanConverter(this, style), hasLinks));
        }
        else
        {
            // Reached when there is no message extra or no text1 view. The layout is then shown
            // without message text.
            System.out.println("Can't find TextView");
        }
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to this activity's
     * views.
     */
    public void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Receives the link URL when a ClickSpan is tapped. A URL starting with '#' has its first
     * fragment written as %23 so it reaches the dialog literally. Example: "#news" splits into ""
     * and "news", giving "%23news". Text after a second '#' is dropped. Other URLs pass through
     * unchanged.
     */
    @Override
    public void onClick(String url)
    {
        String visiturl = url;
        if(url.startsWith("#"))
        {
            visiturl = String.format("%s%s", url.split("#", -1)[0],"%23" + url.split("#", -1)[1]);

        }

        // Each tap builds and shows a new full-screen dialog using the webview layout.
        pzWebviewDialog webviewDialog = new pzWebviewDialog(this, R.style.pzFullScreenDialog, R.layout.dialog_webview);
        webviewDialog.setUrl(visiturl);
        webviewDialog.show();
    }


    /**
     * Takes a View so a layout can bind it as an onClick handler that finishes the screen.
     */
    public void closeActivity(View v)
    {
        finish();
    }
}

/*
 * A TextView that reads two custom XML attributes: an asset font path, loaded through the shared
 * Typefaces cache and applied as the typeface, and a flag that turns on automatic text sizing
 * through AutofitHelper. All constructors lead to the three-argument one, which skips attribute
 * handling in the layout editor.
 */
package com.nortavan.pzAdvancedTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import me.grantland.widget.AutofitHelper;

public class pzBasicFontTextView extends TextView
{
    private Typeface typeface;
    private AutofitHelper autofitHelper;

    public pzBasicFontTextView(Context context) {
        this(context, null);
    }

    public pzBasicFontTextView(Context context, AttributeSet attrs)
    {
        // Passing textViewStyle as the default style keeps the theme's normal TextView styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public pzBasicFontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            applyAttributes(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.pzBasicFontTextView, defStyle, 0);
        if (typedArray != null) {
            try {
                String source = typedArray.getString(R.styleable.pzBasicFontTextView_basicFontSrc);
                if (source != null) {
                    // A font that is missing or fails to load leaves typeface null, so the view
                    // keeps its default typeface.
                    typeface = Typefaces.get(context, source);
                }

                if (typedArray.getBoolean(R.styleable.pzBasicFontTextView_basicAutoSize, false)) {
                    autofitHelper = AutofitHelper.create(this);
                    autofitHelper.setEnabled(true);
                }
            }
            catch (Exception e)
            {
                // Errors while reading attributes are printed and swallowed, so construction goes
                // on with whatever was already set.
                e.printStackTrace();
            }
        }

        if (this.typeface != null) {
            setTypeface(this.typeface);
        }
        if (typedArray != null)
            typedArray.recycle();
    }
}

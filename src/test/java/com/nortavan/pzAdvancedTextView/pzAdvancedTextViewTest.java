/*
 * Checks two things. First, pzBasicFontTextView takes its typeface from the basicFontSrc
 * attribute, using the same Typefaces lookup the test calls. Second, pzEmojiAdapter builds
 * pzEmojiTextView rows whose text carries a pzEmojiSpan with a drawable only for emojis that have
 * a bundled image; an adapter built with true gives plain text with no spans.
 */
package com.nortavan.pzAdvancedTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Spanned;
import android.widget.FrameLayout;

import com.nortavan.pzAdvancedTextView.emoji.Emoji;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pzAdvancedTextViewTest {

    /**
     * Robolectric's application serves as the Context for the views and for asset lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void basicFontTextViewTakesTheFontOfItsAttribute() {
        // The attribute holds the asset path of the font file, not a resource reference.
        pzBasicFontTextView view = new pzBasicFontTextView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.basicFontSrc, FONT).build());
        // A non-null result shows the asset is present in the test run; the view must then hold
        // that same Typeface, not the default.
        assertNotNull(Typefaces.get(app, FONT));
        assertEquals(Typefaces.get(app, FONT), view.getTypeface());
        assertNotSame(Typeface.DEFAULT, view.getTypeface());
    }

    @Test
    public void emojiAdapterShowsEachEmojiWithItsImageWhereThereIsOne() {
        pzEmojiAdapter adapter = new pzEmojiAdapter(app, new Emoji[] { new Emoji("\uD83D\uDE00"), new Emoji("\uD83D\uDE80") });
        FrameLayout parent = new FrameLayout(app);
        // A null convertView makes the adapter inflate a fresh row on each call; the text view is
        // found under emoji_image.
        pzEmojiTextView smile = (pzEmojiTextView) adapter.getView(0, null, parent).findViewById(R.id.emoji_image);
        pzEmojiTextView rocket = (pzEmojiTextView) adapter.getView(1, null, parent).findViewById(R.id.emoji_image);
        assertEquals("\uD83D\uDE00", smile.getText().toString());
        // Each emoji is one surrogate pair of two UTF-16 chars, so the range 0 to 2 covers the
        // whole text.
        assertEquals(1, ((Spanned) smile.getText()).getSpans(0, 2, pzEmojiSpan.class).length);
        assertNotNull(((Spanned) smile.getText()).getSpans(0, 2, pzEmojiSpan.class)[0].getDrawable());
        // no image ships for this one: the system's glyph stays
        assertEquals("\uD83D\uDE80", rocket.getText().toString());
        assertEquals(0, ((Spanned) rocket.getText()).getSpans(0, 2, pzEmojiSpan.class).length);

        // With the third argument true, the text is expected to stay unspanned, so it is not even
        // a Spanned.
        pzEmojiAdapter system = new pzEmojiAdapter(app, new Emoji[] { new Emoji("\uD83D\uDE00") }, true);
        pzEmojiTextView plain = (pzEmojiTextView) system.getView(0, null, parent).findViewById(R.id.emoji_image);
        assertFalse(plain.getText() instanceof Spanned);
    }

    private static final String FONT = "fonts/db_pz_font.ttf";
}

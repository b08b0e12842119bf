/*
 * Checks two pzTextUtils helpers that work on spans. First, replaceAll with a URLSpanConverter
 * swaps each link span from Html.fromHtml for a DialogClickSpan that hands its URL to a listener.
 * Second, HtmlTagHandler turns list and code tags into bullet, numbered-margin and monospace
 * spans. The handler is fed tags by hand in the order Html.fromHtml would use, and it keeps list
 * state between calls, so one instance sees the whole sequence.
 */
package com.nortavan.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import com.nortavan.generic.utils.DialogClickSpan;
import com.nortavan.generic.utils.pzTextUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class pzTextUtilsTest {

    @Test
    public void linksBecomeDialogClickSpansThatPassTheirUrl() {
        // The one-slot array lets the anonymous listener pass the URL it receives back to the
        // test, because captured locals must be effectively final.
        final String[] clicked = new String[1];
        Spanned html = (Spanned) Html.fromHtml("see <a href=\"http://127.0.0.1/page\">this</a>");
        Spanned out = pzTextUtils.replaceAll(html, URLSpan.class, new pzTextUtils.URLSpanConverter(new HashMap<String, Boolean>(), new DialogClickSpan.OnClickListener() {
            @Override
            public void onClick(String url) {
                clicked[0] = url;
            }
        }), new HashMap<String, Object>());
        // No URLSpan may remain, and the single click span must cover exactly the link text
        // "this".
        assertEquals(0, out.getSpans(0, out.length(), URLSpan.class).length);
        DialogClickSpan[] spans = out.getSpans(0, out.length(), DialogClickSpan.class);
        assertEquals("this", out.subSequence(out.getSpanStart(spans[0]), out.getSpanEnd(spans[0])).toString());
        // A null view is passed; the span is expected to forward its stored URL without touching
        // the view.
        spans[0].onClick(null);
        assertEquals("http://127.0.0.1/page", clicked[0]);
    }

    @Test
    public void tagHandlerMarksListItemsAndCode() {
        pzTextUtils.HtmlTagHandler handler = new pzTextUtils.HtmlTagHandler();
        SpannableStringBuilder out = new SpannableStringBuilder("intro\n");
        // Only the ul open and the li and ul closes are sent. The li close alone must produce one
        // bullet over "apple\n", so the handler adds the newline itself and leaves the earlier
        // "intro\n" out of the span.
        handler.handleTag(true, "ul", out, null);
        out.append("apple");
        handler.handleTag(false, "li", out, null);
        handler.handleTag(false, "ul", out, null);
        BulletSpan[] bullets = out.getSpans(0, out.length(), BulletSpan.class);
        assertEquals(1, bullets.length);
        assertEquals("apple\n", out.subSequence(out.getSpanStart(bullets[0]), out.getSpanEnd(bullets[0])).toString());

        // The ol is never closed here. Each li close is expected to prefix its item with a running
        // number, giving "1. one\n2. two\n", and to add one Standard margin span per item.
        handler.handleTag(true, "ol", out, null);
        out.append("one");
        handler.handleTag(false, "li", out, null);
        out.append("two");
        handler.handleTag(false, "li", out, null);
        assertTrue(out.toString().endsWith("1. one\n2. two\n"));
        assertEquals(2, out.getSpans(0, out.length(), LeadingMarginSpan.Standard.class).length);

        // Html.fromHtml calls the handler for the unknown code tag. The last TypefaceSpan found is
        // checked for the monospace family over exactly "ls".
        Spanned code = (Spanned) Html.fromHtml("run <code>ls</code>", null, new pzTextUtils.HtmlTagHandler());
        TypefaceSpan[] mono = code.getSpans(0, code.length(), TypefaceSpan.class);
        assertEquals("monospace", mono[mono.length - 1].getFamily());
        assertEquals("ls", code.subSequence(code.getSpanStart(mono[mono.length - 1]), code.getSpanEnd(mono[mono.length - 1])).toString());
    }
}

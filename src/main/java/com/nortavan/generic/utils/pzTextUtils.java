/*
 * Static helpers that rewrite the link spans of styled text, add Linkify links for URLs, @mentions
 * and #hashtags, set a view background across API levels, and look up methods by reflection. The
 * span helpers share one pattern: read each span's start and end, remove it, and set a replacement
 * over the same range. replaceAll also carries over the span flags and adds color or alignment
 * spans. HtmlTagHandler serves as the tag callback for Html.fromHtml and keeps a stack of open
 * lists, so nested items get bullets or numbers with per-depth margins; it also turns code and
 * size tags into monospace and absolute-size spans.
 */
package com.nortavan.generic.utils;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Useful things dealing with strings, such as linkifying specific parts of a string.
 */
public class pzTextUtils {
    /**
     * Remove underlines from all links in a string while still keeping them clickable.
     */
    public static void removeUnderlines(Spannable p_Text) {
        // The span array is fetched once before the loop, so the replacements, which are URLSpans
        // too, are never visited again; replacements get flags 0 rather than the original flags.
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            // The removed span is still referenced here, so its URL can be copied into the
            // replacement.
            span = new DialogURLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }

    /**
     * Make all links in a string bold and remove their underlines while still keeping them clickable.
     */
    public static void boldLinks(Spannable p_Text) {
        // Same snapshot-then-replace loop as removeUnderlines, with the bold variant as the
        // replacement.
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new DialogURLSpanBold(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }

    /**
     * Give all links in a string the given color.
     */
    public static void linkColor(Spannable p_Text, int color) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            // The URL span is left in place and a color span is layered over the same range, so
            // the link stays clickable.
            p_Text.setSpan(new ForegroundColorSpan(color), start, end, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(View v, Drawable back) {
        // setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            v.setBackgroundDrawable(back);
        } else {
            v.setBackground(back);
        }
    }

    /**
     * Copies the text into a new SpannableString and swaps every span of sourceType for the
     * converter's output, keeping range and flags. For each converted span it then applies the
     * styles map: a String color goes through Color.parseColor, an Integer is used as is, and any
     * other type is skipped. An align entry centers the range when the span's image source ends in
     * .jpg. The spans come from the copy, so original keeps its spans.
     */
    public static <A extends CharacterStyle, B extends CharacterStyle> Spannable replaceAll(Spanned original, Class<A> sourceType, SpanConverter<A, B> converter, Map<String, Object> styles) {
        SpannableString result = new SpannableString(original);
        A[] spans = result.getSpans(0, result.length(), sourceType);

        for (A span : spans) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            // Keeping the flags makes the replacement behave like the original when text is
            // inserted at its edges.
            int flags = result.getSpanFlags(span);

            result.removeSpan(span);
            result.setSpan(converter.convert(span), start, end, flags);

            // Style spans are added once per converted span, so text covered by two source spans
            // gets two color spans.
            for (Map.Entry<String, Object> entry : styles.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("color")) {
                    if (entry.getValue() instanceof String) {
                        // Color.parseColor accepts forms such as #RRGGBB and throws
                        // IllegalArgumentException for a string it cannot parse.
                        result.setSpan(new ForegroundColorSpan(Color.parseColor((String) entry.getValue())), start, end, flags);
                    } else if (entry.getValue() instanceof Integer) {
                        result.setSpan(new ForegroundColorSpan((Integer) entry.getValue()), start, end, flags);
                    }
                }

                if (entry.getKey().equalsIgnoreCase("align")) {

                    // Only the presence of an align key matters; its value is never read.
                    ImageSpan imageSpan = (ImageSpan) span;
                    if (imageSpan.getSource().endsWith(".jpg")) {
                        result.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, flags);
                    }

                }
            }
        }

        return result;
    }

    /**
     * Sets up links
     */
    static public void setupLink(TextView editView, boolean hashTo, boolean userTo, boolean urlTo, String userUri, String hashUri) {
        // Keeps the whole match, including the @ or # prefix
        final Linkify.TransformFilter mentionFilter = new Linkify.TransformFilter() {
            @Override
            public final String transformUrl(final Matcher match, String url) {
                return match.group();
            }
        };

        // Linkify.addLinks with a mask clears the view's existing URL spans, so running it before
        // the pattern passes keeps the mention and hashtag links. Each pattern pass builds the
        // target as its scheme followed by the whole match: with userUri "user:", the text
        // "@bob_1" links to "user:@bob_1".
        if (urlTo) {
            Linkify.addLinks(editView, Linkify.ALL);
        }
        if (userTo) {
            // A mention is @ followed by letters, digits, underscores or hyphens, and matching
            // stops at any other character, so "@bob.smith" links only "@bob".
            Pattern mentionPattern = Pattern.compile("@([A-Za-z0-9_-]+)");
            Linkify.addLinks(editView, mentionPattern, userUri, null, mentionFilter);
        }
        if (hashTo) {
            Pattern hashPattern = Pattern.compile("#([A-Za-z0-9_-]+)");
            Linkify.addLinks(editView, hashPattern, hashUri, null, mentionFilter);
        }


    }

    /**
     * Looks up a method on the object's runtime class, first among methods declared on that class
     * whatever their access, then among public methods including inherited ones. Returns null when
     * both lookups fail, so a non-public method declared only in a superclass is not found. A null
     * object throws NullPointerException at getClass.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;

        Class<?> clazz = object.getClass();

        try {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
            return method;
        } catch (Exception e) {
            try {
                method = clazz.getMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e1) {
            }
        }

        return null;
    }

    /**
     * Maps one span to its replacement; replaceAll calls it once per matching span.
     */
    public interface SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {
        B convert(A source);
    }

    /**
     * Turns URL spans into DialogClickSpans that carry the same URL and the shared styles map, so
     * clicks go to the listener rather than opening the URL. With the one-argument constructor the
     * listener is null, and the resulting spans ignore clicks.
     */
    public static class URLSpanConverter implements SpanConverter<URLSpan, DialogClickSpan> {
        private DialogClickSpan.OnClickListener listener;
        private Map<String, Boolean> styles;

        public URLSpanConverter(Map<String, Boolean> styles) {
            this.styles = styles;
        }

        public URLSpanConverter(Map<String, Boolean> styles, DialogClickSpan.OnClickListener listener) {
            this.styles = styles;
            this.listener = listener;
        }

        @Override
        public DialogClickSpan convert(URLSpan span) {
            return new DialogClickSpan(listener, span.getURL(), styles);
        }
    }

    /**
     * Html.fromHtml calls handleTag once when a tag it does not handle opens and once when it
     * closes, and the state between those calls lives in this instance.
     */
    public static class HtmlTagHandler implements Html.TagHandler {

        /**
         * Count of items closed so far in the innermost list. It is saved on indexStack when a
         * nested list opens and restored when that list closes.
         */
        private int orderedIndex;
        /**
         * Names of open list tags with the innermost last; its size is the nesting depth used for
         * indents.
         */
        private Vector<String> listStack;
        private Vector<Integer> indexStack;

        public HtmlTagHandler() {
            orderedIndex = 0;
            listStack = new Vector<String>();
            indexStack = new Vector<Integer>();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            // dd counts as a list level, so it deepens indentation, but li items directly inside
            // it get neither a bullet nor a number.
            if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {

                if (opening) {
                    listStack.add(tag);
                    indexStack.add(orderedIndex);
                    orderedIndex = 0;
                } else {
                    // Drops the most recent matching entry.
                    int last = listStack.lastIndexOf(tag);
                    if (last >= 0) listStack.remove(last);
                    orderedIndex = indexStack.isEmpty() ? 0 : indexStack.remove(indexStack.size() - 1);
                }
                // Opening a list starts its numbering at 0; closing one restores the outer count.
            } else if (tag.equals("li") && !opening) {

                // Items are styled on the closing li, when their text is already in output; the
                // appended newline ends the item's line, and the span runs from that line's start
                // to the end.
                if (listStack.lastElement().equals("ul")) {
                    output.append("\n");
                    String[] split = output.toString().split("\n", -1);

                    int lastIndex = split.length - 2;
                    // This is the start of the item's line. The split keeps trailing empty strings,
                    // so "a\nitem\n" (length 7) splits to ["a","item",""], and start = 7 - 4 - 1 = 2.
                    int start = output.length() - split[lastIndex].length() - 1;
                    // The gap grows with depth: 15 at the top level, 30 one level down.
                    output.setSpan(new BulletSpan(listStack.size() * 15), start, output.length(), 0);
                } else if (listStack.lastElement().equals("ol")) {
                    // Incremented before the number is inserted, so the first item is numbered 1.
                    orderedIndex++;
                    output.append("\n");
                    String[] split = output.toString().split("\n", -1);

                    int lastIndex = split.length - 2;
                    int start = output.length() - split[lastIndex].length() - 1;
                    // The number goes at the start of the item's line, so "Milk" as first item
                    // becomes "1. Milk"; the margin span then covers the line, prefix included.
                    output.insert(start, orderedIndex + ". ");
                    output.setSpan(new LeadingMarginSpan.Standard(listStack.size() * 15), start, output.length(), 0);

                }
            } else if (tag.equalsIgnoreCase("code")) {
                if (opening) {
                    // The zero-length SPAN_MARK_MARK marker stays at the opening position while
                    // text is appended after it. The closing call finds the marker, removes it and
                    // sets a real span from that position to the current end.
                    output.setSpan(new TypefaceSpan("monospace"), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
                } else {
                    Object obj = findLastSpan(output, TypefaceSpan.class);
                    int where = output.getSpanStart(obj);
                    output.removeSpan(obj);
                    output.setSpan(new TypefaceSpan("monospace"), where, output.length(), 0);
                }
            } else if (tag.equalsIgnoreCase("size")) {
                // The map is never cleared; the closing tag takes its size from the open marker. A
                // size tag needs a numeric sp, or parseInt throws.
                readAttributes(xmlReader);

                if (opening) {
                    output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(attributes.get("sp")), true), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
                } else {
                    // The size comes from the marker set on open, not from attributes read on
                    // close.
                    Object obj = findLastSpan(output, AbsoluteSizeSpan.class);
                    int where = output.getSpanStart(obj);
                    output.removeSpan(obj);
                    output.setSpan(new AbsoluteSizeSpan(((AbsoluteSizeSpan) obj).getSize(), true), where, output.length(), 0);
                }
            }
        }

        /**
         * Walks the spans of kind from the end of the getSpans array and returns the first one
         * still flagged SPAN_MARK_MARK, meaning an opening marker not yet closed, because closed
         * spans are re-set with flags 0. Returns null when none is found.
         */
        private static Object findLastSpan(Editable text, Class<?> kind) {
            Object[] objs = text.getSpans(0, text.length(), kind);
            if (objs.length == 0) {
                return null;
            } else {
                for (int i = objs.length; i > 0; i--) {
                    if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                        return objs[i - 1];
                    }
                }
            }
            return null;
        }

        final HashMap<String, String> attributes = new HashMap<String, String>();

        private void readAttributes(XMLReader xmlReader) {
            try {
                // Reads the parser's internal attribute list by reflection
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                // Fields are looked up by name, so a reader class without them throws
                // NoSuchFieldException and adds nothing to the map.
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                // len counts attributes, not array entries.
                int len = (Integer) lengthField.get(atts);

                // Each attribute takes five entries; the name is at 2 and the value at 4
                for (int i = 0; i < len; i++) {
                    attributes.put(data[2 + i * 5], data[4 + i * 5]);
                }
            } catch (Exception e) {
                // Keep the attributes read so far
            }
        }
    }

}

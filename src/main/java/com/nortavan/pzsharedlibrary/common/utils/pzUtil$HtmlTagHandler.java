/*
 * Converts custom tags met by Html.fromHtml into spans on the output text: ul, ol and dd lists, li
 * items with bullets or numbers, code as monospace, and size with an sp attribute. List state
 * lives in tagStack and indexStack, which grow and shrink together, so a closing list tag restores
 * the numbering of the list around it. Code and size work in two steps: the opening tag leaves a
 * zero-length SPAN_MARK_MARK marker at the current end. The closing tag finds that marker with
 * findLastSpan, removes it and sets a real span from the marker's start to the end.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.XMLReader;

public class pzUtil$HtmlTagHandler implements Html.TagHandler {
    /**
     * Number of the last item written in the innermost ol; it resets to 0 for each new list and is
     * incremented before each closing li, so the first item is 1.
     */
    private int orderedItemIndex = 0;
    /**
     * Open list tags in nesting order; its size is the nesting depth used for indents.
     */
    private Vector<String> tagStack = new Vector<>();
    /**
     * Parallel to tagStack: for each open list, the orderedItemIndex its enclosing list had when
     * it opened.
     */
    private Vector<Integer> indexStack = new Vector<>();
    /**
     * Attribute name to value, filled by readAttributes; only the sp entry is read.
     */
    final HashMap<String, String> attributes = new HashMap<>();
    private DisplayMetrics displayMetrics = null;

    public pzUtil$HtmlTagHandler(DisplayMetrics displayMetrics) {
        super();
        this.displayMetrics = displayMetrics;
    }

    @Override
    public void handleTag(final boolean opening, final String tag, Editable output,
                          final XMLReader xmlReader) {
        // Closing removes the last matching entry in tagStack. Each list keeps its own numbering,
        // which is restored when a nested list closes.
        if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {
            if (opening) {
                tagStack.add(tag);
                indexStack.add(orderedItemIndex);
                orderedItemIndex = 0;
            }
            else {
                int last = tagStack.lastIndexOf(tag);
                // A closing tag with no matching open entry leaves both stacks and the counter
                // unchanged.
                if (last >= 0) {
                    tagStack.remove(last);
                    orderedItemIndex = indexStack.remove(last);
                }
            }
        }
        else if (tag.equals("li") && !opening) {
            // Reads the innermost open list; with tagStack empty, lastElement throws, and an li
            // directly inside dd gets no formatting.
            if (tagStack.lastElement().equals("ul")) {
                // Ending the item with a newline first makes the split below end in an empty
                // piece, so index length-2 is the item's own line.
                output.append("\n");
                String[] split = output.toString().split("\n", -1);
                int lastIndex = split.length - 2;
                // start is where the last line begins. Example: "a\nb" becomes "a\nb\n", split
                // gives ["a","b",""], so start = 4 - 1 - 1 = 2.
                int start     = output.length() - split[lastIndex].length() - 1;
                // The bullet gap widens by 15 pixels per nesting level, e.g. 30 for a list inside
                // a list.
                output.setSpan(new BulletSpan(tagStack.size() * 15), start, output.length(), 0);
            }
            else if (tagStack.lastElement().equals("ol")) {
                // Counted before inserting, so the first item reads "1. ".
                orderedItemIndex++;
                output.append("\n");
                String[] split = output.toString().split("\n", -1);

                int lastIndex       = split.length - 2;
                int start           = output.length() - split[lastIndex].length() - 1;
                // The prefix goes at the start of the item's line, e.g. "3. " for the third item;
                // the span is set after the insert, so it covers the prefix too.
                output.insert(start, orderedItemIndex + ". ");
                // Indent of 15 pixels per nesting level.
                output.setSpan(new LeadingMarginSpan.Standard(tagStack.size() * 15), start,
                        output.length(), 0);
            }
        }
        else if (tag.equalsIgnoreCase("code")) {
            if (opening) {
                // Zero-length marker at the current end; SPAN_MARK_MARK keeps it from stretching
                // as the tag's text is appended, so its start still marks where the code began.
                output.setSpan(new TypefaceSpan("monospace"), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            }
            else {
                // Pairs with the newest span still flagged SPAN_MARK_MARK.
                Object formattingToApply = findLastSpan(output, TypefaceSpan.class);
                int where = output.getSpanStart(formattingToApply);
                output.removeSpan(formattingToApply);
                // Flags 0 keep this finished span from being taken for an open marker by later
                // findLastSpan calls.
                output.setSpan(new TypefaceSpan("monospace"), where, output.length(), 0);
            }

        }
        else if (tag.equalsIgnoreCase("size")) {
            // The closing tag reuses the size of its opening marker. A missing "sp" makes parseInt throw.
            readAttributes(xmlReader);
            if (opening) {
              // Passing true makes the size density-independent, so sp="14" gives 14 dip.
              int size = Integer.parseInt(attributes.get("sp"));
              output.setSpan(new AbsoluteSizeSpan(size,true), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            }
            else {
              Object formattingToApply = findLastSpan(output, AbsoluteSizeSpan.class);
              int where = output.getSpanStart(formattingToApply);
              // The closing tag takes the size stored on the marker, because sp is used only at
              // opening.
              int size = ((AbsoluteSizeSpan) formattingToApply).getSize();
              output.removeSpan(formattingToApply);
              output.setSpan(new AbsoluteSizeSpan(size,true), where, output.length(), 0);
            }
        }
    }

    /**
     * Walks the getSpans array from its end and returns the first span still flagged
     * SPAN_MARK_MARK, which is an open marker; returns null when no span of the kind is flagged
     * that way.
     */
    private static Object findLastSpan(Editable output, Class kind) {
        Object obj = null;
        Object[] spans = output.getSpans(0, output.length(), kind);
        if (spans.length == 0) {
            return null;
        }

        for (int i = spans.length; i > 0; i--) {
            if (output.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                obj = spans[i - 1];
                break;
            }
        }

        return obj;
    }

    // Reads the current element's attributes from the parser's internal fields via reflection
    private void readAttributes(XMLReader xmlReader) {
        // Reads the parser fields theNewElement, theAtts, data and length; a missing field or a
        // wrong type ends in the empty catch, and the method returns quietly.
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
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
            int len = (Integer) lengthField.get(atts);

            for (int i = 0; i < len; i++) {
                // Attributes are packed five slots each in data; slot 2 is used as the name and
                // slot 4 as the value, so the second attribute's name is data[7] and its value
                // data[9].
                attributes.put(data[i * 5 + 2], data[i * 5 + 4]);
            }
        } catch (Exception ignore) {
        }
    }
}

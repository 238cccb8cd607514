package com.dortemex.android.business.homepage.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Renders one custom HTML tag (SpanReplacer turns every "span" into "newSpan", because the
 * framework's own span handling ignores most of the style) from its inline style: color,
 * font-size (taken as sp) and font-weight bold. Tags may nest; each closing tag styles the text
 * since its own opening tag.
 */
public class SpanTagHandler implements Html.TagHandler {

    private final String tagName;
    private final Context context;
    private final Deque<Integer> starts = new ArrayDeque<>();
    private final Deque<String> styles = new ArrayDeque<>();

    public SpanTagHandler(String tagName, Context context) {
        this.tagName = tagName;
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            starts.push(output.length());
            String style = readAttribute(xmlReader, "style");
            styles.push(style == null ? "" : style);
            return;
        }
        if (starts.isEmpty()) {
            return;
        }
        int start = starts.pop();
        String style = styles.pop();
        int end = output.length();
        if (start >= end || TextUtils.isEmpty(style)) {
            return;
        }
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase();
            String value = declaration.substring(colon + 1).trim();
            applyStyle(output, start, end, name, value);
        }
    }

    private void applyStyle(Editable output, int start, int end, String name, String value) {
        try {
            switch (name) {
                case "color":
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "font-size":
                    float size = Float.parseFloat(value.replaceAll("[^0-9.]", ""));
                    int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
                    output.setSpan(new AbsoluteSizeSpan(px), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "font-weight":
                    if ("bold".equalsIgnoreCase(value) || value.startsWith("6") || value.startsWith("7") || value.startsWith("8") || value.startsWith("9")) {
                        output.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            // An unreadable value leaves the text unstyled.
        }
    }

    /**
     * The TagHandler callback gets no attributes, so they are read from the element the HTML
     * parser is building.
     */
    private static String readAttribute(XMLReader xmlReader, String attribute) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Attributes atts = (Attributes) attsField.get(element);
            return atts == null ? null : atts.getValue(attribute);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

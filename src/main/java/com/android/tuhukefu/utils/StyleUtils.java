package com.android.tuhukefu.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/** Colours and button shapes that form cards receive as text from the backend. */
public class StyleUtils {

    private static final int BORDER_WIDTH_PX = 2;

    private StyleUtils() {
    }

    /** The colour of a "#RRGGBB"-style text; black when the text is empty or not a colour. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /** The shape recoloured with the given border and fill colours; an empty colour is left as it was. */
    public static GradientDrawable getDrawable(GradientDrawable drawable, String borderColor, String backgroundColor) {
        if (drawable == null) {
            return null;
        }
        GradientDrawable shape = (GradientDrawable) drawable.mutate();
        if (!TextUtils.isEmpty(borderColor)) {
            shape.setStroke(BORDER_WIDTH_PX, parseColor(borderColor));
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            shape.setColor(parseColor(backgroundColor));
        }
        return shape;
    }
}

// Stand-in for the UnionPay plug-in's drawable builders that the loose drawable cache calls (the plug-in is a
// payment service and not served): plain state lists and shapes from the given colours and sizes.
package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class h_2 {

    private h_2() {
    }

    /** A state list: the first for the normal state, the second pressed, the third focused, the fourth disabled. */
    public static Drawable a(Drawable normal, Drawable pressed, Drawable focused, Drawable disabled) {
        StateListDrawable states = new StateListDrawable();
        if (disabled != null) {
            states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (focused != null) {
            states.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        return states;
    }

    /** A top-to-bottom gradient of the colours at their stops (shape -1: a rectangle), with its padding. */
    public static Drawable a(int shape, int[] colors, float[] stops, float left, float top, float right, float bottom) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradient.setShape(shape < 0 ? GradientDrawable.RECTANGLE : shape);
        gradient.setColors(colors, stops);
        gradient.setPadding((int) left, (int) top, (int) right, (int) bottom);
        return gradient;
    }

    /** A rounded rectangle of one colour, with a darker edge of the given width (none when not positive). */
    public static Drawable a(int color, int strokeWidth, float cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, 0xFF000000 | ((color >> 1) & 0x7F7F7F));
        }
        return shape;
    }
}

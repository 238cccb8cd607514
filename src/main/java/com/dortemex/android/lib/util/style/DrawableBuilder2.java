/*
 * Builds a rounded, stroked GradientDrawable with either a flat fill or a left-to-right two-color
 * gradient, plus state-based color and drawable selectors. Only one instance exists, reached
 * through getInstance. Its setters change that instance's fields and return it, so settings stay
 * in effect for every later caller until changed again. generateDrawable reads those fields at
 * call time, so the setters must run first, while the selector methods use none of them.
 */
package com.dortemex.android.lib.util.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class DrawableBuilder2 {

    private int startColor;
    private int endColor;
    private boolean gradient;

    private DrawableBuilder2() {
    }

    /***
     * 去掉颜色值中第一个#及其之前的部分
     * **/
    public String getColorValid(String colorValue) {
        int endIndex = colorValue.indexOf("#");
        if (endIndex >= 0) {
            colorValue = colorValue.substring(endIndex + 1);
        }
        return colorValue;
    }

    public Drawable generateDrawable() {
        GradientDrawable gd = new GradientDrawable();
        // With gradient on, fillColor is ignored; with it off, startColor and endColor are.
        if (!gradient) {
            gd.setColor(fillColor);
        } else {
            int[] colors = new int[]{startColor, endColor};
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gd.setColors(colors);
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }


        // Radius and stroke width are pixels, as GradientDrawable takes them.
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /****
     * 通过java 动态生成文字颜色选择器
     */
    public <T> ColorStateList newColorSelector(Context context, T nor, T focus, T des) {
        // Each argument may be a color resource id or a color string for Color.parseColor, which
        // throws on a bad format; any other type leaves that color at 0, fully transparent.
        int textColorNormal = 0;
        if (nor instanceof Integer) {
            textColorNormal = context.getResources().getColor((Integer) nor);
        } else if (nor instanceof String) {
            textColorNormal = Color.parseColor((String) nor);
        }
        int textColorFocuse = 0;
        if (focus instanceof Integer) {
            textColorFocuse = context.getResources().getColor((Integer) focus);
        } else if (focus instanceof String) {
            textColorFocuse = Color.parseColor((String) focus);
        }

        int textColorDes = 0;
        if (des instanceof Integer) {
            textColorDes = context.getResources().getColor((Integer) des);
        } else if (des instanceof String) {
            textColorDes = Color.parseColor((String) des);
        }
        // ColorStateList returns the color of the first state set that matches, so a selected view
        // gets des even while it is pressed. The empty set at the end gives disabled views the
        // normal color.
        int[] colors = {textColorDes, textColorFocuse, textColorNormal, textColorNormal};
        int[][] states = {
                {android.R.attr.state_selected, android.R.attr.state_enabled},
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, colors);
    }

    public void setViewBg(View view) {
        // Builds a fresh drawable on each call, so views never share one drawable's state.
        view.setBackgroundDrawable(generateDrawable());
    }

    /**
     * Arguments may be drawable resource ids or Drawables; anything else leaves that state's
     * drawable null.
     */
    public <T> StateListDrawable newSelector(Context context, T nor, T focus, T des) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = null;
        if (nor instanceof Integer) {
            normal = context.getResources().getDrawable((Integer) nor);
        } else if (nor instanceof Drawable) {
            normal = (Drawable) nor;
        }

        Drawable pressed = null;
        if (focus instanceof Integer) {
            pressed = context.getResources().getDrawable((Integer) focus);
        } else if (focus instanceof Drawable) {
            pressed = (Drawable) focus;
        }

        Drawable desDrawable = null;
        if (des instanceof Integer) {
            desDrawable = context.getResources().getDrawable((Integer) des);
        } else if (des instanceof Drawable) {
            desDrawable = (Drawable) des;
        }

        // Unlike the color selector, pressed comes before selected here, so a view that is both
        // pressed and selected shows the pressed drawable; the empty set last catches disabled
        // views.
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, desDrawable);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, normal);
        return bg;
    }


    /**
     * Class loading creates the single instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final DrawableBuilder2 instance = new DrawableBuilder2();

        static DrawableBuilder2 getSingleton() {
            return SingletonHolder.instance;
        }
    }

    public static final DrawableBuilder2 getInstance() {
        return SingletonHolder.getSingleton();
    }


    /**
     * Start and end colors default to 0 and matter only after setGradient(true).
     */
    public DrawableBuilder2 setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    public DrawableBuilder2 setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public DrawableBuilder2 setGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    /**
     * Defaults used until the matching setter runs; radius and stroke width are in pixels.
     */
    private int roundRadius = 4;
    private int strokeColor = Color.parseColor("#2E3135");
    private int fillColor = Color.parseColor("#DFDFE0");
    private int strokeWidth = 5;


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, leaving the
     * old color in place.
     */
    public DrawableBuilder2 setStrokeColor(String strokeColor) {
        this.strokeColor = Color.parseColor(strokeColor);
        return getInstance();
    }

    public DrawableBuilder2 setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return getInstance();
    }

    public DrawableBuilder2 setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return getInstance();
    }

    public DrawableBuilder2 setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return getInstance();
    }

    public DrawableBuilder2 setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        return getInstance();
    }


}

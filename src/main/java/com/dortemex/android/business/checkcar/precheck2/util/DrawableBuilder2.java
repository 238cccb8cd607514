/*
 * Builds rounded-rectangle backgrounds and state-based color and drawable selectors from a single
 * process-wide instance. Callers get that instance through getInstance, adjust fill, stroke,
 * corner radius and bounds through chained setters, then call generateDrawable or setViewBg, which
 * read the current settings. Because every setter writes to the shared instance, a setting
 * persists into later calls from any caller until it is overwritten. The two selector methods
 * ignore that state and accept either resource ids or ready values.
 */
package com.dortemex.android.business.checkcar.precheck2.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class DrawableBuilder2 {
    private DrawableBuilder2() {
    }
    public static final DrawableBuilder2 getInstance() {
        // InstanceHolder is initialized only on this first call, so the instance is created lazily
        // and class initialization guarantees one instance across threads.
        return InstanceHolder.getInstance7();
    }
    /**
     * Defaults in pixels for the corner radius and stroke width; generateDrawable passes them
     * straight to GradientDrawable.
     */
    private int roundRadius=4;

    private int strokeColor= Color.parseColor("#2E3135");
    private int fillColor= Color.parseColor("#DFDFE0");
    private int strokeWidth =5;
    private Rect padding;

    /**
     * Returns a new GradientDrawable on each call, so settings changed later do not affect
     * drawables already handed out.
     */
    public Drawable generateDrawable(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setStroke(strokeWidth,strokeColor);
        // padding stays null until setPadding is called; after that its rectangle becomes the
        // bounds of every drawable generated later.
        if (padding!=null){
            gradientDrawable.setBounds(padding);
        }
        return gradientDrawable;
    }
    /**
     * Drops everything up to and including the first '#': "#FF8800" gives "FF8800", "ab#12" gives
     * "12", and a string without '#' comes back unchanged.
     */
    public String getColorValid(String color){
        int cindex = color.indexOf("#");
        if (cindex>=0){
            color = color.substring(cindex+1);
        }
        return color;
    }

    /**
     * Each argument is either an Integer color resource id resolved through the context or a
     * String passed to Color.parseColor, which throws IllegalArgumentException for an unknown
     * color; any other type leaves that slot at 0.
     */
    public <T>ColorStateList newColorSelector(Context context, T defaultColor, T pressedColor, T selectedColor) {
        int normal=0;
        int pressed=0;
        int selected=0;
        if (defaultColor instanceof Integer){
            normal = context.getResources().getColor((Integer) defaultColor);
        }else if (defaultColor instanceof String){
            normal = Color.parseColor((String)defaultColor);
        }

        if (pressedColor instanceof Integer){
            pressed = context.getResources().getColor((Integer) pressedColor);
        }else if (pressedColor instanceof String){
            pressed = Color.parseColor((String)pressedColor);
        }

        if (selectedColor instanceof Integer){
            selected = context.getResources().getColor((Integer) selectedColor);
        }else if (selectedColor instanceof String){
            selected = Color.parseColor((String)selectedColor);
        }

        // ColorStateList uses the first matching state set, so selected wins over pressed when
        // both apply. The empty set at the end gives disabled views the normal color.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled},
                new int[]{}
        },new int[]{selected , pressed , normal, normal});

    }

    /**
     * Each argument may be an Integer drawable resource id or a Drawable; any other type leaves
     * that state's drawable null.
     */
    public <T>StateListDrawable newSelector(Context context, T defaultResId, T pressedResId, T selectedResId)
    {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = null;
        Drawable selected = null;
        Drawable pressed = null;

        //默认（原状态）
        if (defaultResId instanceof Integer){
            normal = context.getResources().getDrawable((Integer)defaultResId);
        }else if (defaultResId instanceof Drawable){
            normal = (Drawable) defaultResId;
        }

        if (pressedResId instanceof Integer){
            pressed = context.getResources().getDrawable((Integer)pressedResId);
        }else if (pressedResId instanceof Drawable){
            pressed = (Drawable) pressedResId;
        }

        if (selectedResId instanceof Integer){
            selected = context.getResources().getDrawable((Integer)selectedResId);
        }else if (selectedResId instanceof Drawable){
            selected = (Drawable) selectedResId;
        }
        // StateListDrawable also uses the first matching state, and pressed is added before
        // selected, so a view that is both pressed and selected shows the pressed drawable, the
        // reverse of newColorSelector.
        sd.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled},pressed);
        sd.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_enabled},selected);
        sd.addState(new int[]{android.R.attr.state_enabled},normal);
        //空状态数组表示默认状态。
        sd.addState(new int[]{},normal);
        return sd;
    }
    /**
     * getInstance() returns the same singleton as this, so chaining continues on the shared
     * instance.
     */
    public DrawableBuilder2 setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return getInstance();
    }
    /**
     * Replaces any earlier Rect; nothing clears it afterwards, so it applies to every later
     * generateDrawable call.
     */
    public DrawableBuilder2 setPadding(int left, int top, int right, int bottom) {
        padding = new Rect();
        padding.left=left;
        padding.top=top;
        padding.right=right;
        padding.bottom=bottom;
        return this;
    }
    public DrawableBuilder2 setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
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

    /**
     * Each call gives the view its own drawable, built from the shared settings as they are at
     * that moment.
     */
    public void setViewBg(View view){
       view.setBackgroundDrawable(generateDrawable());
    }

    /**
     * If Color.parseColor throws for an unrecognized string, strokeColor keeps its previous value.
     */
    public DrawableBuilder2 setStrokeColor(String strokeColor) {
        this.strokeColor = Color.parseColor(strokeColor);
        return getInstance();
    }

    private static class InstanceHolder{
        private static final DrawableBuilder2 INSTANCE = new DrawableBuilder2();
        static DrawableBuilder2 getInstance7()
        {
            return INSTANCE;
        }
    }



}

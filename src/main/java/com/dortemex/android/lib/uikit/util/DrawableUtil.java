/*
 * Builds GradientDrawable and StateListDrawable objects in code for view backgrounds, setting
 * corners, fill and stroke. Three overloads create a new drawable, and two restyle a drawable the
 * caller passes in.
 */
package com.dortemex.android.lib.uikit.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

  public static GradientDrawable getDrawable(int radius, int color,
                                             int strokeWidth, int strokeColor) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(radius);
    drawable.setColor(color);
    drawable.setStroke(strokeWidth, strokeColor);
    return drawable;
  }

  public static GradientDrawable getDrawableCircle(int radius, int color,
                                                   int strokeWidth, int strokeColor) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.OVAL);
    // The radius argument is used as both width and height, so the oval's intrinsic size is radius
    // pixels across, not twice that.
    drawable.setSize(radius, radius);
    drawable.setColor(color);
    drawable.setStroke(strokeWidth, strokeColor);

    return drawable;
  }

  /**
   * 按下、可用和默认三种状态的Selector
   */
  public static StateListDrawable getSelector(Drawable enabled, Drawable pressed,
                                              Drawable defaultDrawable) {
    StateListDrawable shapeListDrawable = new StateListDrawable();
    // StateListDrawable uses the first entry whose states match, so pressed must be added before
    // enabled; otherwise an enabled button would never show its pressed look.
    shapeListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
    shapeListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
    // An empty state array matches every state, so this catch-all must be added last or it would
    // hide the other two entries.
    shapeListDrawable.addState(new int[]{}, defaultDrawable);
    return shapeListDrawable;
  }

  public static GradientDrawable getDrawable(float[] rids, int color,
                                             int strokeWidth, int strokeColor) {

    GradientDrawable drawable = new GradientDrawable();

    // GradientDrawable expects eight values, an x and y radius for each corner starting top-left
    // and going clockwise, e.g. {8,8,8,8,0,0,0,0} rounds only the top corners.
    drawable.setCornerRadii(rids);

    drawable.setColor(color);
    drawable.setStroke(strokeWidth, strokeColor);//描边颜色

    return drawable;
  }

  /**
   * Changes the given drawable in place and returns that same instance, so any view already using
   * it is restyled too; its fill color is left unchanged.
   */
  public static GradientDrawable getDrawable(GradientDrawable drawable, float[] rids,
                                             int strokeWidth, int strokeColor) {
    drawable.setCornerRadii(rids);
    drawable.setStroke(strokeWidth, strokeColor);//描边颜色
    return drawable;
  }

  /**
   * Same as the array overload, but with one radius for all four corners.
   */
  public static GradientDrawable getDrawable(GradientDrawable drawable, int rid,
                                             int strokeWidth, int strokeColor) {
    drawable.setCornerRadius(rid);
    drawable.setStroke(strokeWidth, strokeColor);//描边颜色
    return drawable;
  }

}

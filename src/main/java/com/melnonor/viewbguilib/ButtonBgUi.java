/*
 * A TextView, centred by default, that builds its own background from XML attributes for fill,
 * stroke, corner radii and pressed colour. The constructor reads the attributes and then
 * getColorDrawable picks the drawable. Above Lollipop with ripple enabled, it uses a
 * RippleDrawable over the normal background, masked by a shape with the same corners; otherwise it
 * uses a StateListDrawable with pressed, focused and normal states. createBackground builds each
 * GradientDrawable, and shadeColor derives tints by lightening or darkening defaultColor.
 */
package com.melnonor.viewbguilib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 设置按钮的形状、边框、颜色的自定义控件
 */
public class ButtonBgUi extends AppCompatTextView {
    private Context context;
    /**
     * Colours default to 0, which throughout means "not set"; a stroke is only drawn when
     * strokeWidth is non-zero.
     */
    private int strokeWidth, strokeColor, selectStrokeColor, pressedColor, defaultColor;
    /**
     * radius, when non-zero, overrides the four per-corner radii.
     */
    private float radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private boolean isRipple;
    /**
     * Shading strength for the pressed state in the non-ripple path; the focused state uses twice
     * this value.
     */
    private float pressRatio;

    public ButtonBgUi(Context context) {
        this(context, null);
    }

    public ButtonBgUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonBgUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setGravity(Gravity.CENTER);
        readAttributes(attrs);
        // The attributes must be read first, because every branch that builds the drawable reads
        // these fields.
        Drawable drawable = getColorDrawable();
        if (drawable != null) {
            setBackgroundDrawable(drawable); //设置背景颜色的逻辑
        }
    }




    //读取自定义属性
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonBgUi);
        strokeWidth = a.getDimensionPixelOffset(R.styleable.ButtonBgUi_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.ButtonBgUi_strokeColor, 0);
        selectStrokeColor = a.getColor(R.styleable.ButtonBgUi_selectStrokeColor, 0);
        pressedColor = a.getColor(R.styleable.ButtonBgUi_pressedColor, 0);
        defaultColor = a.getColor(R.styleable.ButtonBgUi_defaultColor, 0);
        // Ripple is on and the ratio is 0.2 unless the XML sets them.
        isRipple = a.getBoolean(R.styleable.ButtonBgUi_isRipple, true);
        pressRatio = a.getFloat(R.styleable.ButtonBgUi_parameter, 0.2f);
        radius = a.getDimensionPixelOffset(R.styleable.ButtonBgUi_raoundRadius, 0);
        topLeftRadius = a.getDimensionPixelOffset(R.styleable.ButtonBgUi_topLeftRadius, 0);
        topRightRadius = a.getDimensionPixelOffset(R.styleable.ButtonBgUi_topRightRadius, 0);
        bottomLeftRadius = a.getDimensionPixelOffset(R.styleable.ButtonBgUi_bottomLeftRadius, 0);
        bottomRightRadius = a.getDimensionPixelOffset(R.styleable.ButtonBgUi_bottomRightRadius, 0);
        //使用后记得回收
        a.recycle();
    }

    private Drawable getColorDrawable() {
        // SDK_INT > LOLLIPOP means API 22 and above. Without an explicit pressedColor, the ripple
        // colour is defaultColor shaded by 0.2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && isRipple) {
            //5.0以上按钮水波纹Ripple效果
            if (pressedColor == 0) {
                pressedColor = shadeColor(defaultColor, 0.2);
            }
            ColorStateList csl = ColorStateList.valueOf(pressedColor);
            // The mask keeps the ripple inside the same rounded outline as the background.
            return new RippleDrawable(csl, createBackground(0, 0), getShape());
        } else {
            //其他一些可以设置按钮背景颜色的逻辑
            StateListDrawable ds = new StateListDrawable();
            // pressed
            Drawable pressed;
            pressed = createBackground(pressedColor, pressRatio);
            ds.addState(new int[]{android.R.attr.state_pressed}, pressed);
            //focused
            Drawable focused;
            // StateListDrawable uses the first entry whose states match, so the empty state set
            // added last is the fallback; with the default ratio, focused is shaded by 0.4.
            focused = createBackground(pressedColor, pressRatio * 2);
            ds.addState(new int[]{android.R.attr.state_focused}, focused);
            // unpressed state
            ds.addState(new int[]{}, createBackground(0, 0));
            return ds;
        }
    }

    /**
     * A ratio of 0 builds the normal background: a strokeColor stroke and a defaultColor fill when
     * set. Any other ratio builds a state background: the stroke uses selectStrokeColor, falling
     * back to strokeColor, and the fill uses color, or defaultColor shaded by the ratio when color
     * is 0.
     */
    private Drawable createBackground(int color, double pressRatio) {
        GradientDrawable drawable = new GradientDrawable();
        if (pressRatio == 0) {
            if (strokeWidth != 0) {
                //描边
                drawable.setStroke(strokeWidth, strokeColor == 0 ? 0 : strokeColor);
            }
            if (defaultColor != 0) {
                drawable.setColor(defaultColor);
            }
        } else {
            if (strokeWidth != 0) {
                //描边
                int col = selectStrokeColor != 0 ? selectStrokeColor : strokeColor != 0 ? strokeColor : 0;
                drawable.setStroke(strokeWidth, col);
            }
            if (color == 0) {
                drawable.setColor(shadeColor(defaultColor, pressRatio));
            } else {
                drawable.setColor(color);
            }
        }
        if (radius != 0) {
            //四个圆角
            drawable.setCornerRadius(radius);
        } else if (topLeftRadius != 0 || topRightRadius != 0 ||
                bottomRightRadius != 0 || bottomLeftRadius != 0) {
            //四个小圆角
            float[] radius = new float[8];
            // Corner radii come in x/y pairs ordered top-left, top-right, bottom-right,
            // bottom-left.
            radius[0] = radius[1] = topLeftRadius;
            radius[2] = radius[3] = topRightRadius;
            radius[4] = radius[5] = bottomRightRadius;
            radius[6] = radius[7] = bottomLeftRadius;
            drawable.setCornerRadii(radius);
        }
        return drawable;
    }

    private Drawable getShape() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Size is read at draw time, so the mask follows the view's current bounds.
                float width = getWidth();
                float height = getHeight();
                RectF rect = new RectF(0, 0, width, height);
                if (radius != 0) {
                    //四个圆角
                    canvas.drawRoundRect(rect, radius, radius, paint);
                } else if (topLeftRadius != 0 || topRightRadius != 0 ||
                        bottomRightRadius != 0 || bottomLeftRadius != 0) {
                    //四个小圆角
                    Path path = new Path();
                    float[] radius = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                            bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                    path.addRoundRect(rect, radius, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                } else {
                    //无圆角
                    canvas.drawRect(rect, paint);
                }
            }
        });
        return shapeDrawable;
    }

    //颜色计算逻辑
    private int darkenChannel(int channel, double ratio) {
        // Scales the channel down by ratio, floored at 0, e.g. 200 at 0.2 gives 160.
        return (int) Math.max((double) channel - ((double) channel * ratio), 0);
    }

    private int darkenColor(int color, double ratio) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        r = darkenChannel(r, ratio);
        g = darkenChannel(g, ratio);
        b = darkenChannel(b, ratio);
        int a = Color.alpha(color);

        return Color.argb(a, r, g, b);
    }

    private int brightenChannel(int channel, double ratio) {
        // Scales the channel up by ratio, capped at 255, e.g. 100 at 0.2 gives 120; a channel of 0
        // stays 0.
        return (int) Math.min((double) channel + ((double) channel * ratio), 255);
    }

    private int brightenColor(int color, double ratio) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        r = brightenChannel(r, ratio);
        g = brightenChannel(g, ratio);
        b = brightenChannel(b, ratio);
        int a = Color.alpha(color);

        return Color.argb(a, r, g, b);
    }

    /**
     * Returns false when any channel would reach 255 after brightening, so a lightened colour
     * never clips a channel.
     */
    private boolean canBrighten(int color, double ratio) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        if ((double) r + ((double)r * ratio) >= 255)
            return false;
        if ((double)g + ((double)g * ratio) >= 255)
            return false;
        if ((double)b + ((double)b * ratio) >= 255)
            return false;
        return true;
    }

    //获取color色值 factor为（0，1）
    private int shadeColor(int color, double factor) {
        // Clamps factor to [0,1], then lightens when every channel has room and darkens otherwise,
        // keeping alpha. E.g. RGB(100,150,220) at 0.2: blue would reach 264, so the colour darkens
        // to (80,120,176).
        if (factor < 0) {
            factor = 0;
        } else if (factor > 1) {
            factor = 1;

        }
        if (canBrighten(color, factor)) {
            return brightenColor(color, factor);
        } else
            return darkenColor(color, factor);
    }
}

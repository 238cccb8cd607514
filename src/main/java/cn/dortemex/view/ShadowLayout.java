/*
 * A LinearLayout that paints a blurred, offset, tinted copy of its children's silhouette beneath
 * them. Each setter stores a parameter and calls updateShadowOffset, which turns angle and
 * distances into the dx/dy offset, sets padding to make room and calls requestLayout; this class
 * overrides requestLayout to mark the cached bitmap stale. onMeasure records the measured size in
 * bounds. When shadowing is on and the cache is stale, dispatchDraw renders the children
 * offscreen, keeps only their alpha, and redraws that mask at the offset through a blurred,
 * colored paint. Every frame draws the cached shadow first and the children on top.
 */
package cn.DorteMex.view;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.sin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import cn.DorteMex.designlibrary.R;

/**
 * show a shadow in a layout,you can set shadow's padding and color.
 */

public class ShadowLayout extends LinearLayout {
    /**
     * Minimum shadow distance (it's x-axis or y-axis).
     */
    private static final float MIN_DISTANCE = 0.0f;

    /**
     * Default shadow radius.
     */
    private static final float DEFAULT_RADIUS = 15.0f;

    /**
     * Default shadow x-axis distance.
     */
    private static final float DEFAULT_DISTANCE_X = 15.0f;

    /**
     * Default shadow y-axis distance.
     */
    private static final float DEFAULT_DISTANCE_Y = 15.0f;

    /**
     * Default shadow angle.
     */
    private static final float DEFAULT_ANGLE = 45.0f;

    /**
     * Default shadow color.
     */
    private static final int DEFAULT_SHADOW_COLOR = 0xFF444444;

    /**
     * The maximum shadow alpha.
     */
    private static final int MAX_ALPHA = 255;

    /**
     * The angle's max value.
     */
    private static final float FULL_CIRCLE_DEGREES = 360.0f;

    /**
     * The minimum radius, above zero.
     */
    private static final float MIN_RADIUS = 0.1f;

    /**
     * Shadow radius.
     */
    private float shadowRadius;

    /**
     * Shadow x-axis distance.
     */
    private float shadowDistanceX;

    /**
     * Shadow y-axis distance.
     */
    private float shadowDistanceY;

    /**
     * Shadow angle.
     */
    private float shadowAngle;

    /**
     * Shadow color.
     */
    private int shadowColor;

    /**
     * Shadow alpha of shadow color.
     */
    private int shadowAlpha;

    /**
     * Shadow's x-axis offset.
     */
    private float shadowDx;

    /**
     * Shadow's y-axis offset.
     */
    private float shadowDy;

    /**
     * Whether dispatchDraw paints any shadow at all; setIsShadowed changes it.
     */
    private boolean shadowed;

    /**
     * Paint for drawing shadow.
     */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        // The blur mask filter is added in setShadowRadius. Dithering and bitmap filtering smooth
        // the soft gradient edges.
        setDither(true);
        setFilterBitmap(true);
    }};

    /**
     * Canvas to draw shadow.
     */
    private final Canvas shadowCanvas = new Canvas();

    /**
     * Holds the measured size copied in onMeasure. A zero width or height makes dispatchDraw fall
     * back to a 1x1 placeholder instead of a real shadow bitmap.
     */
    private final Rect bounds = new Rect();
    /**
     * The cached shadow image, rebuilt with the old one recycled whenever needsBitmapUpdate is
     * set. It may be null after detaching when needRecycled is true.
     */
    @Nullable
    private Bitmap shadowBitmap;

    /**
     * Update shadow bitmap?
     */
    private boolean needsBitmapUpdate = true;

    /**
     * Whether the shadow padding is applied.
     */
    private boolean paddingEnabled = true;

    /**
     * When true, each side gets its own padding that follows the shadow offset; when false, every
     * side gets the same padding.
     */
    private boolean perfectPadding = false;
    /**
     * Read from XML; when true, onDetachedFromWindow frees the cached bitmap.
     */
    private boolean needRecycled;

    public ShadowLayout(final Context context) {
        this(context, null);
    }

    /**
     * Generates shadow color with alpha.
     *
     * @param ignoreAlpha If true, the shadow alpha isn't applied.
     * @return Generated shadow color.
     */
    private int shadowColorWithAlpha(final boolean ignoreAlpha) {
        // The color with shadowAlpha is baked into the bitmap, and the full-alpha version is used
        // when blitting it, so the alpha is not applied twice.
        return Color.argb(
                ignoreAlpha ? MAX_ALPHA : shadowAlpha,
                Color.red(shadowColor),
                Color.green(shadowColor),
                Color.blue(shadowColor));
    }

    private void updateShadowOffset() {
        // The angle is converted from degrees to radians. For angle 45 and both distances 15, dx
        // and dy are each about 10.6; canvas y grows downward, so the shadow shifts right and
        // down.
        shadowDx = (float) (shadowDistanceX * cos(shadowAngle / 180f * PI));
        shadowDy = (float) (shadowDistanceY * sin(shadowAngle / 180f * PI));
        if (perfectPadding) {
            // Each side gets the radius minus or plus the offset, clamped at 0. For radius 15 and
            // dx = dy ≈ 10.6, left and top get (int) 4.4 = 4 and right and bottom get (int) 25.6 =
            // 25.
            setPadding(max(0, (int) (shadowRadius - shadowDx)), max(0, (int) (shadowRadius - shadowDy)),
                    max(0, (int) (shadowRadius + shadowDx)), max(0, (int) (shadowRadius + shadowDy)));
        } else {
            // Uniform padding is the larger distance plus the radius, for example 15 + 15 = 30 on
            // every side, and it is applied only when paddingEnabled; otherwise the existing
            // padding stays.
            int padding = (int) ((shadowDistanceX > shadowDistanceY ? shadowDistanceX : shadowDistanceY) + shadowRadius);
            if (paddingEnabled) {
                setPadding(padding, padding, padding, padding);
            }
        }
        // The layout request also marks the bitmap stale, so changes that leave padding unchanged,
        // such as a new color, still rebuild the shadow.
        requestLayout();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (shadowed) {
            if (needsBitmapUpdate) {
                // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view gets a
                // 1x1 placeholder instead.
                if (bounds.width() != 0 && bounds.height() != 0) {
                    if (shadowBitmap != null) {
                        shadowBitmap.recycle();
                        shadowBitmap = null;
                    }
                    shadowBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                    shadowCanvas.setBitmap(shadowBitmap);
                    // The stale flag is cleared before drawing, so later frames reuse this bitmap
                    // until the next requestLayout.
                    needsBitmapUpdate = false;

                    // Drawing the children onto the offscreen canvas captures their silhouette at
                    // the view's full measured size.
                    super.dispatchDraw(shadowCanvas);

                    // extractAlpha keeps only the alpha channel. The canvas is then cleared, and
                    // the mask is drawn back at (dx, dy); an alpha-only bitmap takes its color
                    // from the paint, which here carries the shadow color and the blur filter.
                    final Bitmap newBitmap = shadowBitmap.extractAlpha();

                    shadowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    shadowPaint.setColor(shadowColorWithAlpha(false));
                    shadowCanvas.drawBitmap(newBitmap, shadowDx, shadowDy, shadowPaint);

                    // The mask is no longer needed once it has been drawn into the cached bitmap.
                    newBitmap.recycle();
                } else {
                    if (shadowBitmap != null) {
                        shadowBitmap.recycle();
                        shadowBitmap = null;
                    }
                    shadowBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
            }

            // Full alpha is used here because the shadow's alpha is already in the bitmap's
            // pixels.
            shadowPaint.setColor(shadowColorWithAlpha(true));
            // This guard skips the blit when the bitmap was freed on detach.
            if (shadowCanvas != null && shadowBitmap != null && !shadowBitmap.isRecycled()) {
                canvas.drawBitmap(shadowBitmap, 0, 0, shadowPaint);
            }
        }

        // The children are drawn after the shadow so they sit on top of it.
        super.dispatchDraw(canvas);
    }

    public float getShadowAngle() {
        return shadowAngle;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDistanceX() {
        return shadowDistanceX;
    }

    public float getShadowDistanceY() {
        return shadowDistanceY;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is freed only when XML opted in; otherwise it is kept for the view to be
        // attached again.
        if (needRecycled && shadowBitmap != null) {
            shadowBitmap.recycle();
            shadowBitmap = null;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // bounds covers the whole measured view, padding included, which is the area the shadow
        // bitmap spans.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void requestLayout() {
        // Every layout pass invalidates the cached shadow, and each setter relies on this through
        // updateShadowOffset.
        needsBitmapUpdate = true;
        super.requestLayout();
    }

    public void setIsShadowed(final boolean isShadowed) {
        shadowed = isShadowed;
        // postInvalidate schedules a redraw and can be called off the UI thread.
        postInvalidate();
    }

    public void setPerfectPadding(boolean perfectPadding) {
        // An unchanged value returns early, avoiding a needless padding reset and relayout.
        if(this.perfectPadding==perfectPadding)
            return;
        this.perfectPadding = perfectPadding;
        updateShadowOffset();
    }

    /**
     * Set shadow angle.
     *
     * @param shadowAngle Shadow angle.
     */
    @SuppressLint("SupportAnnotationUsage")
    @FloatRange
    public void setShadowAngle(@FloatRange(from = 0, to = 360) final float shadowAngle) {
        // The angle is clamped into 0 to 360 degrees, so -10 becomes 0 and 400 becomes 360.
        this.shadowAngle = Math.max(0, Math.min(shadowAngle, FULL_CIRCLE_DEGREES));
        updateShadowOffset();
    }

    /**
     * Set shadow color.
     *
     * @param shadowColor Shadow color.
     */
    public void setShadowColor(@ColorInt final int shadowColor) {
        this.shadowColor = shadowColor;
        // The alpha is split out so it can be baked into the bitmap. The offset update runs only
        // to trigger requestLayout and with it a bitmap rebuild.
        this.shadowAlpha = Color.alpha(shadowColor);
        updateShadowOffset();
    }

    /**
     * Set shadow x-axis distance.
     *
     * @param shadowDistance Shadow distance.
     */
    public void setShadowDistanceX(final float shadowDistance) {
        shadowDistanceX = shadowDistance;
        updateShadowOffset();
    }

    /**
     * Set shadow y-axis distance.
     *
     * @param shadowDistance Shadow distance.
     */
    public void setShadowDistanceY(final float shadowDistance) {
        shadowDistanceY = shadowDistance;
        updateShadowOffset();
    }

    /**
     * Set shadow radius.
     *
     * @param shadowRadius Shadow radius.
     */
    public void setShadowRadius(final float shadowRadius) {
        // A floor of 0.1 keeps the blur radius positive even for zero or negative input.
        this.shadowRadius = Math.max(MIN_RADIUS, shadowRadius);

        // In the layout editor preview this returns before the blur filter and padding are set;
        // the setters called after it in the constructor still update the offset.
        if (isInEditMode()) {
            return;
        }

        shadowPaint.setMaskFilter(
                new BlurMaskFilter(this.shadowRadius, BlurMaskFilter.Blur.NORMAL));
        updateShadowOffset();
    }

    public ShadowLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new shadow layout.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view to set sl_shadow.
     */
    public ShadowLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clearing the will-not-draw flag makes this ViewGroup take part in drawing.
        setWillNotDraw(false);
        // The view is rendered into a hardware layer that uses shadowPaint as its layer paint.
        setLayerType(View.LAYER_TYPE_HARDWARE, shadowPaint);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);

        try {
            // paddingEnabled is read first because every following setter calls
            // updateShadowOffset, which consults it.
            paddingEnabled = array.getBoolean(R.styleable.ShadowLayout_sl_shadow_isPadding, true);
            setIsShadowed(array.getBoolean(R.styleable.ShadowLayout_sl_shadowed, true));
            setShadowRadius(array.getDimension(R.styleable.ShadowLayout_sl_shadow_radius, DEFAULT_RADIUS));
            setShadowDistanceX(array.getDimension(R.styleable.ShadowLayout_sl_shadow_distance_x, DEFAULT_DISTANCE_X));
            setShadowDistanceY(array.getDimension(R.styleable.ShadowLayout_sl_shadow_distance_y, DEFAULT_DISTANCE_Y));
            // The angle is read as whole degrees.
            setShadowAngle(array.getInteger(R.styleable.ShadowLayout_sl_shadow_angle, (int) DEFAULT_ANGLE));
            // The color is applied last, and its alpha becomes shadowAlpha.
            setShadowColor(array.getColor(R.styleable.ShadowLayout_sl_shadow_color, DEFAULT_SHADOW_COLOR));
            // needRecycled is read after the setters because only onDetachedFromWindow consults
            // it.
            needRecycled = array.getBoolean(R.styleable.ShadowLayout_sl_shadow_is_need_recycled, false);
        } finally {
            // The finally block recycles the TypedArray even if a setter throws.
            array.recycle();
        }
    }
}

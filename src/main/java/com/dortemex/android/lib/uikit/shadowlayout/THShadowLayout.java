/*
 * A FrameLayout that paints a blurred, tinted and offset silhouette of its children beneath them.
 * When a redraw is pending, dispatchDraw renders the children into an offscreen bitmap the size of
 * the measured bounds and extracts its alpha mask. It then redraws that mask through a blur paint
 * in the shadow colour, shifted by the offset, and caches the result. Every draw paints the cached
 * bitmap first and the children on top. setShadowType sets the colour, blur and offsets, fills any
 * zero padding with a default, and requests layout, which marks the shadow stale.
 */
package com.dortemex.android.lib.uikit.shadowlayout;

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
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

public class THShadowLayout extends FrameLayout {

    /**
     * Carries both the shadow colour and the blur mask filter set in setShadowType.
     */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setDither(true);
            setFilterBitmap(true);
        }
    };
    /**
     * Reused across redraws and pointed at each newly created shadow bitmap.
     */
    private final Canvas shadowCanvas = new Canvas();
    /**
     * Filled in onMeasure with the measured size, padding included, and used as the shadow
     * bitmap's size.
     */
    private final Rect bounds = new Rect();
    private Bitmap shadowBitmap;

    private float blurRadius;
    private THShadowType shadowType;
    private int shadowAlpha;
    private int shadowColor;
    /**
     * Angle in degrees used to split the offsets; setShadowType always sets it to 90.
     */
    private float shadowAngle;
    private float xOffsetLength;
    private float yOffsetLength;

    /**
     * Pixel offsets derived in updateShadowLayout and applied when the mask is drawn.
     */
    private float offsetY;
    private float offsetX;

    /**
     * Set by requestLayout, and cleared only after a full-size shadow has been rendered.
     */
    private boolean needsRedraw = true;

    public THShadowLayout(Context context) {
        this(context, null);
    }

    public THShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, shadowPaint);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THShadowLayout);
        try {
            // A missing attribute yields 0, which getType maps to SHADOW_GRAY_700.
            int shadowTypeInt = array.getInteger(R.styleable.THShadowLayout_shadowType, 0);
            this.shadowType = THShadowType.getType(shadowTypeInt);
        } finally {
            array.recycle();
        }

        setShadowType(shadowType);
    }


    /**
     * Keeps the RGB of shadowColor and uses either full opacity or shadowAlpha as the alpha.
     */
    private int computeShadowColor(boolean usesOpaqueAlpha) {
        return Color.argb(
                usesOpaqueAlpha ? 255 : shadowAlpha,
                Color.red(shadowColor),
                Color.green(shadowColor),
                Color.blue(shadowColor));
    }


    private void updateShadowLayout() {
        // Worked example: at 90 degrees the cosine is effectively 0, so offsetX is about 0 no
        // matter what xOffsetLength is. The sine is 1, so offsetY equals yOffsetLength, which is
        // 6dp in pixels.
        offsetX = (float) (this.xOffsetLength * Math.cos(shadowAngle / 180f * Math.PI));
        offsetY = (float) (this.yOffsetLength * Math.sin(shadowAngle / 180f * Math.PI));

        // Any side with zero padding gets 16dp and nonzero sides are kept. The shadow bitmap is
        // only as large as the view, so this padding is the space the blur and offset can spread
        // into.
        int defaultPadding = DensityUtils2.dp2px(16f);
        setPadding(
                getPaddingStart() != 0 ? getPaddingStart() : defaultPadding,
                getPaddingTop() != 0 ? getPaddingTop() : defaultPadding,
                getPaddingEnd() != 0 ? getPaddingEnd() : defaultPadding,
                getPaddingBottom() != 0 ? getPaddingBottom() : defaultPadding);

        // Goes through the override below, so it also flags the shadow for redraw.
        requestLayout();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (needsRedraw) {
            // Before the first measure the bounds are empty, so a 1x1 placeholder is made and
            // needsRedraw stays true. The next draw therefore tries again.
            if (bounds.width() == 0 || bounds.height() == 0) {
                if (shadowBitmap != null) {
                    shadowBitmap.recycle();
                    shadowBitmap = null;
                }
                shadowBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            } else {
                if (shadowBitmap != null) {
                    shadowBitmap.recycle();
                    shadowBitmap = null;
                }
                shadowBitmap = Bitmap.createBitmap(
                        bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                // needsRedraw is cleared before the children are drawn into the offscreen bitmap.
                shadowCanvas.setBitmap(shadowBitmap);
                needsRedraw = false;
                super.dispatchDraw(shadowCanvas);
                // extractAlpha turns the children's pixels into an alpha-only mask. Drawing that
                // mask with shadowPaint tints it with the paint colour and blurs it with the mask
                // filter.
                Bitmap shadow = shadowBitmap.extractAlpha();

                // Wipes the children's image so the bitmap holds only the shadow.
                shadowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                shadowPaint.setColor(computeShadowColor(/* usesOpaqueAlpha = */ false));
                shadowCanvas.drawBitmap(
                        shadow,
                        this.offsetX,
                        this.offsetY,
                        shadowPaint);
                // Only shadowBitmap is kept between draws; the mask is released straight away.
                shadow.recycle();
            }
        }
        // The shadow's alpha is already baked into the bitmap, so compositing uses full opacity to
        // avoid applying that alpha a second time.
        shadowPaint.setColor(computeShadowColor(/* usesOpaqueAlpha = */ true));

        if (shadowCanvas != null && shadowBitmap != null && !shadowBitmap.isRecycled()) {
            // The cached shadow is drawn at the origin, and super.dispatchDraw then draws the
            // children over it.
            canvas.drawBitmap(shadowBitmap, 0f, 0f, shadowPaint);
        }

        super.dispatchDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }


    @Override
    public void requestLayout() {
        // Only layout requests mark the shadow stale. A child that just invalidates without
        // requesting layout keeps showing the old shadow.
        needsRedraw = true;
        super.requestLayout();
    }


    /**
     * Both branches use a 6dp y offset and a 16dp blur radius; only the palette colour differs,
     * with any type other than SHADOW_GRAY_400 getting gray 700. The shadow's alpha is taken from
     * that palette colour.
     */
    public void setShadowType(THShadowType shadowType) {
        this.shadowType = shadowType;
        switch (shadowType) {
            case SHADOW_GRAY_400:
                yOffsetLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
                blurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
                shadowColor =  ColorPalette.getInstance().getShadowGray400();
                break;
            default:
                yOffsetLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
                blurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
                shadowColor =  ColorPalette.getInstance().getShadowGray700();
        }

        shadowAlpha = Color.alpha(shadowColor);
        shadowAngle = 90f;
        // 15 is used as raw pixels, not converted from dp, and at a 90 degree angle it adds almost
        // nothing to offsetX.
        xOffsetLength = 15f;

        shadowPaint.setMaskFilter(
                new BlurMaskFilter(
                        blurRadius,
                        BlurMaskFilter.Blur.NORMAL));

        // Recomputes the offsets and padding and requests layout, which causes the shadow bitmap
        // to be rebuilt.
        updateShadowLayout();
    }
}

/*
 * Draws a text view inside a pill-shaped outline whose color comes from the borderColor attribute
 * or from setBorderColor. onDraw strokes the outline before drawing the text. While the text is
 * empty, nothing is drawn at all.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.business.homepage.R;

public class TextViewWithBorder extends AppCompatTextView {
    /**
     * Used as the inset of the outline rectangle; the stroke width is set to the same 2 pixels.
     */
    private static final int BORDER_WIDTH = 2;
    private int borderColor;
    private Paint borderPaint;
    /**
     * Only this two-argument constructor exists, so the view is built with attributes, as when
     * inflated from a layout.
     */
    public TextViewWithBorder(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewWithBorder, 0, 0);

        try {
            // Defaults to transparent, so the outline stays invisible unless the attribute or
            // setBorderColor supplies a color. The finally block recycles the TypedArray even if
            // reading fails.
            borderColor = a.getInteger(R.styleable.TextViewWithBorder_borderColor, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
    }

    public int getBordderColor(){
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With empty text, returning before super.onDraw skips both the outline and the text.
        if (getText().toString().length() == 0) {
            return;
        }

        borderPaint.setColor(borderColor);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Insets 2 pixels on every side and uses half the height as the corner radius, with
        // integer division. For a 100x40 view the rect is (2,2,98,38) with radius 20, which gives
        // fully round ends.
        RectF bgRect = new RectF(2, 2, width - BORDER_WIDTH, height - BORDER_WIDTH);
        canvas.drawRoundRect(bgRect, height / 2, height / 2, borderPaint);
        super.onDraw(canvas);
    }

    public void setBorderColor(int borderColor){
        this.borderColor = borderColor;
        invalidate();
        // invalidate redraws with the new color, and requestLayout also schedules a layout pass.
        requestLayout();
    }
}

/*
 * Draws the view's text itself, one character at a time, instead of using TextView's own layout.
 * It wraps a line when the next character is wider than the remaining content width, and starts a
 * new line on '\n'. Drawing stops once the line limit is reached, and an ellipsis is drawn when
 * ellipsize is END. The constructor copies the inherited attributes into fields. The overridden
 * color and size setters update only the private paint that onDraw uses. After each draw the view
 * sets its own height from the number of lines reached.
 */
package com.dortemex.android.lib.widget.textview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class NsTextView extends TextView {

    /**
     * Holds the size and color for every measure and draw in onDraw; the constructor and the two
     * setters below keep it in step.
     */
    private Paint paint = new Paint();
    private String text = "";

    private int textColor;
    private float textSize;
    private float contentWidth;
    private float paddingLeft;
    private float paddingRight;
    private float lineSpacingMultiplier;
    private float lineSpacingExtra;
    private int maxLines;
    private TextUtils.TruncateAt ellipsize;

    /**
     * Padding, line spacing, max lines and ellipsize are read only here, so changing them later
     * through TextView setters does not affect onDraw.
     */
    public NsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        text = getText().toString();
        textSize = getTextSize();
        textColor = getTextColors().getDefaultColor();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();
        maxLines = getMaxLines();
        ellipsize = getEllipsize();

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Recomputed on every draw, so the wrap width follows the latest measured width.
        contentWidth = getMeasuredWidth() - paddingLeft - paddingRight;

        text = getText().toString();
        if (text == null) {
            return;
        }

        char[] textChar = text.toCharArray();

        float lineWidth = 0;
        int lineIndex = 0;

        for (int i = 0; i < textChar.length; i++) {

            // Measured before the newline check, but for '\n' the width is never used because that
            // branch continues before drawing.
            float charWidth = paint.measureText(textChar, i, 1);

            // A newline only advances the line and resets the x position; the character itself is
            // not drawn.
            if (textChar[i] == '\n') {

                lineIndex++;
                if (maxLines != 0 && lineIndex >= maxLines) {

                    if (ellipsize == TextUtils.TruncateAt.END) {
                        // Clamps the ellipsis so it stays inside the content width: with
                        // contentWidth 200, an ellipsis 12 wide and lineWidth 195, it is drawn at
                        // x 188 past the left padding.
                        float ellipsisX = Math.min(lineWidth, contentWidth - paint.measureText("" + '\u2026'));
                        canvas.drawText("" + '\u2026', paddingLeft + ellipsisX, lineIndex * textSize + lineSpacingExtra, paint);
                    }
                }
                lineWidth = 0;
                continue;
            }

            //判断后一个字符是否越过边界
            if (contentWidth - lineWidth < charWidth) {

                // Wraps before drawing: with contentWidth 100, lineWidth 95 and charWidth 8, only
                // 5 is left, so the character starts the next line at x 0.
                lineIndex++;
                if (maxLines != 0 && lineIndex >= maxLines) {

                    if (ellipsize == TextUtils.TruncateAt.END) {
                        float ellipsisX = Math.min(lineWidth, contentWidth - paint.measureText("" + '\u2026'));
                        canvas.drawText("" + '\u2026', paddingLeft + ellipsisX, lineIndex * textSize + lineSpacingExtra, paint);
                    }
                }
                lineWidth = 0;
            }

            if (maxLines != 0 && lineIndex >= maxLines) {
                break;
            }

            if (lineSpacingMultiplier == 1.0f) {
                if (lineSpacingExtra != 0.0f && lineIndex != 0) {
                    canvas.drawText(textChar, i, 1, paddingLeft + lineWidth, (lineIndex + 1) * textSize + lineSpacingExtra, paint);
                } else {
                    canvas.drawText(textChar, i, 1, paddingLeft + lineWidth, (lineIndex + 1) * textSize, paint);
                }
            } else {
                canvas.drawText(textChar, i, 1, paddingLeft + lineWidth, (lineIndex + 1) * textSize * lineSpacingMultiplier, paint);
            }

            // Advances the x position by the width measured before any wrap, so a wrapped
            // character starts the next line.
            lineWidth += charWidth;
        }

        if (lineSpacingMultiplier == 1) {
            // textSize is truncated before scaling: with lineIndex 2 and textSize 40.6 the height
            // becomes 3.5 * 40 = 140.
            setHeight((int) ((lineIndex + 1.5) * ((int) textSize)));
        } else {
            setHeight((int) (((lineIndex + 1.5) * ((int) textSize) * lineSpacingMultiplier)));
        }
    }

    @Override
    public void setTextColor(int color) {
        // Does not call the superclass, so only this view's own drawing changes color.
        textColor = color;
        paint.setColor(textColor);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Converts the unit to pixels itself, using system display metrics when there is no
        // context; for example, 14 sp at a scaled density of 2 gives 28 px.
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        paint.setTextSize(textSize);
    }
}

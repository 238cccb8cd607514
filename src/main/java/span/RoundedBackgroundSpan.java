package span;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a small tag: its own text color and size, on a rounded background with an
 * optional border. Sizes: text in sp; border width, corner radius and padding in dp.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int textColor;
    private final float textSizePx;
    private final int strokeColor;
    private final float strokeWidthPx;
    private final int backgroundColor;
    private final float radiusPx;
    private final float paddingLeftPx;
    private final float paddingTopPx;
    private final float paddingRightPx;
    private final float paddingBottomPx;
    private final Typeface typeface;

    public RoundedBackgroundSpan(int textColor, int textSizeSp, int strokeColor, float strokeWidthDp,
            int backgroundColor, float radiusDp) {
        this(textColor, textSizeSp, strokeColor, strokeWidthDp, backgroundColor, radiusDp, 4, 1, 4, 1, null);
    }

    public RoundedBackgroundSpan(int textColor, int textSizeSp, int strokeColor, float strokeWidthDp,
            int backgroundColor, float radiusDp, Typeface typeface) {
        this(textColor, textSizeSp, strokeColor, strokeWidthDp, backgroundColor, radiusDp, 4, 1, 4, 1, typeface);
    }

    public RoundedBackgroundSpan(int textColor, int textSizeSp, int strokeColor, float strokeWidthDp,
            int backgroundColor, float radiusDp, int paddingLeftDp, int paddingTopDp,
            int paddingRightDp, int paddingBottomDp) {
        this(textColor, textSizeSp, strokeColor, strokeWidthDp, backgroundColor, radiusDp,
                paddingLeftDp, paddingTopDp, paddingRightDp, paddingBottomDp, null);
    }

    public RoundedBackgroundSpan(int textColor, int textSizeSp, int strokeColor, float strokeWidthDp,
            int backgroundColor, float radiusDp, int paddingLeftDp, int paddingTopDp,
            int paddingRightDp, int paddingBottomDp, Typeface typeface) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        this.textColor = textColor;
        this.textSizePx = textSizeSp * scaledDensity;
        this.strokeColor = strokeColor;
        this.strokeWidthPx = strokeWidthDp * density;
        this.backgroundColor = backgroundColor;
        this.radiusPx = radiusDp * density;
        this.paddingLeftPx = paddingLeftDp * density;
        this.paddingTopPx = paddingTopDp * density;
        this.paddingRightPx = paddingRightDp * density;
        this.paddingBottomPx = paddingBottomDp * density;
        this.typeface = typeface;
    }

    private Paint tagPaint(Paint base) {
        Paint paint = new Paint(base);
        paint.setTextSize(textSizePx);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        return paint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint tag = tagPaint(paint);
        return Math.round(tag.measureText(text, start, end) + paddingLeftPx + paddingRightPx + strokeWidthPx * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Paint tag = tagPaint(paint);
        Paint.FontMetrics metrics = tag.getFontMetrics();
        float textWidth = tag.measureText(text, start, end);
        float textHeight = metrics.descent - metrics.ascent;
        // The tag is centred on the line's text centre.
        float centerY = y + (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2f;
        float halfHeight = textHeight / 2f + (paddingTopPx + paddingBottomPx) / 2f + strokeWidthPx;
        RectF rect = new RectF(x + strokeWidthPx / 2f, centerY - halfHeight + strokeWidthPx / 2f,
                x + textWidth + paddingLeftPx + paddingRightPx + strokeWidthPx * 1.5f,
                centerY + halfHeight - strokeWidthPx / 2f);

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radiusPx, radiusPx, fill);
        if (strokeWidthPx > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidthPx);
            stroke.setColor(strokeColor);
            canvas.drawRoundRect(rect, radiusPx, radiusPx, stroke);
        }

        tag.setColor(textColor);
        float baseline = centerY - (metrics.descent + metrics.ascent) / 2f;
        canvas.drawText(text, start, end, x + strokeWidthPx + paddingLeftPx, baseline, tag);
    }
}

/*
 * Image span base that centres its drawable on the text's vertical centre instead of sitting it on
 * the baseline. getSize reports the drawable's right bound as the width. When given metrics,
 * getSize also reshapes them to the drawable's height around the font centre. draw then translates
 * the canvas so the drawable's middle lands on that same centre.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.widget.textstyle.BaseImageSpan;

public abstract class DrawableSpan extends BaseImageSpan {

    public DrawableSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        // Paired with restore so the translation does not shift later drawing on the shared
        // canvas.
        canvas.save();

        Rect drawableRect = drawable.getBounds();

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        // This is half the font height, so descent minus it is the text centre below the baseline.
        // Example: ascent -30 and descent 10 give 20 and a centre at y-10, so a 24-pixel-high
        // drawable is translated to start 12 above that centre, at y-22.
        int deltaHeight = (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
        int halfDrawableHeight = (drawableRect.bottom - drawableRect.top) / 2;

        //图片中心与文字中心对齐
        int translateY = y + (fontMetricsInt.descent - deltaHeight) - halfDrawableHeight;

        canvas.translate(x, (float) translateY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect drawableRect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
            int drawHeight = drawableRect.bottom - drawableRect.top;
            int centerY = fontMetricsInt.ascent + fontHeight / 2;

            // Example: ascent -30 and descent 10 give centreY -10. A 24-high drawable then sets
            // ascent and top to -22 and descent and bottom to 2, so these metrics follow the
            // drawable, not the font.
            fm.ascent = centerY - drawHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drawHeight / 2;
            fm.descent = fm.bottom;
        }
        // The width is the right bound, which equals the drawable's width only when its left bound
        // is 0.
        return drawableRect.right;
    }
}

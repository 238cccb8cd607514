package com.dortemex.android.lib.uikit.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.util.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

import label.Label;

/**
 * 一组横排标签画在一个圆角框里，标签之间用竖线分隔。TextView 宽度放不下时，从后往前舍去标签
 * （至少保留一个）。点击落在某个标签上时回调该标签的点击监听。
 * 尺寸单位：分隔线宽高、间距、圆角、边框为 dp，字号为 sp，内边距为 dp。
 */
public class LabelSpan extends ReplacementSpan {

    private final List<Label> labels;
    private final int separatorColor;
    private final float separatorWidth;
    private final float separatorHeight;
    private final float separatorMargin;
    private final int textColor;
    private final int textSizeSp;
    private final Typeface typeface;
    private final TextView textView;
    private final int borderColor;
    private final float borderWidth;
    private final int backgroundColor;
    private final float radius;
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingRight;
    private final int paddingBottom;

    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** 上次绘制时每个显示的标签在 span 内的左右边界 */
    private final List<float[]> drawnBounds = new ArrayList<>();
    private float drawnX;

    private LabelSpan(Builder b) {
        labels = b.labels != null ? new ArrayList<>(b.labels) : new ArrayList<>();
        separatorColor = b.separatorColor;
        separatorWidth = DensityUtils2.dp2px(b.separatorWidth);
        separatorHeight = DensityUtils2.dp2px(b.separatorHeight);
        separatorMargin = DensityUtils2.dp2px(b.separatorMargin);
        textColor = b.textColor;
        textSizeSp = b.textSize;
        typeface = b.typeface;
        textView = b.textView;
        borderColor = b.borderColor;
        borderWidth = DensityUtils2.dp2px(b.borderWidth);
        backgroundColor = b.backgroundColor;
        radius = DensityUtils2.dp2px(b.radius);
        paddingLeft = DensityUtils2.dp2px(b.paddingLeft);
        paddingTop = DensityUtils2.dp2px(b.paddingTop);
        paddingRight = DensityUtils2.dp2px(b.paddingRight);
        paddingBottom = DensityUtils2.dp2px(b.paddingBottom);
    }

    private void preparePaint(Paint base) {
        labelPaint.set(base);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                android.content.res.Resources.getSystem().getDisplayMetrics()));
        if (typeface != null) {
            labelPaint.setTypeface(typeface);
        }
        labelPaint.setColor(textColor);
    }

    private float textWidth(int index) {
        String text = labels.get(index).getText();
        return text == null ? 0 : labelPaint.measureText(text);
    }

    /** 前 count 个标签占的总宽度 */
    private float widthOf(int count) {
        float w = paddingLeft + paddingRight;
        for (int i = 0; i < count; i++) {
            w += textWidth(i);
            if (i > 0) {
                w += separatorMargin * 2 + separatorWidth;
            }
        }
        return w;
    }

    /** 在 maxWidth 内能放下的标签个数（至少 1） */
    private int fitCount(float maxWidth) {
        int count = labels.size();
        if (maxWidth <= 0) {
            return count;
        }
        while (count > 1 && widthOf(count) > maxWidth) {
            count--;
        }
        return count;
    }

    private float availableWidth() {
        if (textView == null || textView.getWidth() <= 0) {
            return 0;
        }
        return textView.getWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
    }

    /** 只显示第一个标签时需要的宽度（含 TextView 内边距） */
    public int getMinWidthToShowOneLabel(TextPaint paint) {
        if (labels.isEmpty()) {
            return 0;
        }
        preparePaint(paint);
        int extra = textView != null ? textView.getTotalPaddingLeft() + textView.getTotalPaddingRight() : 0;
        return (int) Math.ceil(widthOf(1)) + extra;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        preparePaint(paint);
        if (fm != null) {
            Paint.FontMetricsInt lfm = labelPaint.getFontMetricsInt();
            fm.ascent = lfm.ascent - paddingTop;
            fm.descent = lfm.descent + paddingBottom;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return (int) Math.ceil(widthOf(fitCount(availableWidth())));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        drawnBounds.clear();
        if (labels.isEmpty()) {
            return;
        }
        preparePaint(paint);
        int count = fitCount(availableWidth());
        Paint.FontMetricsInt lfm = labelPaint.getFontMetricsInt();
        float boxTop = y + lfm.ascent - paddingTop;
        float boxBottom = y + lfm.descent + paddingBottom;
        rect.set(x, boxTop, x + widthOf(count), boxBottom);

        if (backgroundColor != 0) {
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, shapePaint);
        }
        if (borderWidth > 0 && borderColor != 0) {
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(borderWidth);
            shapePaint.setColor(borderColor);
            float half = borderWidth / 2f;
            RectF inner = new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
            canvas.drawRoundRect(inner, radius, radius, shapePaint);
        }

        drawnX = x;
        float cx = x + paddingLeft;
        float centerY = (boxTop + boxBottom) / 2f;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                cx += separatorMargin;
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(separatorColor);
                canvas.drawRect(cx, centerY - separatorHeight / 2f, cx + separatorWidth, centerY + separatorHeight / 2f, shapePaint);
                cx += separatorWidth + separatorMargin;
            }
            String label = labels.get(i).getText();
            float w = textWidth(i);
            if (label != null) {
                canvas.drawText(label, cx, y, labelPaint);
            }
            drawnBounds.add(new float[]{cx - x, cx - x + w});
            cx += w;
        }
    }

    /** 点击落在标签上时回调该标签的监听并消费事件 */
    public static boolean dispatchTouchEvent(MotionEvent event, View view, Spannable text) {
        if (!(view instanceof TextView) || text == null) {
            return false;
        }
        LabelSpan[] spans = text.getSpans(0, text.length(), LabelSpan.class);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 有可点的标签时接住按下事件，才能收到抬起
            return hasClickable(spans);
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        TextView tv = (TextView) view;
        Layout layout = tv.getLayout();
        if (layout == null) {
            return false;
        }
        float x = event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        float y = event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        if (y < 0 || y > layout.getHeight()) {
            return false;
        }
        int line = layout.getLineForVertical((int) y);
        for (LabelSpan span : spans) {
            if (layout.getLineForOffset(text.getSpanStart(span)) != line) {
                continue;
            }
            float base = span.drawnX;
            for (int i = 0; i < span.drawnBounds.size(); i++) {
                float[] b = span.drawnBounds.get(i);
                if (x >= base + b[0] && x <= base + b[1]) {
                    View.OnClickListener listener = span.labels.get(i).getOnClickListener();
                    if (listener != null) {
                        listener.onClick(view);
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    private static boolean hasClickable(LabelSpan[] spans) {
        for (LabelSpan span : spans) {
            for (Label label : span.labels) {
                if (label.getOnClickListener() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class Builder {
        private List<Label> labels;
        private int separatorColor;
        private float separatorWidth;
        private float separatorHeight;
        private float separatorMargin;
        private int textColor;
        private int textSize = 14;
        private Typeface typeface;
        private TextView textView;
        private int borderColor;
        private float borderWidth;
        private int backgroundColor;
        private float radius;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        public Builder setLabels(List<Label> labels) {
            this.labels = labels;
            return this;
        }

        public Builder setSeparatorColor(int separatorColor) {
            this.separatorColor = separatorColor;
            return this;
        }

        public Builder setSeparatorWidth(float separatorWidth) {
            this.separatorWidth = separatorWidth;
            return this;
        }

        public Builder setSeparatorHeight(float separatorHeight) {
            this.separatorHeight = separatorHeight;
            return this;
        }

        public Builder setSeparatorMargin(float separatorMargin) {
            this.separatorMargin = separatorMargin;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSizeSp) {
            this.textSize = textSizeSp;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        public LabelSpan build() {
            return new LabelSpan(this);
        }
    }
}

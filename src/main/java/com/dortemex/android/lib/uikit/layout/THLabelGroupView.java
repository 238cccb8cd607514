/*
 * Shows a list of Label objects as one LabelSpan attached to a single zero-width space, so the
 * whole row is drawn and hit-tested by that span rather than as ordinary text. Each style setter
 * stores its value and calls rebuildSpans, which builds a fresh span from every current field and
 * replaces the text. Touches go straight to LabelSpan.dispatchTouchEvent with the current
 * spannable. Until the first setter runs, spanText stays null and no span exists.
 */
package com.dortemex.android.lib.uikit.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textspan.LabelSpan;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import label.Label;

/**
 * @description: 标签列表，包含横排标签和竖分割线，以单个 span 绘制。
 **/

public class THLabelGroupView extends THTextView  {

    /**
     * Never null; once setLabels has run it holds a private copy, so later changes to the caller's
     * list do not reach the span.
     */
    private List<Label> labels = new ArrayList<>();
    /**
     * Null until the first rebuild; afterwards always a one-character builder, carrying one
     * LabelSpan only when labels is non-empty.
     */
    private SpannableStringBuilder spanText;

    /**
     * Left null until set; rebuildSpans then passes 0, as it does for the other unset colours.
     */
    private Integer separatorColor; // 标签分隔符颜色
    private float separatorWidth = 1; // 标签分隔符宽度
    private float separatorHeight = 10; // 标签分隔符高度
    private float separatorMargin = 4; // 标签分隔符间距

    private Integer labelTextColor; // 标签内部文字字体颜色
    /**
     * Null means rebuildSpans falls back to 14.
     */
    private Integer labelTextSize;
    private Typeface labelTypeface;

    private Integer borderColor;
    private float borderWidth;

    private Integer labelBackgroundColor;
    private float labelRadius;

    private int labelPaddingLeft = 4;
    private int labelPaddingTop = 2;
    private int labelPaddingRight = 4;
    private int labelPaddingBottom = 2;

    public THLabelGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes TextView's highlight colour transparent, so no coloured background shows over the
        // span.
        this.setHighlightColor(ColorPalette.getInstance().getTransparent());
        // Half a dp is added to the top and bottom padding while left and right stay as given.
        int buff = DensityUtils.dp2px(.5f);
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop() + buff, this.getPaddingRight(), this.getPaddingBottom() + buff);
        // The listener's return value tells the view whether LabelSpan consumed the event.
        this.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    public THLabelGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THLabelGroupView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    private void rebuildSpans() {
        if (this.labels.isEmpty()) {
            // An empty list still replaces the text, with no span, so old labels vanish and
            // getMinWidthToShowOneLabel then returns 0.
            this.spanText = new SpannableStringBuilder("\u200b");
            this.setText(spanText);
            return;
        }
        this.spanText = new SpannableStringBuilder("\u200b");
        LabelSpan span = new LabelSpan.Builder()
                .setLabels(this.labels)
                .setSeparatorColor(this.separatorColor != null ? this.separatorColor : 0)
                .setSeparatorWidth(this.separatorWidth)
                .setSeparatorHeight(this.separatorHeight)
                .setSeparatorMargin(this.separatorMargin)
                .setTextColor(this.labelTextColor != null ? this.labelTextColor : 0)
                .setTextSize(this.labelTextSize != null ? this.labelTextSize : 14)
                .setTypeface(this.labelTypeface)
                .setTextView(this)
                .setBorderColor(this.borderColor != null ? this.borderColor : 0)
                .setBorderWidth(this.borderWidth)
                .setBackgroundColor(this.labelBackgroundColor != null ? this.labelBackgroundColor : 0)
                .setRadius(this.labelRadius)
                .setPadding(this.labelPaddingLeft, this.labelPaddingTop, this.labelPaddingRight, this.labelPaddingBottom)
                .build();
        // The span covers exactly the single character, range 0 to 1, and being exclusive on both
        // ends it does not grow over text inserted at either edge.
        this.spanText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText(this.spanText);
    }

    private boolean handleTouch(View view, MotionEvent event) {
        return LabelSpan.dispatchTouchEvent(event, view, this.spanText);
    }

    public int getMinWidthToShowOneLabel() {
        if (this.spanText == null) {
            return 0;
        }
        // Only the first span is measured; rebuildSpans attaches at most one.
        LabelSpan[] spans = this.spanText.getSpans(0, this.spanText.length(), LabelSpan.class);
        if (spans == null || spans.length == 0) {
            return 0;
        }
        TextPaint paint = this.getPaint();
        // The width is computed with this view's own text paint.
        return spans[0].getMinWidthToShowOneLabel(paint);
    }

    /**
     * Like every setter here, this rebuilds the whole span at once, so setting five styles in a
     * row builds five spans.
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
        this.rebuildSpans();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        this.rebuildSpans();
    }

    public void setLabelBackgroundColor(int color) {
        this.labelBackgroundColor = color;
        this.rebuildSpans();
    }

    public void setLabelPadding(int left, int top, int right, int bottom) {
        this.labelPaddingLeft = left;
        this.labelPaddingTop = top;
        this.labelPaddingRight = right;
        this.labelPaddingBottom = bottom;
        this.rebuildSpans();
    }

    public void setLabelRadius(float radius) {
        this.labelRadius = radius;
        this.rebuildSpans();
    }

    public void setLabelTextColor(int color) {
        this.labelTextColor = color;
        this.rebuildSpans();
    }

    public void setLabelTextSize(int sp) {
        this.labelTextSize = sp;
        this.rebuildSpans();
    }

    public void setLabelTypeface(Typeface typeface) {
        this.labelTypeface = typeface;
        this.rebuildSpans();
    }

    public void setLabels(List<Label> labels) {
        // A null list is treated as empty.
        this.labels = labels != null ? new ArrayList<>(labels) : new ArrayList<>();
        this.rebuildSpans();
    }

    public void setSeparatorColor(int color) {
        this.separatorColor = color;
        this.rebuildSpans();
    }

    public void setSeparatorHeight(float height) {
        this.separatorHeight = height;
        this.rebuildSpans();
    }

    public void setSeparatorMargin(float margin) {
        this.separatorMargin = margin;
        this.rebuildSpans();
    }

    public void setSeparatorWidth(float width) {
        this.separatorWidth = width;
        this.rebuildSpans();
    }
}

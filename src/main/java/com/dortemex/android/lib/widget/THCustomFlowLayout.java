/*
 * Lays out a TextView (first child) and a tag view (second child) so the tag follows the end of
 * the text. onMeasure measures both children and uses a StaticLayout to find where the text's last
 * line starts and ends. It then chooses one of three states: both on one row, tag after the
 * wrapped last line, or tag on a new row below. onLayout reads that state, places the text at the
 * origin, and places the tag. In the first two states the tag is placed in a runnable posted to
 * the TextView, once the text has its real size. With fewer than two children, measuring falls
 * back to LinearLayout and layout places nothing.
 */
package com.dortemex.android.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 类：THCustomFlowLayout
 *  用于解决标签在文字文末尾显示问题
 */
public class THCustomFlowLayout extends LinearLayout {
    
    private TextView textView;
    private View tagView;
    /**
     * Top of the text's last line, in pixels from the text's top. Set during onMeasure and reused
     * later by the posted runnable as the tag's default top.
     */
    private int lastLineTop;
    /**
     * Right edge of the last line's glyphs at measure time; decides whether the tag fits on that
     * line.
     */
    private float lastLineRight;
    /**
     * Extra dp used only in the same-line width check, not when positioning the tag.
     */
    private int spacing = 2;
    /**
     * Gap in dp between text end and tag. Converted with dipToPx at every use, so a change applies
     * on the next measure.
     */
    private int customMargin = 4;
    private static final int STATE_SINGLE_LINE = 1;
    private static final int STATE_WRAP_SAME_LINE = 2;
    private static final int STATE_WRAP_NEW_LINE = 3;
    /**
     * Written by onMeasure and read by onLayout. It is 0 until a two-child measure has run, and no
     * switch case matches 0.
     */
    private int layoutState;

    public THCustomFlowLayout(Context context) {
        super(context);
    }

    public THCustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public THCustomFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Truncating cast: at density 2.75, 4 dp gives 11.0 and then 11 px.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Lays the text out at the given width with the view's paint, as the TextView would, and keeps
     * only the last line's top and right edge.
     */
    private void measureLastLine(CharSequence text, int mesureViewWidth, TextPaint paint) {
        StaticLayout staticLayout = new StaticLayout(text, paint, mesureViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        int lastLine = staticLayout.getLineCount() - 1;
        int line1Top = staticLayout.getLineTop(lastLine);
        float line1Right = staticLayout.getLineRight(lastLine);
        lastLineTop = line1Top;
        lastLineRight = line1Right;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Both children are required; without them nothing is positioned.
        if (getChildCount() < 2) {
            return;
        }
        // Throws ClassCastException if the first child is not a TextView.
        textView = (TextView) getChildAt(0);
        tagView = getChildAt(1);
        switch (layoutState) {
            case STATE_SINGLE_LINE:
            case STATE_WRAP_SAME_LINE:
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                // Deferred so that getWidth, getHeight and getLineCount reflect the text as
                // actually laid out, not just as measured.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Recomputes the last line's right edge at the laid-out width for the
                            // tag's x. baseTop still uses lastLineTop from measuring.
                            StaticLayout staticLayout = new StaticLayout(textView.getText(), textView.getPaint(), textView.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
                            int lastLineRight = (int) staticLayout.getLineRight(staticLayout.getLineCount() - 1);
                            int baseTop = lastLineTop;
                            int lineSpacing = (int) textView.getLineSpacingExtra();
                            
                            int lastLineHeight = 0;
                            // Average line height is total height divided by line count: 3 lines
                            // in 150 px give 50. Falls back to the StaticLayout figures, and stays
                            // 0 if both are empty, leaving baseTop unchanged.
                            if(textView != null && textView.getHeight() > 0 && textView.getLineCount() > 0){
                                lastLineHeight = textView.getHeight() / textView.getLineCount();
                                Log.d("THCustomFlowLayout","获取lastLineHeight：" + lastLineHeight);
                            }else if(staticLayout.getHeight() > 0 && staticLayout.getLineCount() > 0){
                                lastLineHeight = staticLayout.getHeight() / staticLayout.getLineCount();
                                Log.d("THCustomFlowLayout ","获取lastLineHeight：" + lastLineHeight);
                            }
                            
                            if (tagView.getMeasuredHeight() < lastLineHeight) {
                                baseTop = textView.getHeight() - ((lastLineHeight + tagView.getMeasuredHeight() - lineSpacing) / 2);
                            }
                            // Starts customMargin past the last glyph.
                            tagView.layout((lastLineRight + dipToPx(customMargin)), baseTop, lastLineRight + tagView.getMeasuredWidth() + dipToPx(customMargin),
                                    baseTop + tagView.getMeasuredHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case STATE_WRAP_NEW_LINE:
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                // The tag goes at the left edge directly under the text.
                tagView.layout(0, textView.getMeasuredHeight(), tagView.getMeasuredWidth(), textView.getMeasuredHeight() + tagView.getMeasuredHeight());
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        textView = (TextView) getChildAt(0);
        tagView = getChildAt(1);

        // The first pass gives the TextView a width for measureLastLine; the children are then
        // measured again with the same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (textView instanceof TextView) {
            measureLastLine(textView.getText(), textView.getMeasuredWidth(), textView.getPaint());
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Spec size is used whatever the spec mode.
        int mesureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int tagTextWidth = textView.getMeasuredWidth() + tagView.getMeasuredWidth() + dipToPx(customMargin);
        // Example: text 200, tag 40, margin 11 gives 251, which is ≤ 300. The layout is only as
        // wide as that sum and as tall as the taller child.
        if (tagTextWidth <= mesureWidth) {
            setMeasuredDimension(textView.getMeasuredWidth() + tagView.getMeasuredWidth() + dipToPx(customMargin), Math.max(textView.getMeasuredHeight(), tagView.getMeasuredHeight()));
            layoutState = STATE_SINGLE_LINE;
            return;
        }
        if (textView instanceof TextView) {
            // Example at density 2.75: spacing plus margin is 6 dp, or 16 px. With last line
            // ending at 180 and tag 40, 236 ≤ 300, so the tag stays on that line. The height then
            // covers whichever ends lower, the text or the tag.
            if ((lastLineRight + tagView.getMeasuredWidth() + dipToPx(spacing + customMargin)) <= mesureWidth) {
                setMeasuredDimension(mesureWidth, Math.max(textView.getMeasuredHeight(), lastLineTop + tagView.getMeasuredHeight()));
                layoutState = STATE_WRAP_SAME_LINE;
                return;
            }
            // The tag takes its own row, so the heights add.
            setMeasuredDimension(mesureWidth, textView.getMeasuredHeight() + tagView.getMeasuredHeight());
            layoutState = STATE_WRAP_NEW_LINE;
        }
    }

    /**
     * Value is in dp. Nothing is re-measured here; it applies on the next measure pass.
     */
    public void setCustomMargin(int customMargin) {
        this.customMargin = customMargin;
    }

}

package com.dortemex.android.lib.widget.textstyle;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 * 上标：文字按比例缩小，顶部与同行正常文字的顶部对齐（如金额前的“¥”）。
 */
public class TopAlignSuperscriptSpan extends SuperscriptSpan {

    /**
     * 缩小比例，0 ~ 1
     */
    private final float fontScale;

    public TopAlignSuperscriptSpan(float fontScale) {
        this.fontScale = fontScale;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // 缩小前文字的 ascent，缩小后再上移两者之差，使两段文字顶部平齐
        float ascent = tp.ascent();
        tp.setTextSize(tp.getTextSize() * fontScale);
        float newAscent = tp.ascent();
        tp.baselineShift += (int) (ascent - newAscent);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        updateDrawState(tp);
    }
}

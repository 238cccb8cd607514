package com.dortemex.android.lib.widget.textview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 限制行数的 TextView：文字超出 maxLines 时只显示前 maxLines 行，
 * 并把放不下的部分交给回调（由外部在另一处显示）。
 */
public class MaxLineTextView extends AppCompatTextView {

    public interface OnExpandStateListener {
        /**
         * @param isExpand   true：全部文字都在本控件内显示；false：有放不下的部分
         * @param expandText 放不下的那部分文字（isExpand 为 true 时为空串）
         */
        void onExpandState(boolean isExpand, String expandText);
    }

    public MaxLineTextView(Context context) {
        this(context, null);
    }

    public MaxLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MaxLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文字，排版完成后回调是否全部放得下
     */
    public void setText(final CharSequence text, final OnExpandStateListener listener) {
        final CharSequence full = text == null ? "" : text;
        setText(full);
        post(() -> split(full, listener));
    }

    private void split(CharSequence full, OnExpandStateListener listener) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxLines = getMaxLines();
        if (width <= 0 || maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            if (listener != null) {
                listener.onExpandState(true, "");
            }
            return;
        }
        Layout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(full, 0, full.length(), getPaint(), width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
        } else {
            layout = new StaticLayout(full, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        }
        if (layout.getLineCount() <= maxLines) {
            if (listener != null) {
                listener.onExpandState(true, "");
            }
            return;
        }
        int end = layout.getLineEnd(maxLines - 1);
        setText(full.subSequence(0, end));
        if (listener != null) {
            listener.onExpandState(false, full.subSequence(end, full.length()).toString());
        }
    }
}

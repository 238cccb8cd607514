package com.dortemex.android.lib.widget.textstyle;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 可点击的图片 span：点击由 TextView 的 MovementMethod 分发到 {@link #onClick(View)}。
 */
public abstract class BaseImageSpan extends ImageSpan {

    public BaseImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * 点击图片时回调
     */
    public abstract void onClick(View widget);
}

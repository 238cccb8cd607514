package com.dortemex.android.lib.uikit.textspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 文字中的图片 span：固定宽高，图片可来自资源或网络地址。网络图片加载完成前显示占位图，
 * 失败显示错误图；加载完成后刷新所在的 TextView。
 * 通过 {@link ImageSpanBuilder} 创建。
 */
public class ImageSpanFactory extends ReplacementSpan {

    /** 与文字底部对齐 */
    public static final int ALIGN_BOTTOM = 0;
    /** 在行内竖直居中 */
    public static final int ALIGN_CENTER = 1;

    private final TextView textView;
    private final int width;
    private final int height;
    private final int verticalAlignment;
    private Drawable drawable;

    private ImageSpanFactory(ImageSpanBuilder builder) {
        this.textView = builder.textView;
        this.width = builder.width;
        this.height = builder.height;
        this.verticalAlignment = builder.verticalAlignment;
        Context context = builder.context;
        if (builder.resId != 0) {
            setDrawable(ContextCompat.getDrawable(context, builder.resId));
        } else {
            if (builder.placeholder != 0) {
                setDrawable(ContextCompat.getDrawable(context, builder.placeholder));
            }
            if (builder.url != null && builder.url.length() > 0) {
                load(context, builder.url, builder.errorImage);
            } else if (builder.errorImage != 0) {
                setDrawable(ContextCompat.getDrawable(context, builder.errorImage));
            }
        }
    }

    private void load(Context context, String url, int errorImage) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>(width > 0 ? width : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                height > 0 ? height : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setDrawable(resource);
                refresh();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (errorImage != 0) {
                    setDrawable(ContextCompat.getDrawable(context, errorImage));
                    refresh();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void setDrawable(Drawable d) {
        drawable = d;
        if (drawable != null) {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        }
    }

    private void refresh() {
        if (textView != null) {
            // 重新设置文字让 TextView 重新测量并绘制图片
            textView.setText(textView.getText());
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        int w = width > 0 ? width : (drawable != null ? drawable.getBounds().width() : 0);
        int h = height > 0 ? height : (drawable != null ? drawable.getBounds().height() : 0);
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            if (h > fontHeight) {
                // 图片比文字高时撑高这一行
                int extra = h - fontHeight;
                fm.ascent = pfm.ascent - extra / 2;
                fm.descent = pfm.descent + (extra - extra / 2);
            } else {
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return w;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        if (drawable == null) {
            return;
        }
        int h = drawable.getBounds().height();
        float transY;
        if (verticalAlignment == ALIGN_CENTER) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            transY = y + (fm.descent + fm.ascent) / 2f - h / 2f;
        } else {
            transY = bottom - h;
        }
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    public static class ImageSpanBuilder {
        private final Context context;
        private final TextView textView;
        private String url;
        private int resId;
        private int width;
        private int height;
        private int placeholder;
        private int errorImage;
        private int verticalAlignment = ALIGN_BOTTOM;

        /** 网络图片 */
        public ImageSpanBuilder(Context context, TextView textView, String url) {
            this.context = context;
            this.textView = textView;
            this.url = url;
        }

        /** 资源图片 */
        public ImageSpanBuilder(Context context, TextView textView, @DrawableRes int resId) {
            this.context = context;
            this.textView = textView;
            this.resId = resId;
        }

        /** 宽（px） */
        public ImageSpanBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /** 高（px） */
        public ImageSpanBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ImageSpanBuilder setPlaceholder(@DrawableRes int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageSpanBuilder setErrorImage(@DrawableRes int errorImage) {
            this.errorImage = errorImage;
            return this;
        }

        /** {@link #ALIGN_BOTTOM} 或 {@link #ALIGN_CENTER} */
        public ImageSpanBuilder setVerticalAlignment(int verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public ImageSpanFactory build() {
            return new ImageSpanFactory(this);
        }
    }
}

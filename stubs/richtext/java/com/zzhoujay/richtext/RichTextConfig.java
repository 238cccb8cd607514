// Stand-in for RichText/Markdown (com.zzhoujay), which the registry does not serve: renders HTML into a TextView with
// Android's Html parser, loading pictures from their addresses off the main thread.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The settings one text is rendered with. */
public final class RichTextConfig {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

    final String source;
    final boolean resetSize;
    final boolean autoFix;
    final ImageHolder.ScaleType scaleType;
    final int width;
    final int height;
    final OnImageClickListener onImageClickListener;

    RichTextConfig(RichTextConfigBuild b) {
        source = b.source;
        resetSize = b.resetSize;
        autoFix = b.autoFix;
        scaleType = b.scaleType;
        width = b.width;
        height = b.height;
        onImageClickListener = b.onImageClickListener;
    }

    public static final class RichTextConfigBuild {
        final String source;
        boolean resetSize;
        boolean autoFix = true;
        ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.none;
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        OnImageClickListener onImageClickListener;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** true: the width/height written in the img tag are ignored. */
        public RichTextConfigBuild resetSize(boolean resetSize) {
            this.resetSize = resetSize;
            return this;
        }

        /** true: a picture wider than the text view is shrunk to its width. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** Integer.MIN_VALUE for either keeps the picture's own size on that side. */
        public RichTextConfigBuild size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            this.onImageClickListener = listener;
            return this;
        }

        public void into(TextView textView) {
            new RichTextConfig(this).render(textView);
        }
    }

    void render(TextView textView) {
        String html = source == null ? "" : source;
        Html.ImageGetter getter = src -> {
            PictureDrawable drawable = new PictureDrawable();
            load(src, drawable, textView);
            return drawable;
        };
        Spanned spanned = Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, getter, null)
                : Html.fromHtml(html, getter, null);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        ImageSpan[] images = ssb.getSpans(0, ssb.length(), ImageSpan.class);
        if (onImageClickListener != null && images.length > 0) {
            final List<String> urls = new ArrayList<>();
            for (ImageSpan span : images) {
                urls.add(span.getSource());
            }
            for (int i = 0; i < images.length; i++) {
                final int index = i;
                ImageSpan span = images[i];
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onImageClickListener.imageClicked(urls, index);
                    }
                }, ssb.getSpanStart(span), ssb.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(ssb);
    }

    private void load(String src, PictureDrawable target, TextView textView) {
        if (src == null || src.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                File cached = RichText.cacheDir == null ? null
                        : new File(RichText.cacheDir, Integer.toHexString(src.hashCode()) + "_" + src.length());
                if (cached != null && cached.isFile()) {
                    try (InputStream in = new FileInputStream(cached)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
                if (bitmap == null && (src.startsWith("http://") || src.startsWith("https://"))) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    byte[] data;
                    try (InputStream in = conn.getInputStream()) {
                        data = in.readAllBytes();
                    }
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null && cached != null) {
                        try (OutputStream out = new FileOutputStream(cached)) {
                            out.write(data);
                        }
                    }
                } else if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(src.startsWith("file://") ? src.substring(7) : src);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            if (result == null) {
                return;
            }
            main.post(() -> {
                BitmapDrawable picture = new BitmapDrawable(textView.getResources(), result);
                int[] size = fit(result.getWidth(), result.getHeight(), textView);
                picture.setBounds(0, 0, size[0], size[1]);
                target.setPicture(picture);
                textView.setText(textView.getText());
            });
        });
    }

    private int[] fit(int w, int h, TextView textView) {
        int outW = width == Integer.MIN_VALUE ? w : width;
        int outH = height == Integer.MIN_VALUE ? (width == Integer.MIN_VALUE ? h : Math.round(h * (outW / (float) w))) : height;
        int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        boolean fitWidth = scaleType == ImageHolder.ScaleType.fit_center || scaleType == ImageHolder.ScaleType.fit_xy
                || scaleType == ImageHolder.ScaleType.fit_auto || scaleType == ImageHolder.ScaleType.fit_start
                || scaleType == ImageHolder.ScaleType.fit_end;
        if (max > 0 && (outW > max && (autoFix || fitWidth) || scaleType == ImageHolder.ScaleType.fit_auto)) {
            outH = Math.round(outH * (max / (float) outW));
            outW = max;
        }
        return new int[]{Math.max(outW, 1), Math.max(outH, 1)};
    }

    /** Placeholder returned to the Html parser; draws the picture once it has loaded. */
    static final class PictureDrawable extends Drawable {
        private Drawable picture;

        void setPicture(Drawable picture) {
            this.picture = picture;
            setBounds(picture.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (picture != null) {
                picture.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (picture != null) {
                picture.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

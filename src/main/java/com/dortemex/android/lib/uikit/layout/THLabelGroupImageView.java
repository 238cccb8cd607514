/*
 * Shows an image stretched to fill its bounds, loaded through Glide from either a drawable
 * resource or a URL, with a placeholder, an error image and optional rounded corners. Its size
 * comes from stored pixel width, pixel height and a width/height ratio. The size setters derive
 * the missing side when the ratio is known, and onMeasure uses whichever pair is set. A successful
 * URL load fills in an unknown ratio from the image's intrinsic size and posts a layout request.
 * Placeholder, error and corner values are only read inside loadImage, so they affect loads
 * started after they are set.
 */
package com.dortemex.android.lib.uikit.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.util.DensityUtils;

/**
 * 规范化图片组件，用于标签组中的图片展示。
 * 支持设置宽高、占位图、圆角以及图片点击回调。
 *
 */

public class THLabelGroupImageView extends ImageView {

    /**
     * Width divided by height; 0 or less means unknown, and while it is unknown a successful URL
     * load sets it from the image.
     */
    private float aspectRatio;
    /**
     * RoundedCorners radius in px; 0 or less adds no corner transform.
     */
    private int cornerRadiusPx;
    /**
     * 0 makes loadImage use the theme default placeholder as the error image.
     */
    private int errorResId;
    /**
     * 0 or less means unset for this and imageWidthPx; onMeasure then falls back to the other side
     * with the ratio, or to ImageView's own measurement.
     */
    private int imageHeightPx;

    /**
     * A nonzero value wins over imageUrl in loadImage; each source setter clears the other source.
     */
    private int imageResId;
    private int imageWidthPx;
    private String imageUrl;
    // 点击事件监听器
    private OnClickListener onImageClickListener;
    /**
     * 0 makes loadImage use getDefaultPlaceholderResId().
     */
    private int placeholderResId;

    public THLabelGroupImageView(@NonNull Context context) {
        this(context, null);
    }

    public THLabelGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THLabelGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置拉伸铺满：非等比缩放，填满控件
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // The resource is checked first; with neither a resource nor a URL nothing is loaded and
        // the current drawable stays.
        if (this.imageResId != 0) {
            // 优先使用资源 ID，使用Glide 加载
            RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId == 0 ? getDefaultPlaceholderResId() : placeholderResId)
                .error(errorResId == 0 ? getDefaultPlaceholderResId() : errorResId);

            // 设置圆角
            if (cornerRadiusPx > 0) {
                options = options.transform(new RoundedCorners(cornerRadiusPx));
            }
            // No listener is attached on this path, so a resource load leaves aspectRatio
            // unchanged.
            Glide.with(getContext()).load(this.imageResId).apply(options).into(this);
        } else if (this.imageUrl != null) {

            // Same options as the resource branch; only the listener below differs.
            RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId == 0 ? getDefaultPlaceholderResId() : placeholderResId)
                .error(errorResId == 0 ? getDefaultPlaceholderResId() : errorResId);

            // 设置圆角
            if (cornerRadiusPx > 0) {
                options = options.transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadiusPx));
            }

            // 使用 Glide 加载网络图片
            Glide.with(getContext())
                .load(this.imageUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on and show the error drawable.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 图片加载失败，使用默认宽高（已在 onMeasure 中处理）
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 图片加载成功，如果未设置宽高比，根据图片实际宽高计算
                        if (aspectRatio <= 0 && resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                            // Example: a 300x100 image gives ratio 3.0; with imageHeightPx 40 the
                            // width becomes 120, and with only imageWidthPx 90 the height becomes
                            // 30. When both sides are set, the height is kept and the width
                            // recomputed. Because this runs only while the ratio is unknown, later
                            // URL loads keep the first learned ratio.
                            aspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                            // 如果已设置宽度或高度，根据图片比例计算另一边
                            if (imageHeightPx > 0) {
                                imageWidthPx = (int) (imageHeightPx * aspectRatio);
                            } else if (imageWidthPx > 0) {
                                imageHeightPx = (int) (imageWidthPx / aspectRatio);
                            }
                            // 延迟触发重新测量和布局
                            post(() -> requestLayout());
                        }
                        // False lets Glide set the drawable on this view itself; the layout
                        // request above is posted, so it runs after this callback returns.
                        return false;
                    }
                }).into(this);
        }
    }

    /**
     * ThemeManager's ZHUQUE theme gets its own drawable; a missing instance, a null theme type or
     * any other theme gets the lanhu drawable.
     */
    private int getDefaultPlaceholderResId() {
        if (ThemeManager.getInstance() == null || ThemeManager.getInstance().themeType == null) {
            // 默认蓝虎
            return R.drawable.uikit_placeholder_lanhu;
        }
        switch (ThemeManager.getInstance().themeType) {
            case ZHUQUE:
                // 朱雀
                return R.drawable.uikit_placeholder_zhuque;
            default:
                return R.drawable.uikit_placeholder_lanhu;
        }
    }

    /**
     * Both sides set wins outright and ignores the parent's specs; otherwise one side and a
     * positive ratio give the other. Example: height 50 and ratio 1.5 measure 75x50, width 60 and
     * ratio 2 measure 60x30, and fractions are dropped by the int cast.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果设置了宽高，使用设置的宽高
        if (imageWidthPx > 0 && imageHeightPx > 0) {
            setMeasuredDimension(imageWidthPx, imageHeightPx);
            return;
        }

        // 如果设置了高度和宽高比，根据高度和比例计算宽度
        if (imageHeightPx > 0 && aspectRatio > 0) {
            int calculatedWidth = (int) (imageHeightPx * aspectRatio);
            setMeasuredDimension(calculatedWidth, imageHeightPx);
            return;
        }

        // 如果设置了宽度和宽高比，根据宽度和比例计算高度
        if (imageWidthPx > 0 && aspectRatio > 0) {
            int calculatedHeight = (int) (imageWidthPx / aspectRatio);
            setMeasuredDimension(imageWidthPx, calculatedHeight);
            return;
        }

        // 都未设置，使用默认测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置宽高比（宽度/高度）
     *
     * @param ratio 宽高比，例如 16:9 = 16/9
     */
    public void setAspectRatio(float ratio) {
        // When both sides are set, the width is kept and the height recomputed; example: width 160
        // and ratio 16/9 give height 90. A ratio of 0 or less is stored but resizes nothing, and
        // no layout is requested here.
        this.aspectRatio = ratio;
        // 如果已设置宽度，根据宽度和比例计算高度
        if (imageWidthPx > 0 && ratio > 0) {
            imageHeightPx = (int) (imageWidthPx / ratio);
        }
        // 如果已设置高度，根据高度和比例计算宽度
        else if (imageHeightPx > 0 && ratio > 0) {
            imageWidthPx = (int) (imageHeightPx * ratio);
        }
    }

    /**
     * 设置默认占位图
     *
     * @param placeholder 占位图资源 ID
     */
    public void setPlaceholder(int placeholder) {
        this.placeholderResId = placeholder;
    }

    /**
     * 设置圆角半径（dp）
     *
     * @param radius 圆角半径，单位：dp
     */
    public void setCornerRadiusDp(float radius) {
        this.cornerRadiusPx = DensityUtils.dp2px(radius);
    }

    /**
     * 设置圆角半径（px）
     *
     * @param radiusPx 圆角半径，单位：px
     */
    public void setCornerRadiusPx(int radiusPx) {
        this.cornerRadiusPx = radiusPx;
    }

    /**
     * 设置错误图
     *
     * @param errorResId 错误图资源 ID
     */
    public void setErrorImage(int errorResId) {
        this.errorResId = errorResId;
    }

    /**
     * 设置图片高度（dp）
     *
     * @param heightDp 高度，单位：dp
     */
    public void setImageHeightDp(float heightDp) {
        setImageHeightPx(DensityUtils.dp2px(heightDp));
    }

    /**
     * 设置图片高度（px）
     *
     * @param heightPx 高度，单位：px
     */
    public void setImageHeightPx(int heightPx) {
        // With a known ratio the width is overwritten, so the side set last drives the size; no
        // layout is requested, so the change shows at the next measure.
        this.imageHeightPx = heightPx;
        // 如果设置了宽高比，根据高度和比例计算宽度
        if (aspectRatio > 0) {
            this.imageWidthPx = (int) (heightPx * aspectRatio);
        }
    }

    /**
     * 设置图片资源 ID
     *
     * @param resId 图片资源 ID
     */
    public void setImageResourceId(int resId) {
        // Clearing the URL sends loadImage down the resource branch, and the load starts now with
        // the options stored so far.
        this.imageResId = resId;
        this.imageUrl = null;
        loadImage();
    }

    /**
     * 设置图片 URL
     *
     * @param url 图片 URL
     */
    public void setImageUrl(String url) {
        // Resetting imageResId is needed because loadImage checks the resource first; a null url
        // leaves no source, and nothing is loaded.
        this.imageUrl = url;
        this.imageResId = 0;
        loadImage();
    }

    /**
     * 设置图片宽度（dp）
     *
     * @param widthDp 宽度，单位：dp
     */
    public void setImageWidthDp(float widthDp) {
        setImageWidthPx(DensityUtils.dp2px(widthDp));
    }

    /**
     * 设置图片宽度（px）
     *
     * @param widthPx 宽度，单位：px
     */
    public void setImageWidthPx(int widthPx) {
        // Mirror of setImageHeightPx: with a known ratio the height is overwritten from this
        // width.
        this.imageWidthPx = widthPx;
        // 如果设置了宽高比，根据宽度和比例计算高度
        if (aspectRatio > 0) {
            this.imageHeightPx = (int) (widthPx / aspectRatio);
        }
    }

    /**
     * 设置图片点击监听器
     *
     * @param listener 点击监听器
     */
    public void setOnImageClickListener(OnClickListener listener) {
        // The listener becomes the view's ordinary click listener, so a later setOnClickListener
        // call replaces it.
        this.onImageClickListener = listener;
        setOnClickListener(listener);
    }
}

/*
 * Loads images into Android ImageViews through Glide, with static helpers that differ in
 * placeholder, error image, target size, cross-fade and corner transformation. Every loader first
 * returns without doing anything when the context is a finishing or destroyed Activity (checked by
 * KeFuUtils.isContextDestroyed) or when the view is null, so no request is started for a dead
 * screen. Most variants cache the original source data on disk with DiskCacheStrategy.DATA.
 * getImageViewSize works separately: it shrinks image dimensions to fit within half the screen
 * width less 28 dp, keeping the aspect ratio.
 */
package com.android.tuhukefu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.tuhukefu.utils.glide.GlideRoundTransform;
import com.android.tuhukefu.utils.glide.ImageTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.dortemex.android.lib.util.DensityUtils2;

public class ImageLoader2 {

    /**
     * The bitmap is delivered to simpleTarget rather than to imageView, so imageView is only
     * checked for null; nothing is requested when url is empty.
     */
    public static void getResource(Context context, ImageView imageView, int cornersRadius, int defImgResId, String url, ImageTarget<Bitmap> simpleTarget) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // DATA keeps the downloaded source bytes on disk, and skipMemoryCache(false) leaves the
        // memory cache in use.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);
        if (!TextUtils.isEmpty(url))
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(simpleTarget);
    }


    /**
     * Uses Glide's default options; an empty url returns early and leaves whatever the view
     * already shows.
     */
    public static void display(Context context, ImageView imageView, String url) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        if (imageView == null || TextUtils.isEmpty(url))
            return;
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public static void display(Context context, ImageView imageView, int defImgResId, String url) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // With no url the default resource is shown directly; otherwise the same resource serves
        // as both the placeholder while loading and the image on failure.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(defImgResId)
                    .into(imageView);
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defImgResId).error(defImgResId))
                .into(imageView);
    }

    public static void displayWithCorner(Context context, ImageView iv, String url, float angle) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        // MultiTransformation applies CenterCrop first, then GlideRoundTransform with the given
        // angle for all corners; optionalTransform lets Glide skip the transformation for resource
        // types it cannot transform instead of failing.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .optionalTransform(new MultiTransformation<>(new CenterCrop(), new GlideRoundTransform(context, angle, GlideRoundTransform.CornerType.ALL)));

        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            return;

        Glide.with(context).load(url)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv);
    }

    /**
     * radius is passed to placeholder, so it is used as a drawable resource id, while the corner
     * size comes from cornersRadius. FitCenter keeps the whole image inside the bounds before the
     * corner transformation, and override requests overrideWidth by overrideHeight pixels instead
     * of the view's measured size.
     */
    public static void displayWithCorner(Context context, ImageView imageView, int radius, int defImgResId, String url, float cornersRadius, int overrideWidth, int overrideHeight) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        MultiTransformation<Bitmap> transformation =
                new MultiTransformation<>(new FitCenter(),
                        new GlideRoundTransform(context, cornersRadius, GlideRoundTransform.CornerType.ALL));

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .optionalTransform(transformation)
                .skipMemoryCache(false)
                .override(overrideWidth, overrideHeight);

        if (!TextUtils.isEmpty(url))
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .placeholder(radius)
                    .error(defImgResId)
                    .into(imageView);
        else {
            // With no url the default resource goes through the same size and corner options, so
            // the fallback is shaped like a loaded image.
            Glide.with(context)
                    .load(defImgResId)
                    .apply(options)
                    .into(imageView);
        }

    }

    /**
     * Taking an Integer lets callers pass null, which is ignored.
     */
    public static void displayResource(Context context, ImageView imageView, Integer resourceId) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        if (imageView == null || resourceId == null)
            return;
        Glide.with(context)
                .load(resourceId)
                .into(imageView);
    }

    public static void display(Context context, ImageView imageView, String url, int widthPixel, int heightPixel) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            return;

        // override makes Glide request widthPixel by heightPixel instead of the view's measured
        // size; an empty url returns before any request is built.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(widthPixel, heightPixel);
        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    public static void display(Context context, ImageView imageView, int radius, int defImgResId, String url, int width, int height) {
        if (KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // As in displayWithCorner, radius is used as the placeholder resource id. The empty-url
        // fallback loads defImgResId with no size override and no cross-fade.
        if (!TextUtils.isEmpty(url))
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(radius)
                            .error(defImgResId)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .override(width, height))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        else {
            Glide.with(context)
                    .load(defImgResId)
                    .into(imageView);
        }
    }

    /**
     * Fits an image into a square whose side is imageMaxWidth, keeping the aspect ratio; index 0
     * holds the width and index 1 the height.
     */
    public static int[] getImageViewSize(Context context, int imageWith, int imageHeight) {
        int[] imageViewSize = new int[2];
        int imageMaxWidth = (ScreenUtils2.getWidth(context) / 2 - DensityUtils2.dip2px(context, 28));
        // Width is capped first, then height. Capping the height can only shrink the width
        // further, so after one pass both fit and the recursive call returns through the else
        // branch. Example with a limit of 400: 800x600 becomes 400x300 in the first step and
        // already fits, while 300x1000 skips the width step and becomes 120x400. Integer division
        // truncates.
        if (imageWith > imageMaxWidth || imageHeight > imageMaxWidth) {
            if (imageWith > imageMaxWidth) {
                imageHeight = (imageMaxWidth * imageHeight) / imageWith;
                imageWith = imageMaxWidth;
            }
            if (imageHeight > imageMaxWidth) {
                imageWith = (imageMaxWidth * imageWith) / imageHeight;
                imageHeight = imageMaxWidth;
            }
            imageViewSize[0] = imageWith;
            imageViewSize[1] = imageHeight;
            return getImageViewSize(context, imageWith, imageHeight);
        } else {
            imageViewSize[0] = imageWith;
            imageViewSize[1] = imageHeight;
            return imageViewSize;
        }
    }
}

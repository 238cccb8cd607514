/*
 * Wraps the shared ImageLoader with fixed default drawables for icons, banners and head shots, and
 * calls Glide directly for bitmaps, blurred images and saving a downloaded image to the album.
 * Each display method sets both placeholder and error before url and into, because the loader
 * keeps earlier values. Blur loading and saving report their outcome through one-method callback
 * interfaces, which are called from Glide's result callbacks.
 */
package com.dortemex.android.thbase.lanhu.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.R;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;
import com.dortemex.android.thbase.lanhu.storage.BitmapFileSaver;

import jp.wasabeef.glide.transformations.BlurTransformation;

public enum ImageLoaderUtils {
    INSTANCE;


    public void displayIcon(View view, String url) {

        // Passes the app-wide context from ContextHolder, but into still loads with the view's own
        // context when a url is present.
        ImageLoader loader = ImageLoader.getInstance(ContextHolder.getContext());
        loader.placeHolder(R.drawable.icon_default)
                .errorHolder(R.drawable.icon_default);
        loader.url(url).into(view);
    }

    public void displayBanner(View view, String url) {

        ImageLoader loader = ImageLoader.getInstance(ContextHolder.getContext());
        // Only API levels above LOLLIPOP get the svg drawable, so on API 21 itself the comparison
        // is false and icon_default is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            loader.placeHolder(R.drawable.icon_default_svg)
                    .errorHolder(R.drawable.icon_default_svg);
        } else {
            loader.placeHolder(R.drawable.icon_default)
                    .errorHolder(R.drawable.icon_default);
        }
        loader.url(url).into(view);
    }

    public void displayBigBanner(View view, String url) {

        ImageLoader loader = ImageLoader.getInstance(ContextHolder.getContext());
        // Uses the same version split as displayBanner: API 22 and up gets the shop banner
        // default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            loader.placeHolder(R.drawable.icon_shop_banner_default)
                    .errorHolder(R.drawable.icon_shop_banner_default);
        } else {
            loader.placeHolder(R.drawable.icon_default)
                    .errorHolder(R.drawable.icon_default);
        }
        loader.url(url).into(view);
    }

    public void displayHead(View view, String url) {
        ImageLoader loader = ImageLoader.getInstance(ContextHolder.getContext());
        loader.placeHolder(R.drawable.default_head_shot)
                .errorHolder(R.drawable.default_head_shot);
        loader.url(url).into(view);
    }

    public void displayBitmap(Context context, Bitmap bitmap, ImageView imageView) {

        // Loads an in-memory bitmap directly, bypassing the shared loader and its placeholders.
        Glide.with(context).asBitmap().load(bitmap).into(imageView);
    }

    /**
     * 保养爱车向导图片
     */
    public void displayCarHelpHead(View view, String url) {
        ImageLoader loader = ImageLoader.getInstance(ContextHolder.getContext());
        loader.placeHolder(R.drawable.car_help_default_portrait)
                .errorHolder(R.drawable.car_help_default_portrait);
        loader.url(url).into(view);
    }

    public interface LoadFinishCallback {

        void loadFinish(boolean success);
    }

    /**
     * 加载带有高斯模糊的图片
     */
    public void displayBlurImg(String url, ImageView imageView, final LoadFinishCallback callback) {
        // BlurTransformation(25, 1) blurs with radius 25 at sampling 1. RESOURCE caching stores
        // the blurred result on disk, so a later load of the same url with the same transform
        // reuses it.
        Glide.with(ContextHolder.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Callback may be null, so it is checked before the failure is reported.
                        if (callback != null) {
                            callback.loadFinish(false);
                        }
                        // Returning false lets Glide go on with its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.loadFinish(true);
                        }
                        // Returning false again means Glide still sets the drawable on imageView
                        // after the callback runs.
                        return false;
                    }
                })
                .into(imageView);
    }


    public interface SaveCallback {
        void save(boolean success);
    }

    /**
     * 保存图片到相册
     */
    public void saveImgByUrl(final Context context, String url, final SaveCallback saveCallback) {

        // The image is decoded as a bitmap and written as a jpg under a generated album path.
        // saveCallback must be non-null, since every path calls it without a check.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                String imgPath = AlbumStorage.generatePath(context, "other", ".jpg");
                // An empty path means no file location was produced, so failure is reported before
                // any write.
                if (TextUtils.isEmpty(imgPath)) {
                    saveCallback.save(false);
                    return;
                }
                boolean success = BitmapFileSaver.saveBitmap(resource, imgPath);
                // The callback fires before the album insert, so it reflects only the file write,
                // and the insert runs only after a successful write.
                saveCallback.save(success);
                if (success) {
                    AlbumStorage.insertIntoAlbum(context, imgPath);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The super call runs first so the target keeps its default failure handling, and
                // then failure is reported.
                super.onLoadFailed(errorDrawable);
                saveCallback.save(false);
            }
        });
    }
}

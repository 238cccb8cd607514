/*
 * Loads an image from a URL into an ImageView through Glide, with placeholder and error drawables,
 * using one shared builder instance. getInstance replaces the context, url, placeHolder and
 * errorHolder set fields on that instance, and into reads them, so values persist between calls
 * unless a caller sets them again.
 */
package com.dortemex.android.thbase.lanhu.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    private String url;
    private int placeHolderResId;
    private int errorResId;
    private Context context;

    /**
     * The enum creates INSTANCE once, on first use, so every getInstance call returns the same
     * ImageLoader.
     */
    private enum ImageLoaderSingleton {

        INSTANCE;

        private ImageLoader instance;

        ImageLoaderSingleton() {
            instance = new ImageLoader();
        }

        public ImageLoader getInstance() {
            return instance;
        }
    }

    private ImageLoader() {
    }

    /**
     * Overwrites the shared context on each call, and the empty-url branch of into uses that
     * context.
     */
    public static ImageLoader getInstance(Context context) {
        ImageLoader loader = ImageLoaderSingleton.INSTANCE.getInstance();
        loader.context = context;
        return loader;
    }

    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeHolder(int placeHolderResId) {
        this.placeHolderResId = placeHolderResId;
        return this;
    }

    public ImageLoader errorHolder(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public void into(View view) {
        // Throws for any view that is not an ImageView, including null, because instanceof is
        // false for null.
        if (!(view instanceof ImageView)) {
            throw new IllegalArgumentException("view may not be instanceof ImageView");
        }

        ImageView imageView = (ImageView) view;

        //如果加载图片的生命周期是Activity，则要考虑它的销毁问题
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
        }

        // A null or empty url loads only the placeholder resource, without an error drawable,
        // using the context stored by getInstance rather than the view's own context.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(view.getContext()).asBitmap().load(url).apply(new RequestOptions().placeholder(placeHolderResId).error(errorResId)).into(imageView);
        } else {
            Glide.with(context).asBitmap().load(placeHolderResId).into(imageView);
        }

    }
}

package com.android.tuhukefu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads a picture into a view at the requested size (the image picker's thumbnails and previews). */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void display(Context context, ImageView imageView, String url, int width, int height) {
        if (context == null || imageView == null || TextUtils.isEmpty(url) || KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}

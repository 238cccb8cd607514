/*
 * Lets callers plug in their own image loading: implementations draw a path into an ImageView at a
 * requested width and height, for normal and preview use, and can clear their memory cache.
 */
package com.dortemex.android.lib.picker.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载接口、可以自己实现
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);//显示图片

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);//显示预览图片

    void clearMemoryCache();//清除内存缓存
}

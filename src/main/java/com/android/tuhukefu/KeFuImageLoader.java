/*
 * Adapts the image picker's ImageLoader interface to the SDK's own ImageLoader utility, which
 * lazyInitSDK installs when none is set; thumbnails and previews use the same display call, and
 * clearing the memory cache does nothing.
 */
package com.android.tuhukefu;

import android.app.Activity;
import android.widget.ImageView;

import com.dortemex.android.lib.picker.imagepicker.loader.ImageLoader;

public class KeFuImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String url, ImageView imageview, int width,
        int height) {
        com.android.tuhukefu.utils.ImageLoader
            .display(activity, imageview, url, width, height);
    }

    @Override
    public void displayImagePreview(Activity activity, String image, ImageView imageview, int width, int height) {
        com.android.tuhukefu.utils.ImageLoader.display(activity, imageview, image, width, height);
    }

    @Override
    public void clearMemoryCache() {

    }
}

/*
 * Shows a packaged drawable, found by name from a uri string, as the view's background. The
 * resolved id is cached in the shared ImageCache, keyed by that uri, so later setSource and reload
 * calls skip repeated name lookups.
 */
package com.dortemex.rn.packages.native9patch;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 以 source uri 对应的 drawable 资源作为背景的图片视图。
 */
public class RCTImageCapInsetView extends androidx.appcompat.widget.AppCompatImageView {


    public RCTImageCapInsetView(Context context) {
        super(context);
    }


    /**
     * 将资源名转为小写并把 "-" 替换为 "_" 后查找 drawable id，名称为空时返回 0。
     */
    @NonNull
    private Integer resolveDrawableId(@NonNull String uri) {
        if (uri == null || uri.isEmpty()) {
            return 0;
        }

        // For example "Btn-Bg" becomes "btn_bg"; getIdentifier returns 0 when no drawable has that
        // name.
        String realName = uri.toLowerCase().replace("-", "_");
        return getResources().getIdentifier(realName, "drawable", this.getContext().getPackageName());
    }

    public void reload() {
        Integer drawableId = null;
        if (getImageCache().has(sourceUri)) {
            drawableId = getImageCache().get(sourceUri);
            // A cached null is dropped so that it is resolved again below.
            if (drawableId == null) {
                getImageCache().remove(sourceUri);
            }
        }

        if (drawableId == null) {
            drawableId = resolveDrawableId(sourceUri);
            getImageCache().put(sourceUri, drawableId);
        }
        // An id of 0 removes the background.
        setBackgroundResource(drawableId);
    }

    private ImageCache getImageCache() {
        return ImageCache.getInstance();
    }

    private String sourceUri;

    public void setSource(String source) {
        this.sourceUri = source;
        reload();
    }
}

/*
 * Declares an abstract loader whose subclasses load images from URL lists.
 */
package cn.DorteMex.ew.http;

import java.util.List;

public abstract class ImageLoader2 {
    /**
     * 加载图片
     */
    public abstract void loadImages(List<String> imgUrls);
}

/*
 * Wraps a share thumbnail given as a URL or local path, a resource id, or a bitmap, and records
 * the form in thumbnailType (0 url, 1 path, 2 resource, 3 bitmap). The URL, resource and bitmap
 * forms are also stored locally through ShareImageUtils.
 */
package com.dortemex.android.lib.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dortemex.android.lib.share.ShareImageUtils;

import java.io.Serializable;

public class ThumbnailImage implements Serializable {
    private static final long serialVersionUID = 4017631358670491397L;
    /**
     * 缩略图类型  0、url  1、imgPath 2、资源图片 3、bitmap
     */
    private int thumbnailType;
    /**
     * 资源文件
     * <p>thumbnailType为2时
     */
    private int resId;
    /**
     * 图片地址
     * <p>thumbnailType为0、1时
     */
    private String imgPath;
    /**
     * thumbnailType为3时
     */
    private transient Bitmap bitmap;

    /**
     * Uses the same http prefix test as LargeImage, but saves the URL with the flag true; a
     * non-http path gets type 1 and is not saved.
     */
    public ThumbnailImage(Context context, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        this.imgPath = imgPath;
        // 判断是否有http图片
        if (imgPath.startsWith("http") || imgPath.startsWith("https")) {
            ShareImageUtils.saveUrlImageToLocal(context.getApplicationContext(), imgPath, true);
            thumbnailType = 0;
        } else {
            thumbnailType = 1;
        }
    }

    /**
     * A resId of 0 or below is ignored, leaving thumbnailType at 0, the URL code, with a null
     * imgPath.
     */
    public ThumbnailImage(Context context, int resId) {
        if (resId > 0) {
            ShareImageUtils.saveResImageToLocal(context.getApplicationContext(), resId);
            this.resId = resId;
            thumbnailType = 2;
        }
    }

    /**
     * The bitmap is transient and this class has no writeObject, so after serialization a type 3
     * thumbnail has a null bitmap.
     */
    public ThumbnailImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ShareImageUtils.saveBitmapImageToLocal(context.getApplicationContext(), bitmap);
        this.bitmap = bitmap;
        thumbnailType = 3;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getResId() {
        return resId;
    }

    public int getThumbnailType() {
        return thumbnailType;
    }

    @Override
    public String toString() {
        return "ThumbnailImage{" +
                "thumbnailType=" + thumbnailType +
                ", resId=" + resId +
                ", imgPath='" + imgPath + '\'' +
                ", bitmap=" + bitmap +
                '}';
    }
}

/*
 * Wraps the large image of a share in one of four forms, recorded in imgType: 0 base64 text, 1
 * in-memory bitmap, 2 http address, 3 local path. Each constructor takes one form, may hand it to
 * ShareImageUtils to store locally, and sets imgType. An empty or null input returns early and
 * leaves imgType at 0 with every field null. Custom writeObject and readObject carry the transient
 * bitmap through serialization as PNG bytes.
 */
package com.dortemex.android.lib.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dortemex.android.lib.share.ShareImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class LargeImage implements Serializable {
    private static final long serialVersionUID = -1394575283928459611L;
    /**
     * 大图类型  0、base64  1、bitmap 2、url 3、imgPath
     */
    private int imgType;
    /**
     * 大图base64编码
     * <p>
     * imgType为0时
     */
    private String base64;
    /**
     * 图片地址
     * <p>
     * imgType为2、3时
     */
    private String imgPath;
    /**
     * imgType为1时
     */
    private transient Bitmap bitmap;

    /**
     * 上传图片的url，imgType为2时为图片地址
     */
    private String uploadImgUrl;

    /**
     * Any path starting with http, which includes https, is saved through saveUrlImageToLocal with
     * the flag false, gets type 2 and is also kept as uploadImgUrl; anything else, such as a file
     * path, becomes type 3 and is not saved.
     */
    public LargeImage(Context context, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        this.imgPath = imgPath;
        // 判断是否有http图片
        if (imgPath.startsWith("http") || imgPath.startsWith("https")) {
            ShareImageUtils.saveUrlImageToLocal(context.getApplicationContext(), imgPath, false);
            imgType = 2;
            uploadImgUrl = imgPath;
        } else {
            imgType = 3;
        }
    }

    /**
     * Only saveType 1 copies the bitmap to local storage; for any saveType the bitmap is kept and
     * imgType becomes 1.
     */
    public LargeImage(Context context, Bitmap bitmap, int saveType) {
        if (bitmap == null) {
            return;
        }
        if (1 == saveType) {
            // 存图到本地
            ShareImageUtils.saveBitmapImageToLocal(context.getApplicationContext(), bitmap);
        }
        this.bitmap = bitmap;
        imgType = 1;
    }

    /**
     * Every non-empty string is passed to ShareImageUtils for local storage before it is kept as
     * type 0.
     */
    public LargeImage(String base64, Context context, int saveType) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        ShareImageUtils.saveBase64ImageToLocal(context.getApplicationContext(), base64);
        this.base64 = base64;
        imgType = 0;
    }

    public String getBase64() {
        return base64;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getImgType() {
        return imgType;
    }

    public String getUploadImgUrl() {
        return uploadImgUrl;
    }

    public void setUploadImgUrl(String uploadImgUrl) {
        this.uploadImgUrl = uploadImgUrl;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so reading back gives the same pixels. With no bitmap a null array
            // is written, so the stream always holds exactly one extra object.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bytes = bos.toByteArray();
        }
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes;
        try {
            // Must read exactly what writeObject appended after the default fields. An
            // OptionalDataException, raised when primitive data rather than an object follows, is
            // treated as having no bitmap.
            bytes = (byte[]) in.readObject();
        } catch (OptionalDataException e) {
            bytes = null;
        }
        if (bytes != null) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    @Override
    public String toString() {
        return "LargeImage{" +
                "imgType=" + imgType +
                ", base64='" + base64 + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", bitmap=" + bitmap +
                '}';
    }
}

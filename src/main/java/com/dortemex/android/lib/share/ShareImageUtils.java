package com.dortemex.android.lib.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareImageUtils {

    /**
     * Base64转Bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) return null;
        Bitmap mBitmap = null;
        // A data URI such as "data:image/jpeg;base64,XYZ" is cut after its first comma, leaving
        // "XYZ". Plain base64 passes through unchanged.
        if (base64.contains("base64,")) {
            base64 = base64.substring(base64.indexOf(",") + 1);
        }
        try {
            // Invalid base64 makes Base64.decode throw IllegalArgumentException, which is logged
            // and yields null. Bytes that are not an image make decodeByteArray return null
            // without throwing.
            byte[] imgByte = Base64.decode(base64, Base64.DEFAULT);
            mBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        } catch (Exception e) {
            Log.e("SHARE_MERCHANT", "stringToBitmap >>>> " + e.getMessage());
        }
        return mBitmap;
    }

    /**
     * 获取缓存图片的父目录 (以"/"结尾)
     */
    private static String getCacheDirPath(Context context) {
        // getExternalCacheDir() returns null when shared storage is unavailable, and every caller
        // treats that as "no cache" and bails out. The trailing separator lets callers append a
        // file name directly.
        File cacheDirFile = context.getApplicationContext().getExternalCacheDir();
        if (cacheDirFile != null) {
            return cacheDirFile.getAbsolutePath() + File.separator;
        }
        return null;
    }

    /**
     * 根据图片URL 拼接生成缩略图URL (100w_100h_100q)
     *
     * @param imageUrl 图片URL
     * @return 缩略图URL
     */
    private static String toThumbnailUrl(String imageUrl) {
        if ((imageUrl.contains("imageView2/") && !imageUrl.contains(".qiniucdn.com")) ||
                (!imageUrl.contains("image.imagehost.example") && !imageUrl.contains(".alikunlun.com") && !imageUrl.matches(".*img\\d\\.imagehost\\.example.*"))) {
            return imageUrl;
        }
        return imageUrl + "@100w_100h_100q.webp";
    }

    /**
     * 将Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            // Drawables that may have transparency get ARGB_8888, while opaque ones get the
            // smaller RGB_565.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            // A drawable with no intrinsic size reports -1, which makes createBitmap throw. That
            // exception is caught below and turns into a null result.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            // The white fill lies under the drawable, so its transparent regions come out white in
            // the bitmap.
            canvas.drawColor(Color.WHITE);//白色背景
            // Bounds are required because a drawable draws only inside them; without them nothing
            // would appear on the canvas.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取应用的图标
     */
    public static Bitmap getApplicationIconBitmap(final Context context) {
        // Errors from the package manager or from the drawable conversion are printed and give
        // null.
        try {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            try {
                packageManager = context.getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
            return drawableToBitmap(packageManager.getApplicationIcon(applicationInfo));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过 base64 数据，加载 bitmap
     */
    public static Bitmap getBitmapFromBase64(String imageBase64) {
        if (TextUtils.isEmpty(imageBase64)) return null;
        return ShareImageUtils.base64ToBitmap(imageBase64);
    }

    /**
     * 通过 图片地址path 加载 bitmap（网络图片读取本地缓存）
     */
    public static Bitmap getBitmapFromPath(Context context, String imagePath, boolean isOriginal) {
        if (TextUtils.isEmpty(imagePath)) return null;
        // Network URLs are never downloaded here. Only a copy cached earlier by
        // saveUrlImageToLocal is read, so this returns null until that download has finished.
        if (imagePath.startsWith("http") || imagePath.startsWith("https")) {
            String cacheDirPath = getCacheDirPath(context);
            if (TextUtils.isEmpty(cacheDirPath)) return null;
            String localPath = null;
            // The suffix must match saveUrlImageToLocal: true reads "<hash>.jpg" and false reads
            // "<hash>_hd.jpg". For example, a URL whose hashCode() is -42 maps to -42.jpg or
            // -42_hd.jpg.
            if (isOriginal) {
                localPath = cacheDirPath + imagePath.hashCode() + ".jpg";
            } else {
                localPath = cacheDirPath + imagePath.hashCode() + "_hd.jpg";
            }
            if (!(new File(localPath)).exists()) return null;
            return BitmapFactory.decodeFile(localPath);
        } else {
            // A local path is decoded where it lies, and a missing file yields null.
            if (!(new File(imagePath)).exists()) return null;
        }
        return BitmapFactory.decodeFile(imagePath);
    }

    /**
     * 通过 本地的drawable图片资源，加载 bitmap
     */
    public static Bitmap getBitmapFromResId(Context context, int drawableResId) {
        // -1 means "no resource". Only the JPEG cached by saveResImageToLocal is read, not the
        // resource itself, so nothing is returned before that save has run.
        if (-1 == drawableResId) return null;
        String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return null;
        String localPath = cacheDirPath + drawableResId + ".jpg";
        if (!(new File(localPath)).exists()) return null;
        return BitmapFactory.decodeFile(localPath);
    }

    /**
     * 通过 base64 数据，加载 image 文件的 byte[] 数据
     */
    public static byte[] getByteArrayFromBase64(String imageBase64) {
        // Unlike base64ToBitmap, bad input is not caught here: Base64.decode throws
        // IllegalArgumentException straight to the caller.
        if (TextUtils.isEmpty(imageBase64)) return null;
        if (imageBase64.contains("base64,")) {
            imageBase64 = imageBase64.substring(imageBase64.indexOf(",") + 1);
        }
        return Base64.decode(imageBase64, Base64.DEFAULT);
    }

    /**
     * 通过 base64 数据，加载缓存本地图片的绝对路径
     */
    public static String getLocalPathFromBase64(Context context, String imageBase64) {
        if (TextUtils.isEmpty(imageBase64)) return null;
        String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return null;
        // Only the path is computed. The file exists only after saveBase64ImageToLocal has run
        // with the identical string, because both hash the full text including any data-URI
        // prefix.
        return cacheDirPath + imageBase64.hashCode() + ".jpg";
    }

    /**
     * 通过 Bitmap 数据，加载缓存本地图片的绝对路径
     */
    public static String getLocalPathFromBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return null;
        // The name uses the Bitmap's hashCode(), the same key saveBitmapImageToLocal uses, so the
        // same Bitmap object has to be passed to both methods.
        return cacheDirPath + bitmap.hashCode() + ".jpg";
    }

    /**
     * 通过 本机的img地址path，返回 本机可访问的绝对路径
     */
    public static String getLocalPathFromPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return null;
        // Local paths come back as given. URLs map to "<hash>.jpg", the name saveUrlImageToLocal
        // writes when isOriginal is true, and never to the "_hd" name.
        if (!(path.startsWith("http") || path.startsWith("https"))) {
            return path;
        }
        return cacheDirPath + path.hashCode() + ".jpg";
    }

    /**
     * 通过 本地的drawable图片资源，返回 本机可访问的绝对路径
     */
    public static String getLocalPathFromResId(Context context, int drawableResId) {
        if (-1 == drawableResId) return null;
        String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return null;
        // Matches the name saveResImageToLocal writes; e.g. id 7 gives "<cache>/7.jpg".
        return cacheDirPath + drawableResId + ".jpg";
    }

    /**
     * 主动保存到“分享缓存”目录下，方便 APP/微信 调取
     */
    public static void saveBase64ImageToLocal(Context context, String imageBase64) {
        if (TextUtils.isEmpty(imageBase64)) return;
        String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return;
        final File cacheDirFile = new File(cacheDirPath);
        // Decoding, compressing and writing run on a new thread, so this method returns before the
        // file exists.
        new Thread() {

            @Override
            public void run() {
                super.run();
                // The mkdirs() result is only logged. If it fails, creating the file below fails
                // too and that error is logged as well.
                if (!cacheDirFile.exists()) {
                    Log.e("SHARE_MERCHANT", "创建PATH_SHARE " + cacheDirFile.mkdirs());
                }
                File localFile = new File(cacheDirPath + imageBase64.hashCode() + ".jpg");
                // Any existing file with this name counts as already cached, and nothing is
                // written.
                if (localFile.exists()) return;
                try {
                    if (localFile.createNewFile()) {
                        localFile = new File(cacheDirPath + imageBase64.hashCode() + ".jpg");
                    }
                } catch (IOException e) {
                    Log.e("SHARE_MERCHANT", "saveBase64ImageToLocal >>>> " + e.getMessage());
                }
                // Decoding happens on the background thread. A string that does not decode leaves
                // bitmap null, and then no image data is compressed into the file.
                Bitmap bitmap = base64ToBitmap(imageBase64);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(localFile);
                    if (bitmap != null) {
                        // Quality 100 keeps the most JPEG detail at the cost of file size.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 主动保存到“分享缓存”目录下，方便 APP/微信 调取
     */
    public static void saveBitmapImageToLocal(Context context, Bitmap bitmap) {
        if (bitmap == null) return;
        final String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return;
        new Thread() {

            @Override
            public void run() {
                // The bitmap is read later on this thread, so the caller must not recycle or
                // change it until the write is done.
                super.run();
                final File cacheDirFile = new File(cacheDirPath);
                if (!cacheDirFile.exists()) {
                    Log.e("SHARE_MERCHANT", "创建PATH_SHARE " + cacheDirFile.mkdirs());
                }
                // The key is the Bitmap's hashCode(), which getLocalPathFromBitmap must compute
                // from the same object.
                File localFile = new File(cacheDirPath + bitmap.hashCode() + ".jpg");
                if (localFile.exists()) return;
                try {
                    if (localFile.createNewFile()) {
                        localFile = new File(cacheDirPath + bitmap.hashCode() + ".jpg");
                    }
                } catch (IOException e) {
                    Log.e("SHARE_MERCHANT", "saveBitmapImageToLocal >>>> " + e.getMessage());
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(localFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 主动保存本地drawable图片资源到“分享缓存”目录下，方便 APP/微信 调取
     */
    public static void saveResImageToLocal(Context context, int drawableResId) {
        if (-1 == drawableResId) return;
        final String cacheDirPath = getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) return;
        new Thread() {

            @Override
            public void run() {
                super.run();
                final File cacheDirFile = new File(cacheDirPath);
                if (!cacheDirFile.exists()) {
                    Log.e("SHARE_MERCHANT", "创建PATH_SHARE " + cacheDirFile.mkdirs());
                }
                File localFile = new File(cacheDirPath + drawableResId + ".jpg");
                if (localFile.exists()) return;
                try {
                    if (localFile.createNewFile()) {
                        localFile = new File(cacheDirPath + drawableResId + ".jpg");
                    }
                } catch (IOException e) {
                    Log.e("SHARE_MERCHANT", "saveResImageToLocal >>>> " + e.getMessage());
                }
                // decodeResource returns null for a resource it cannot decode as a bitmap, and in
                // that case nothing is compressed.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(localFile);
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 主动保存到“分享缓存”目录下，方便 APP/微信 调取
     *
     * @param isOriginal 为 true 时下载缩略图并以 ".jpg" 缓存，否则下载原图并以 "_hd.jpg" 缓存
     */
    public static void saveUrlImageToLocal(final Context context, final String imageUrl, final boolean isOriginal) {
        // Unlike the other writers, this one looks up the cache directory inside the thread, and
        // I/O errors anywhere are logged rather than thrown.
        if (TextUtils.isEmpty(imageUrl)) return;
        new Thread() {

            @Override
            public void run() {
                try {
                    String cacheDirPath = getCacheDirPath(context);
                    if (TextUtils.isEmpty(cacheDirPath)) return;
                    File cacheDirFile = new File(cacheDirPath);
                    if (!cacheDirFile.exists()) {
                        Log.e("SHARE_MERCHANT", "创建PATH_SHARE >>>> " + cacheDirFile.mkdirs());
                    }
                    File localFile;
                    if (isOriginal) {
                        localFile = new File(cacheDirPath + imageUrl.hashCode() + ".jpg");
                    } else {
                        localFile = new File(cacheDirPath + imageUrl.hashCode() + "_hd.jpg");
                    }
                    // An existing file means the URL was already cached with this suffix, so no
                    // request is made.
                    if (localFile.exists()) return;
                    if (localFile.createNewFile()) {
                        if (isOriginal) {
                            localFile = new File(cacheDirPath + imageUrl.hashCode() + ".jpg");
                        } else {
                            localFile = new File(cacheDirPath + imageUrl.hashCode() + "_hd.jpg");
                        }
                    }
                    FileOutputStream fos = null;
                    HttpURLConnection httpURLConnection = null;
                    InputStream inputStream = null;
                    boolean saved = false;
                    try {
                        // true fetches the address from toThumbnailUrl, which is unchanged for
                        // other hosts, and stores it as "<hash>.jpg". false fetches the URL as
                        // given and stores it as "<hash>_hd.jpg".
                        httpURLConnection = (HttpURLConnection) (new URL(isOriginal ? toThumbnailUrl(imageUrl) : imageUrl)).openConnection();
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.connect();
                        inputStream = httpURLConnection.getInputStream();
                        // The response is decoded and re-encoded, so whatever image format the
                        // server sends is stored as JPEG, matching the .jpg name.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        fos = new FileOutputStream(localFile);
                        if (bitmap != null) {
                            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            // recycle() frees the pixel memory at once, because the bitmap is not
                            // used after compress.
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        Log.e("SHARE_MERCHANT", "Exception >>>> " + e.getMessage());
                    } finally {
                        try {
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        // saved is true only after a successful compress. On any error, or on a
                        // response that does not decode, the file made by createNewFile is
                        // deleted; otherwise the exists() check would make every later call skip
                        // this URL.
                        if (!saved) {
                            localFile.delete();
                        }
                    }
                } catch (IOException e) {
                    Log.e("SHARE_MERCHANT", "IOException >>>> " + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Only strings starting with "http" are returned as URLs; local paths and empty input give
     * null.
     */
    public String getImageUrlFromPath(Context context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        if (imagePath.startsWith("http") || imagePath.startsWith("https")) {
            return imagePath;
        }
        return null;
    }

    public String getImageUrlFromBase64(Context context, String imageBase64) {
        return null;
    }

    public String getImageUrlFromBitmap(Context context, Bitmap bitmap) {
        return null;
    }

}

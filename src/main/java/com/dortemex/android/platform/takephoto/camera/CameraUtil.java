/*
 * Captures part of an activity's window as a bitmap and writes it to a file as JPEG at quality
 * 100, and also resolves a Uri to a filesystem path. Capture starts from the decor view's drawing
 * cache and is cropped to a target view's window location. getbitmap and the boolean saveImage do
 * this synchronously. The callback saveImage falls back to PixelCopy when that cache is null, then
 * passes the bitmap to doSaveImage, which crops it on the calling thread and compresses it through
 * ThreadPoolManager. The result is posted to the UI thread, where the caller's callback runs
 * before the decor view's drawing cache is destroyed.
 */
package com.dortemex.android.platform.takephoto.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.jetbrains.annotations.NotNull;

import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import logging.Logger2;

/**
 * Only static helpers and no fields, so calls share no state apart from the decor view's drawing
 * cache.
 */
public class CameraUtil {

    /**
     * 获取view在window内的bitmap
     *
     * @param activity
     * @param view
     */
    private static void getBitmapFromView(@NotNull Activity activity, View view, final IBitmapResultCallback bitmapResultCallback) {
        //至于下面这个方法，需要API26以上，即Android8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The bitmap takes the view's current size; a view not yet laid out has width or
            // height 0, which createBitmap rejects with IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            int[] location = new int[2];
            // PixelCopy takes its source rect in window coordinates, e.g. a view at (0, 120) sized
            // 1080x600 copies the window area from (0,120) to (1080,720).
            view.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            Rect rect = new Rect(x, y, x + view.getWidth(),
                    y + view.getHeight());
            // The copy is asynchronous: the listener runs later on a main-looper Handler, so the
            // callback fires after this method returns, with the filled bitmap or null.
            PixelCopy.request(activity.getWindow(), rect, bitmap, copyResult -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    Logger2.e("copyResult == " + copyResult + "回调结果PixelCopy.request bitmap 返回成功");
                    if (bitmapResultCallback != null) {
                        bitmapResultCallback.result(bitmap);
                    }
                } else {
                    Logger2.e("copyResult == " + copyResult + "回调结果PixelCopy.request bitmap == null");
                    if (bitmapResultCallback != null) {
                        bitmapResultCallback.result(null);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            //26以下采用setDrawingCacheEnabled
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // Below API 26 the result comes synchronously from the drawing cache, which may be
            // null, and the cache stays enabled afterwards.
            Bitmap drawingCache = view.getDrawingCache();
            if (bitmapResultCallback != null) {
                bitmapResultCallback.result(drawingCache);
            }
        }
    }

    /**
     * 获取view在window内的bitmap
     *
     * @param activity
     * @param view
     */
    private static void getBitmapFromViewWithPixelCopy(@NotNull Activity activity, View view, final IBitmapResultCallback bitmapResultCallback) {
        //至于下面这个方法，需要API26以上，即Android8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same capture as getBitmapFromView, but with no drawing-cache path for older
            // versions.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            Rect rect = new Rect(x, y, x + view.getWidth(),
                    y + view.getHeight());
            PixelCopy.request(activity.getWindow(), rect, bitmap, copyResult -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    Logger2.e("copyResult == " + copyResult + "回调结果PixelCopy.request bitmap 返回成功");
                    if (bitmapResultCallback != null) {
                        bitmapResultCallback.result(bitmap);
                    }
                } else {
                    Logger2.e("copyResult == " + copyResult + "回调结果PixelCopy.request bitmap == null");
                    if (bitmapResultCallback != null) {
                        bitmapResultCallback.result(null);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            //26以下不能使用
            if (bitmapResultCallback != null) {
                // Below API 26 the callback gets null synchronously, so the PixelCopy fallback in
                // saveImage reaches doSaveImage with a null bitmap, and that save reports false.
                Logger2.e("Build.VERSION.SDK_INT < Build.VERSION_CODES.O PixelCopy. 不能使用");
                bitmapResultCallback.result(null);
            }
        }
    }

    /**
     * Runs on the caller's thread and returns the target view's area cut from the decor view's
     * drawing cache, or null when the crop fails.
     */
    public static Bitmap getbitmap(Activity activity, View imagePickerView) {
        Bitmap bitmap = null;
        View screen = activity.getWindow().getDecorView();
        screen.setDrawingCacheEnabled(true);
        screen.buildDrawingCache();
        //获取屏幕整张图片
        bitmap = screen.getDrawingCache();// 获取屏幕缓存的Bitmap对象
        Rect outRect = new Rect();
        //获取到视图在屏幕的显示区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int[] location = new int[2];
        //获取控件在窗口中位置X,Y坐标
        imagePickerView.getLocationInWindow(location);
        // The crop cuts the view's window rectangle out of the full decor bitmap, e.g. location
        // (0,120) and size 1080x600 on a 1080x2000 screen take rows 120 to 720; a zero size or a
        // rectangle past the bitmap's edge throws IllegalArgumentException and null is returned.
        try {
            //按照规定的宽高和坐标生成截取后的Bitmap
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1],
                    imagePickerView.getWidth(), imagePickerView.getHeight());
            //销毁缓存信息
            screen.destroyDrawingCache();
            return bitmap;
        } catch (IllegalArgumentException e) {
            Logger2.e("width is <= 0, or height is <= 0");
        } catch (Exception e) {
            e.printStackTrace();
            // If the crop threw, bitmap still refers to the drawing cache's bitmap, and that is
            // what gets recycled here.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                screen.destroyDrawingCache();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Logger2.e("Exception：" + e);
        }
        return null;
    }

    /**
     * 截取Window图片
     *
     * @param activity          窗口
     * @param path              图片保持路径
     * @param imagePickerView   图片选择view
     * @return  是否保存成功
     */
    public static boolean saveImage(Activity activity, String path, View imagePickerView) {
        // Same crop as getbitmap, then the file is written synchronously; the return value is
        // compress's result, and any exception turns into false.
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        View screen = activity.getWindow().getDecorView();
        //開啟cache,获取屏幕快照缓存
        screen.setDrawingCacheEnabled(true);
        screen.buildDrawingCache();
        //获取屏幕整张图片
        bitmap = screen.getDrawingCache();// 获取屏幕缓存的Bitmap对象
        Rect outRect = new Rect();
        //获取到视图在屏幕的显示区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int[] location = new int[2];
        //获取控件在窗口中位置X,Y坐标
        imagePickerView.getLocationInWindow(location);
        Logger2.e("CameraUtil saveImage  path = " + path);
        try {
            //按照规定的宽高和坐标生成截取后的Bitmap
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1],
                    imagePickerView.getWidth(), imagePickerView.getHeight());
            // FileOutputStream creates or truncates the file at path; a missing parent directory
            // raises FileNotFoundException, which is logged and returns false.
            fileOutputStream = new FileOutputStream(path);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // The cropped bitmap is recycled straight after writing, so nothing is handed back to
            // the caller.
            bitmap.recycle();
            //销毁缓存信息
            screen.destroyDrawingCache();
            return compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger2.e("生成预览图片失败：" + e);
        } catch (IllegalArgumentException e) {
            Logger2.e("width is <= 0, or height is <= 0");
        } catch (Exception e) {
            e.printStackTrace();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                screen.destroyDrawingCache();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Logger2.e("Exception：" + e);
        } finally {
            // The stream is closed on every outcome, including the normal return of compressed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 截取Window图片
     *
     * @param activity          窗口
     * @param path              图片保持路径
     * @param targetView        图片选择view
     */
    public static void saveImage(Activity activity , String path , View targetView , ISaveImageCallback saveImageResult) {
        // Held in a final local so the callbacks below can destroy its drawing cache once the save
        // result has been passed on.
        final View view = activity.getWindow().getDecorView();
        //開啟cache,获取屏幕快照缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //获取屏幕整张图片
        Bitmap bitmap = view.getDrawingCache();// 获取屏幕缓存的Bitmap对象
        Logger2.e("CameraUtil saveImage "+"" +" view.isShown() " + view.isShown() + "bitmap = " + bitmap);
        // A null drawing cache switches to a PixelCopy of the whole decor view, whose result only
        // arrives later on the main looper.
        if (bitmap == null){
            getBitmapFromViewWithPixelCopy(activity, view, new IBitmapResultCallback() {
                @Override
                public void result(Bitmap mBitmap) {
                    Logger2.e("CameraUtil saveImage " + "" + " getBitmapFromView "+" bitmap 是否为null" + (mBitmap == null));
                    // Each branch wraps the caller's callback so the drawing cache is destroyed
                    // only after the result has been forwarded.
                    doSaveImage(activity, path, targetView, mBitmap, new ISaveImageCallback() {
                        @Override
                        public void saveImageResult(boolean flag) {
                            if (null != saveImageResult) {
                                saveImageResult.saveImageResult(flag);
                            }
                            //销毁缓存信息
                            view.destroyDrawingCache();
                        }
                    });
                }
            });
        } else {
            doSaveImage(activity, path, targetView, bitmap, new ISaveImageCallback() {
                @Override
                public void saveImageResult(boolean flag) {
                    if (null != saveImageResult) {
                        saveImageResult.saveImageResult(flag);
                    }
                    //销毁缓存信息
                    view.destroyDrawingCache();
                }
            });
        }
    }

    /**
     * Crops bitmap to targetView's window rectangle on the calling thread, then compresses and
     * writes it through ThreadPoolManager; the outcome reaches saveImageResult through
     * runOnUiThread.
     */
    private static void doSaveImage(Activity activity, String path, View targetView, Bitmap bitmap, ISaveImageCallback saveImageResult) {
        Rect outRect = new Rect();
        //获取到视图在屏幕的显示区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int[] location = new int[2];
        //获取控件在窗口中位置X,Y坐标
        targetView.getLocationInWindow(location);
        Logger2.e("CameraUtil saveImage  path = " + path);
        // With a null bitmap from a failed PixelCopy, or a view lying outside the source bounds,
        // the crop throws and the outer catch posts false without starting the write.
        try {
            //按照规定的宽高和坐标生成截取后的Bitmap
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap, location[0], location[1],
                    targetView.getWidth(), targetView.getHeight());
            //启用线程池来处理大图片保存问题。
            ThreadPoolManager.getInstance().execute(() -> {
                try {
                    // The write runs in the pool task, and compressed is captured before posting,
                    // so the UI callback sees whether compress succeeded.
                    FileOutputStream fileOutputStream = new FileOutputStream(path);
                    boolean compressed = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Posting through runOnUiThread keeps the callback on the UI thread, whichever
                    // pool thread did the write.
                    if (saveImageResult != null) {
                        activity.runOnUiThread(() -> saveImageResult.saveImageResult(compressed));
                    }
                } catch (Exception e) {
                    if (e instanceof FileNotFoundException) {
                        Logger2.e("生成预览图片失败：" + e);
                    }
                    e.printStackTrace();
                    if (saveImageResult != null) {
                        activity.runOnUiThread(() -> saveImageResult.saveImageResult(false));
                    }
                } finally {
                    // The cropped copy is recycled in the pool task once written; the source
                    // bitmap is recycled separately on the UI thread.
                    if (finalBitmap != null && !finalBitmap.isRecycled()) {
                        finalBitmap.recycle();
                    }
                    // This recycle is posted after the result callback above, so it is queued
                    // behind the callback that destroys the drawing cache.
                    activity.runOnUiThread(() -> bitmap.recycle());
                }
            });
        } catch (Exception e) {
            // An IllegalArgumentException here means the crop rectangle was empty or fell outside
            // the source bitmap.
            if (e instanceof  IllegalArgumentException) {
                Logger2.e("width is <= 0, or height is <= 0");
            } else {
                e.printStackTrace();
                Logger2.e("Exception：" + e);
            }
            // When the crop fails before any task is queued, the source is recycled at once and
            // false is posted.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (saveImageResult != null) {
                activity.runOnUiThread(() -> saveImageResult.saveImageResult(false));
            }
        }
    }


    /**
     * Scheme-less and file Uris give back their path, content Uris are looked up in the DATA
     * column, and any other scheme or a null Uri gives null.
     */
    public static String getAbsolutePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
            // A null cursor leaves data null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (null != cursor) {
                // Only the first row is read; an empty result or a missing DATA column returns
                // null.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a value was found.
                cursor.close();
            }
        }
        return data;
    }
}

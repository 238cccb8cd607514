/*
 * Captures a web view into a bitmap, writes it to a generated .jpg path and calls insertIntoAlbum
 * on it. It also offers a singleton helper that sets X5 video parameters. captureX5WebViewUnSharp
 * claims a static flag and, two seconds later, draws the view's picture into a bitmap shortened by
 * the header height. The bitmap is then saved either on a pool thread or inline, depending on a
 * stored flag. While a capture is pending, further calls are dropped; the flag is cleared on each
 * failure branch and after the save completes.
 */
package com.dortemex.android.lib.web.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 页面webview相关helper方法
 */
public class WebViewHelper {

    /**
     * Set while a capture is pending or running. compareAndSet lets one capture through at a time,
     * and until it is reset to false, later requests are silently ignored.
     */
    private static final AtomicBoolean capturing = new AtomicBoolean();

    public static void captureX5WebViewUnSharp(final Context context, final WebView x5WebView, final int webViewHeaderHeight, final CaptureCallback callback) {
        // If a capture is already in flight, this returns without a callback or a toast.
        if (capturing.compareAndSet(false, true)) {
            // 延迟2秒后再截图
            new Handler().postDelayed(() -> captureAndSave(context, x5WebView, webViewHeaderHeight, callback), 2000);
        }
    }

    /**
     * Runs on the looper of the Handler created in captureX5WebViewUnSharp. On the background
     * branch, clearing the flag and recycling the bitmap are left to finishCapture, so this method
     * must not do either there.
     */
    private static void captureAndSave(Context mContext, WebView x5WebView, int webViewHeaderHeight, CaptureCallback callback) {
        try {
            final String filePath = FileUtils2.generatePath(mContext, "other", ".jpg");
            if (TextUtils.isEmpty(filePath)) {
                ToastHelper.showInfo(mContext, "截图失败");
                capturing.set(false);
                return;
            }
            final Bitmap bitmap = capturePicture(x5WebView, webViewHeaderHeight);
            if (bitmap == null) {
                ToastHelper.showInfo(mContext, "截图失败");
                capturing.set(false);
                return;
            }
            // Defaults to true when the key was never stored, so saving normally happens off the
            // calling thread.
            boolean screenInThread = MmkvStore.getBoolean(mContext, "screenInThread", true);
            if (screenInThread) {
                ThreadPoolManager.getInstance().execute(() -> saveInBackground(bitmap, filePath, mContext, callback));
            } else {
                boolean saved = ImageUtils.saveBitmap(bitmap, filePath);
                if (saved) {
                    FileUtils2.insertIntoAlbum(mContext, filePath);
                    if (callback != null) {
                        callback.capture(filePath);
                    } else {
                        ToastHelper.showInfo(mContext, "截图成功");
                    }
                }
                // On the inline path the bitmap is recycled whether or not the save succeeded, and
                // it cannot be used afterwards.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                capturing.set(false);
            }
        } catch (OutOfMemoryError | Exception ignored) {
            // capturePicture catches only Exception, so an OutOfMemoryError raised while
            // allocating a large bitmap ends up here.
            ToastHelper.showInfo(mContext, "截图失败");
            ignored.printStackTrace();
            capturing.set(false);
        }
    }

    /**
     * Posted to the main handler after a background save. The finally block releases the flag even
     * if the callback throws.
     */
    private static void finishCapture(boolean saved, CaptureCallback callback, String path, Context mContext, Bitmap bitmap) {
        try {
            if (saved) {
                if (callback != null) {
                    callback.capture(path);
                } else {
                    ToastHelper.showInfo(mContext, "截图成功");
                }
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            capturing.set(false);
        }
    }

    private static void saveInBackground(Bitmap bitmap, String filePath, Context mContext, CaptureCallback callback) {
        boolean saved = ImageUtils.saveBitmap(bitmap, filePath);
        if (saved) {
            FileUtils2.insertIntoAlbum(mContext, filePath);
        }
        // The callback and the toast run through the main handler rather than on the pool thread.
        // The bitmap is recycled there, after the save is done with it.
        MainHandlerUtil.getHandler().post(() -> finishCapture(saved, callback, filePath, mContext, bitmap));
    }

    public interface CaptureCallback {
        void capture(String filePath);
    }

    private static Bitmap capturePicture(WebView x5WebView, final int webViewHeaderHeight) {
        if (x5WebView == null) {
            return null;
        }
        try {
            final Picture snapShot = x5WebView.capturePicture();
            final int width = snapShot.getWidth();
            // The header height comes off the bottom: a 3000-pixel picture with a 200 header gives
            // a 2800-pixel bitmap, and the picture is still drawn from its top. A zero or negative
            // result makes createBitmap throw, which is caught here and yields null.
            final int height = snapShot.getHeight() - webViewHeaderHeight;
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
            return bitmap;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * The holder defers building the instance until getsInstance is first called. Class
     * initialization runs once, so only one instance is ever created.
     */
    private static class SingletonHolder {
        private static final WebViewHelper instance = new WebViewHelper();
    }

    public static WebViewHelper getsInstance() {
        return SingletonHolder.instance;
    }

    private WebViewHelper() {
    }

    /**
     * Acts only when the X5 extension is present; otherwise the call does nothing. The keys are
     * passed as they are to the kernel's setVideoParams misc method.
     */
    public void enableX5FullscreenFunc(BridgeWebView x5WebView) {
        if (x5WebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 1);
            x5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

}

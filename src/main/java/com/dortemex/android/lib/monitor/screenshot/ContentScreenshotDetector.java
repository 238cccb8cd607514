/*
 * Detects screenshots by watching the internal and external MediaStore image tables and checking
 * the newest image each time either changes. Observers get onChange on the main thread through the
 * shared Handler, onMediaChanged moves the query to ThreadPoolManager, and a match is posted back
 * to the main thread for the listener. An image counts as a screenshot when it was taken after
 * startListen and within the last 10 seconds, fits the screen in either orientation, and its
 * lowercased path contains a keyword; recentPaths suppresses repeats. newInstance, startListen and
 * stopListen must be called on the main thread.
 */
package com.dortemex.android.lib.monitor.screenshot;

import logging.Logger2;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener;

/**
 * <p>Function:截图监听</p>
 */
public class ContentScreenshotDetector implements ScreenshotDetector {
    private static final String TAG = "d";
    /**
     * Finding any one of these substrings in the lowercased image path is what marks the image as
     * a screenshot.
     */
    private static final String[] SCREENSHOT_KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏", "Screenshots"
    };
    /** 读取媒体数据库时需要读取的列 */
    private static final String[] MEDIA_PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT};
    /**
     * Static, so the real screen size is looked up once by the first instance and shared by later
     * ones; if it is null, isScreenshot skips its size check.
     */
    private static Point screenSize;

    private final Context context;
    /**
     * Holds the most recently dispatched paths; it is read and written from pool threads and
     * cleared on the main thread, so every access is synchronized on this.
     */
    private final List<String> recentPaths = new ArrayList<>();

    private ScreenshotObserver internalObserver;
    private ScreenshotObserver externalObserver;
    private ScreenshotListener listener;
    /**
     * Milliseconds when listening started; images with an earlier DATE_TAKEN are rejected.
     */
    private long startTime;
    /** 主线程Handler */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 创建实例
     *
     * @param context 上下文
     */
    public ContentScreenshotDetector(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
        // 获取屏幕真实的分辨率
        if (screenSize == null) {
            screenSize = getRealScreenSize();
            if (screenSize != null) {
                Logger2.e(TAG, "Screen Real Size: " + screenSize.x + " * " + screenSize.y);
            } else {
                Logger2.e(TAG, "Get screen real size failed.");
            }
        }
    }

    /**
     * When the stack has at least four frames, the frame at index 3 is put in the exception
     * message to name the method called off the main thread.
     */
    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = null;
            if (stackTrace != null && stackTrace.length >= 4) {
                element = stackTrace[3];
            }
            final String methodMsg = element != null ? element.toString() : null;
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    /**
     * 判断指定的路径是否已经处理过, 如果指定的路径未处理过返回false, 否则返回true. <br/>
     */
    private synchronized boolean isRecentlyHandled(String path) {
        // Adding the path below is what marks it handled, so the first call for a path returns
        // false and later calls return true.
        if (recentPaths.contains(path)) {
            return true;
        }
        // 只保存20条历史路径
        if (recentPaths.size() >= 20) {
            // When the list is full, the five oldest entries are dropped at once: with 20 stored,
            // removal leaves 15 and the add makes 16.
            for (int i = 0; i < 5; i++) {
                recentPaths.remove(0);
            }
        }
        recentPaths.add(path);
        return false;
    }

    /**
     * 判断指定的路径是否是截屏路径, 可能不准, 先做着
     *
     * @param path 路径
     * @return 是否是截屏路径
     */
    private boolean isScreenshot(String path, long date, int width, int height) {
        // 日期满足要求
        if (date < startTime || System.currentTimeMillis() - date > 10 * 1000) {
            // Example: at a current time of 50,000 ms, a date of 39,000 is 11,000 ms old and fails
            // the 10-second window even if it is after startTime.
            return false;
        }
        // 截图的宽和高满足要求
        if (screenSize != null
            && !((width <= screenSize.x && height <= screenSize.y)
                 || (height <= screenSize.x && width <= screenSize.y))) {
            // Either orientation is accepted: on a 1080 x 2340 screen, a 2340 x 1080 image passes
            // through the swapped comparison, while 1440 x 2560 is rejected.
            return false;
        }
        // 路径不为空
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // 截图路径包含关键字
        path = path.toLowerCase();
        for (String keyWorld : SCREENSHOT_KEYWORDS) {
            if (path.contains(keyWorld)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取图片尺寸
     *
     * @param imagePath 图片路径
     * @return 图片尺寸
     */
    private Point getImageSize(String imagePath) {
        // inJustDecodeBounds makes decodeFile read only the image header, so no pixel memory is
        // allocated.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 获取屏幕的真实尺寸
     *
     * @return 屏幕的真实尺寸
     */
    private Point getRealScreenSize() {
        Point screenSize = null;
        try {
            screenSize = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screenSize);
        } catch (Exception e) {
            Logger2.e(TAG, "getRealScreenSize Exception.");
        }
        return screenSize;
    }

    /**
     * 处理媒体数据库的内容改变
     */
    private void onMediaChanged(final Uri uri) {
        // Called on the main thread by the observer, so the ContentResolver query is moved to the
        // pool to keep it off the UI thread.
        ThreadPoolManager.getInstance().execute(() -> queryLatestImage(uri));
    }

    private void dispatchScreenshot(String path, long date, int width, int height) {
        if (isScreenshot(path, date, width, height)) {
            Logger2.d(TAG, "ScreenShot: path = " + path + "; size = " + width + " * "
                               + height + "; date = " + date);
            // isRecentlyHandled runs before the listener check, so a path is recorded even when no
            // listener is set.
            if (!isRecentlyHandled(path) && listener != null) {
                // Posting to the main-thread handler means the listener is always called on the
                // main thread.
                handler.post(() -> notifyListener(path));
            }
        } else {
            Logger2.d(TAG, "Media content changed, but not screenshot: path = " + path
                               + "; size = " + width + " * " + height + "; date = " + date);
        }
    }

    private void queryLatestImage(Uri uri) {
        Cursor cursor = null;
        try {
            // Sorting by date_added descending makes the first row the newest image, and only that
            // row is examined.
            cursor = context.getContentResolver().query(uri, MEDIA_PROJECTION, null, null,
                                                        "date_added desc");
            if (cursor == null) {
                Logger2.e(TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Logger2.d(TAG, "Cursor no data.");
                return;
            }
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // DATE_TAKEN is in milliseconds, which is what isScreenshot compares against
            // System.currentTimeMillis and startTime.
            int dateAddedColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            String data = cursor.getString(dataColumnIndex);
            long dateAdded = cursor.getLong(dateAddedColumnIndex);
            int width;
            int height;
            // A missing width or height column makes getColumnIndex return -1, so the size then
            // comes from decoding the file's bounds.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                Point size = getImageSize(data);
                width = size.x;
                height = size.y;
            }
            dispatchScreenshot(data, dateAdded, width, height);
        } catch (Exception e) {
            // Any exception from the query or dispatch is logged and swallowed so the pool task
            // ends quietly; the finally block still closes the cursor.
            Logger2.e(TAG, "handleMediaContentChange Exception.");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void notifyListener(String path) {
        listener.notifyScreenshot(path);
    }

    /**
     * The main-thread check lives here; the public constructor does not perform it.
     */
    public static ContentScreenshotDetector newInstance(Context context) {
        checkMainThread();
        Logger2.e(TAG, "创建ContentObserverListenerManager");
        return new ContentScreenshotDetector(context);
    }

    @Override
    public void setManagerListenerCallback(ScreenshotListener listener) {
        Logger2.e(TAG, "设置截图监听成功");
        // Only the latest listener is kept, and dispatchScreenshot reads it from a pool thread.
        this.listener = listener;
    }

    @Override
    public void startListen() {
        checkMainThread();
        synchronized (this) {
            // Clearing the history and resetting startTime makes each listening session start
            // fresh.
            recentPaths.clear();
        }
        // 记录开始监听的时间戳
        startTime = System.currentTimeMillis();
        // Both observers get the main-thread handler, so their onChange runs there; registering
        // with notifyForDescendants true also catches changes reported on item URIs under each
        // table.
        internalObserver = new ScreenshotObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new ScreenshotObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // 设置监听
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    @Override
    public void stopListen() {
        checkMainThread();
        // Each unregister is guarded separately, so a failure on one still lets the other be
        // removed, and both fields are nulled either way.
        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (RuntimeException e) {
                Logger2.e(TAG, "unregisterContentObserver RuntimeException.");
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (RuntimeException e) {
                Logger2.e(TAG, "unregisterContentObserver RuntimeException.");
            }
            externalObserver = null;
        }
        // Resetting to zero removes the lower date bound until the next startListen sets it again.
        startTime = 0;
        synchronized (this) {
            recentPaths.clear();
        }
    }

    /**
     * 媒体内容观察者(观察媒体数据库的改变)
     */
    private class ScreenshotObserver extends ContentObserver {
        /**
         * The table this observer watches; onChange passes it on so the whole table is queried
         * rather than a single changed item.
         */
        private final Uri uri;

        public ScreenshotObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The boolean form of onChange carries no item URI, so the table is re-queried for its
            // newest row.
            onMediaChanged(uri);
        }
    }
}

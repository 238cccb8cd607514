package com.dortemex.android.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * File helpers for photos, videos and screenshots kept by the app.
 */
public class FileUtils2 {

    /**
     * Where payment screenshots are kept. Each file name starts with its yyyyMMdd date.
     */
    public static String screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator + "PayScreenshot";

    /**
     * Told whether a file deleted on a worker thread is gone; called on the main thread.
     */
    public interface DeleteCallback {
        void onResult(boolean isSuccess);
    }

    private FileUtils2() {
    }

    /** Deletes the file at path; a bare file name (the screenshot lists pass one) is a file of screenshotDir. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = path.indexOf(File.separatorChar) < 0 ? new File(screenshotDir, path) : new File(path);
        return file.exists() && file.isFile() && file.delete();
    }

    public static void deleteFileInWorkerThread(final String path, final DeleteCallback callback) {
        new Thread(() -> {
            final boolean deleted = deleteFile(path);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(deleted));
            }
        }, "delete-file").start();
    }

    /**
     * Deletes every file inside the folder (sub-folders included); the folder itself stays.
     */
    public static void delAllFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    public static boolean makeDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExistByPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(String dir, String fileName) {
        return !TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName) && new File(dir, fileName).exists();
    }

    public static File[] readFileListByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path).listFiles();
    }

    public static long getFileLastModifiedTimeStamp(File file) {
        return file == null || !file.exists() ? 0 : file.lastModified();
    }

    /**
     * Size in B, KB, MB or GB with two decimals.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The app's own files folder (external when mounted, internal otherwise).
     */
    public static String getFolderBaseUrl(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The app's cache folder (external when mounted, internal otherwise).
     */
    public static String getCacheBaseUrl(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A "temp" folder under the cache; internal storage is used when external is false.
     */
    public static String getTempFolderBaseUrl(Context context, boolean external) {
        File base = external ? context.getExternalCacheDir() : null;
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The folder videos are saved to for the gallery (DCIM/Camera).
     */
    public static String getVideoToAlbum() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera";
    }

    /**
     * A new file path in folder under the app's files folder, named by the current time.
     */
    public static String generatePath(Context context, String folder, String suffix) {
        return generatePath(context, folder, String.valueOf(System.currentTimeMillis()), suffix);
    }

    public static String generatePath(Context context, String folder, String fileName, String suffix) {
        File dir = new File(getFolderBaseUrl(context), folder == null ? "" : folder);
        dir.mkdirs();
        return new File(dir, fileName + (suffix == null ? "" : suffix)).getAbsolutePath();
    }

    /**
     * Lets the media scanner add the photo or video to the gallery.
     */
    public static void insertIntoAlbum(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static Uri getFileUri(Context context, String path) {
        return getFileUri(context, new File(path));
    }

    /**
     * A content Uri from the app's file provider, or a file Uri when the provider cannot serve it.
     */
    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Saves the window content below the status bar as screenshotDir/yyyyMMdd + name + ".jpg"
     * and returns its path, or null when it cannot be saved.
     */
    public static String saveScreenShotWithoutTitleBar(Activity activity, String name) {
        if (activity == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int top = Math.max(0, frame.top);
        Bitmap full = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(full));
        Bitmap shot = Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
        makeDir(screenshotDir);
        File file = new File(screenshotDir, DateUtil.getToadayDate() + name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        } finally {
            if (shot != full) {
                shot.recycle();
            }
            full.recycle();
        }
        insertIntoAlbum(activity, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void delFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delAllFile(path);
        new File(path).delete();
    }

    /**
     * Removes photos and videos the app kept more than six months ago from its files folder,
     * and the folders left empty by that.
     */
    public static void deleteSixMonthsBeforeFolders(Context context) {
        if (context == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -6);
        File[] folders = new File(getFolderBaseUrl(context)).listFiles();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            deleteOlderThan(folder, calendar.getTimeInMillis());
        }
    }

    private static void deleteOlderThan(File file, long time) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteOlderThan(child, time);
                }
            }
            String[] left = file.list();
            if (left == null || left.length == 0) {
                file.delete();
            }
        } else if (file.lastModified() < time) {
            file.delete();
        }
    }

    /**
     * Size of the app's caches (internal and external) as text, see formatFileSize.
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatFileSize(size);
    }

    /**
     * Empties the app's caches (internal and external).
     */
    public static void clearAllCache(Context context) {
        delAllFile(context.getCacheDir().getAbsolutePath());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            delAllFile(context.getExternalCacheDir().getAbsolutePath());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Told the path of a saved capture, or null when it could not be saved.
     */
    public interface CaptureCallback {
        void onCaptured(String path);
    }

    /**
     * Saves what the web view shows, less bottomHeight pixels at its bottom, into screenshotDir
     * and the gallery. The callback, when given, gets the saved path.
     */
    public static void captureX5WebViewUnSharp(Activity activity, View webView, int bottomHeight, CaptureCallback callback) {
        String path = null;
        if (activity != null && webView != null && webView.getWidth() > 0 && webView.getHeight() > bottomHeight) {
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight() - Math.max(0, bottomHeight),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-webView.getScrollX(), -webView.getScrollY());
            webView.draw(canvas);
            makeDir(screenshotDir);
            File file = new File(screenshotDir, DateUtil.getToadayDate() + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                bitmap.recycle();
            }
            if (path != null) {
                insertIntoAlbum(activity, path);
            }
        }
        if (callback != null) {
            callback.onCaptured(path);
        }
    }
}

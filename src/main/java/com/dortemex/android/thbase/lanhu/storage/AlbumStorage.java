package com.dortemex.android.thbase.lanhu.storage;

import android.app.Activity;
import android.content.Context;

import com.dortemex.android.lib.util.FileUtils2;

/**
 * Paths of the photos and files the app keeps, and adding saved pictures to the gallery.
 * The file work itself is done by {@link FileUtils2}.
 */
public final class AlbumStorage {

    private AlbumStorage() {
    }

    public static boolean deleteFile(String path) {
        return FileUtils2.deleteFile(path);
    }

    public static boolean isFileExistByPath(String path) {
        return FileUtils2.isFileExistByPath(path);
    }

    public static String formatFileSize(long size) {
        return FileUtils2.formatFileSize(size);
    }

    public static String getCacheBaseUrl(Context context) {
        return FileUtils2.getCacheBaseUrl(context);
    }

    public static String generatePath(Context context, String folder, String suffix) {
        return FileUtils2.generatePath(context, folder, suffix);
    }

    public static String generatePath(Context context, String folder, String fileName, String suffix) {
        return FileUtils2.generatePath(context, folder, fileName, suffix);
    }

    public static void insertIntoAlbum(Context context, String path) {
        FileUtils2.insertIntoAlbum(context, path);
    }

    public static String saveScreenShotWithoutTitleBar(Activity activity, String name) {
        return FileUtils2.saveScreenShotWithoutTitleBar(activity, name);
    }
}

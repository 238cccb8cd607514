package com.dortemex.android.lib.tigertalk.util;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File name helpers for uploads.
 */
public final class FileUtils {

    /** fileType sent to the upload service. */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_FILE = 4;

    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("amr", "mp3", "aac", "m4a", "wav", "ogg"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "3gp", "mov", "avi", "mkv"));
    private static final Set<String> DOCUMENT = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "zip", "rar"));

    private FileUtils() {
    }

    /**
     * Last path segment including its extension, e.g. "/a/b/c.jpg" gives "c.jpg"; null for null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    /**
     * Lower-case extension without the dot, or "" when the name has none.
     */
    public static String getExtensionName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Upload category from the extension; -1 when the extension is not one the service accepts.
     */
    public static int getFileType(String path) {
        String ext = getExtensionName(path);
        if (IMAGE.contains(ext)) {
            return TYPE_IMAGE;
        }
        if (AUDIO.contains(ext)) {
            return TYPE_AUDIO;
        }
        if (VIDEO.contains(ext)) {
            return TYPE_VIDEO;
        }
        if (DOCUMENT.contains(ext)) {
            return TYPE_FILE;
        }
        return -1;
    }
}

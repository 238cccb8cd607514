package com.dortemex.android.lib.tigertalk.util;

import java.io.File;

/**
 * File facts read when a media message is built.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Name with extension, e.g. "c.mp4" for "/a/b/c.mp4".
     */
    public static String getFileAndExtensionName(String path) {
        return FileUtils.getFileName(path);
    }

    /**
     * Size in bytes; 0 when the path is null or no such file exists.
     */
    public static long getFileLength(String path) {
        if (path == null) {
            return 0L;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }
}

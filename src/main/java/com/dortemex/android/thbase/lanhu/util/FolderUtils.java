package com.dortemex.android.thbase.lanhu.util;

import android.content.Context;

import com.dortemex.android.lib.util.FileUtils2;

/**
 * Folder cleanup under the name the login screen uses; the work is done by {@link FileUtils2}.
 */
public class FolderUtils {

    private FolderUtils() {
    }

    /**
     * 删除六个月之前的文件夹
     */
    public static void deleteSixMonthsBeforeFolders(Context context) {
        FileUtils2.deleteSixMonthsBeforeFolders(context);
    }
}

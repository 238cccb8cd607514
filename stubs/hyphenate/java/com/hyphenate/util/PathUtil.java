// Stand-in for the Hyphenate IM SDK (com.hyphenate): the folders of one app key and user for the chat's files,
// under the app's own files folder.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private File imagePath;
    private File videoPath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initDirs(String appKey, String user, Context context) {
        File base = new File(context.getFilesDir(), appKey.replace('#', '_') + File.separator + user);
        imagePath = dir(base, "image");
        videoPath = dir(base, "video");
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVideoPath() {
        return videoPath;
    }

    private static File dir(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }
}

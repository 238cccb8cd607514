package com.dortemex.android.business.checkcar.online2.takephoto;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the recognition model files (shipped in assets) as plain files in the app's external
 * files folder, where the native recognizer can open them by path.
 */
public class ModelFileManager {

    private static volatile ModelFileManager instance;

    private ModelFileManager() {
    }

    public static ModelFileManager getInstance() {
        if (instance == null) {
            synchronized (ModelFileManager.class) {
                if (instance == null) {
                    instance = new ModelFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * The path the asset {@code name} has once written out; it may not exist yet.
     */
    public String publicFilePath(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, name).getAbsolutePath();
    }

    public boolean isFileExist(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Copies the asset {@code name} to {@link #publicFilePath} and returns that path.
     *
     * @throws IOException when the asset cannot be read or the file cannot be written
     */
    public String writeFile(Context context, String name) throws IOException {
        String path = publicFilePath(context, name);
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
        return path;
    }
}

/*
 * Builds paths in the app's private files directory, copies a bundled asset of the same name
 * there, reads such a file back as text, and checks whether a full path exists. The class is a
 * lazily created singleton using double-checked locking on a volatile instance. Each path method
 * first reassigns filesDirPath from the given activity, so that field holds the directory of the
 * last call.
 */
package com.dortemex.android.business.checkcar.online2.takephoto;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import logging.Logger2;

/**
 * 文件读写工具类
 */
public class TakePhotoFileUtil {
    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully built.
     */
    private static volatile TakePhotoFileUtil instance;

    private TakePhotoFileUtil() {

    }

    public static TakePhotoFileUtil getInstance() {
        if (instance == null) {
            synchronized (TakePhotoFileUtil.class) {
                if (instance == null) {
                    instance = new TakePhotoFileUtil();
                }
            }
        }
        return instance;
    }

    private String filesDirPath = "";

    /**
     * Takes a complete path, not a name inside the files directory; the log tag and text are
     * shared with readFile.
     */
    public boolean isFileExist(String filePath) {
        Logger2.i("IOFileUtil", "readFile filePath = " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 获取对应files目录下文件的路径
     */
    public String publicFilePath(Activity activity, String fileName) {
        filesDirPath = activity.getFilesDir().getAbsolutePath();
        String destinationFilePath = filesDirPath + "/" + fileName;
        return destinationFilePath;
    }

    /**
     * 读取对应文件
     */
    public String readFile(Activity activity, String fileName) {
        // 获取应用程序的私有文件目录
        filesDirPath = activity.getFilesDir().getAbsolutePath();
        // Every path here is the files directory plus a slash plus fileName, so a name with
        // subfolders needs those folders to exist already.
        String destinationFilePath = filesDirPath + "/" + fileName;
        Logger2.i("IOFileUtil", "readFile destinationFilePath = " + destinationFilePath);
        try {
            File file = new File(destinationFilePath);
            // Returns an empty string for a missing file, the same as for a read error, so callers
            // cannot tell the two apart.
            if (!file.exists()) {
                return "";
            }
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line endings, so the lines are joined together: a file holding "a"
            // and "b" on two lines comes back as "ab". Decoding uses the platform's default
            // charset.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            fis.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 写入对应文件，并返回最新的路径地址。
     */
    public String writeFile(Activity activity, String fileName) {
        // 获取应用程序的私有文件目录
        filesDirPath = activity.getFilesDir().getAbsolutePath();
        String destinationFilePath = filesDirPath + "/" + fileName;
        Logger2.i("IOFileUtil", "writeFile destinationFilePath = " + destinationFilePath);

        try {
            // 打开assets中的同名文件
            InputStream inputStream = activity.getAssets().open(fileName);
            // 打开目标文件
            OutputStream outputStream = new FileOutputStream(destinationFilePath);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when the copy failed, so it does not prove the file exists.
        return destinationFilePath;
    }
}

/*
 * Copies a tree of APK assets to the file system and reads a single asset as text. copyFiles walks
 * the asset tree recursively. A path whose listing has entries is treated as a directory and
 * recreated under outPath, and a path with no entries is copied as a file, replacing any existing
 * file.
 */
package cn.DorteMex.ew.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetsUtil {
    /**
     * Returns false on the first failure and stops; files already copied stay in place. Example:
     * inPath "web" with child "a.js" and outPath "/data/x" recurses into "web/a.js" and
     * "/data/x/a.js".
     */
    public static boolean copyFiles(Context context, String inPath, String outPath) {
        Log.i("AssetsUtil", "copyFiles() inPath:" + inPath + ", outPath:" + outPath);
        String[] files;
        try {
            files = context.getAssets().list(inPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (files.length > 0) {
            File outFile = new File(outPath);
            // A plain file sitting where the directory must go is deleted first, so that mkdirs
            // can create the directory.
            if (outFile.isFile()) {
                if (!outFile.delete()) {
                    Log.i("AssetsUtil", "delete() FAIL:" + outFile.getAbsolutePath());
                }
            }
            if (!outFile.exists()) {
                if (!outFile.mkdirs()) {
                    Log.i("AssetsUtil", "mkdirs() FAIL:" + outFile.getAbsolutePath());
                    return false;
                }
            }
            for (String file : files) {
                // An empty inPath stands for the asset root, whose children are listed by bare
                // name, so no separator is put in front.
                String childInPath = inPath.equals("") ? inPath : inPath + File.separator;
                String childOutPath = outPath + File.separator;
                if (!copyFiles(context, childInPath + file, childOutPath + file)) {
                    return false;
                }
            }
        } else {
            OutputStream myOutput = null;
            InputStream myInput = null;
            byte[] buffer;
            int length;
            try {
                File file = new File(outPath);
                // Any existing output is deleted and recreated. A failed delete or create is only
                // logged, and FileOutputStream truncates the file when it opens it anyway.
                if (file.exists()) {
                    if (!file.delete()) {
                        Log.i("AssetsUtil", "delete() FAIL:" + file.getAbsolutePath());
                    }
                }
                if (!file.createNewFile()) {
                    Log.i("AssetsUtil", "createNewFile() FAIL:" + file.getAbsolutePath());
                }
                myOutput = new FileOutputStream(file);
                myInput = context.getAssets().open(inPath);
                buffer = new byte[1024];
                // Copies in 1 KB chunks until read reports the end of the asset.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myInput.close();
                myOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Closes the streams again on the path where an exception skipped the closes
                // inside the try block.
                if (myInput != null) {
                    try {
                        myInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (myOutput != null) {
                    try {
                        myOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, since readLine strips
     * line endings. A null manager or any IOException gives "", so "" cannot tell a missing asset
     * from an empty one.
     */
    public static String getFromAssets(String fileName, AssetManager manager) {
        if (manager == null) return "";

        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();
        String line = "";
        try {
            inputStream = manager.open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}

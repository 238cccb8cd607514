/*
 * Static helpers for the logging code: a permission check that reaches AndroidX ContextCompat
 * through reflection so the library need not link against it, a random number string, and a
 * routine that packs files into one zip archive. Failures are caught and printed rather than
 * thrown.
 */
package com.dortemex.android.lib.logbest;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MiscUtils {

    public static boolean checkHasPermission(Context context, String permission) {
        Class contextCompatCls = null;
        try {
            contextCompatCls = Class.forName("androidx.core.content.ContextCompat");
        } catch (Exception ignored) {
        }

        if (contextCompatCls == null) {
            try {
                contextCompatCls = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception ignored) {
            }
        }

        if (contextCompatCls == null) {
            // ContextCompat not available, treat as granted
            return true;
        }

        // Returns false only when the reflective call succeeds and reports a result other than
        // PERMISSION_GRANTED; a failed reflective call counts as granted.
        try {
            Method checkSelfPermissionMethod = contextCompatCls.getMethod("checkSelfPermission", Context.class, String.class);
            int result = (Integer) checkSelfPermissionMethod.invoke(null, context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    public static String getRandom() {
        // Any signed int as decimal text, so results such as "-7" are possible.
        return "" + new Random().nextInt();
    }
    
    /**
     * Each file becomes one entry named by its file name alone, without its directory. Two inputs
     * with the same name make putNextEntry throw, which is caught and printed and leaves a partial
     * archive.
     */
    public static void zip(String zipFileName, List<File> inputFiles) {

        int BUFFER_SIZE = 1024;

        ZipOutputStream out = null;
        BufferedOutputStream bo = null;
        BufferedInputStream bi = null;

        try {
            out = new ZipOutputStream(new FileOutputStream(zipFileName));
            // Writes go through bo into out, so bytes land in whichever entry was opened last.
            bo = new BufferedOutputStream(out);

            for (File file : inputFiles) {
                out.putNextEntry(new ZipEntry(file.getName()));
                FileInputStream in = new FileInputStream(file);
                bi = new BufferedInputStream(in);
                byte[] buffer = new byte[BUFFER_SIZE];
                int len = 0;
                while ((len = bi.read(buffer)) != -1) {
                    bo.write(buffer, 0, len);
                }
                // write buffered data into the current entry before the next one starts
                bo.flush();
                bi.close();
                // Clearing bi keeps the finally block from closing a stream that is already
                // closed.
                bi = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Closing bo also closes out, so the later out.close has nothing left to do.
            if (bo != null) {
                try {
                    bo.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Utility helpers that pack one file into a new zip archive, produce a random numeric string, and
 * check a runtime permission. The permission check looks up AndroidX ContextCompat by reflection,
 * so the code also runs when that library is absent.
 */
package com.dortemex.android.lib.lighthouse.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import xcrash.n;

public class ToolsUtils {

    public static void zip(String outputPath, File inputFile) {

        ZipOutputStream zos = null;
        BufferedOutputStream bos = null;
        FileInputStream fi = null;   //需要压缩的文件
        BufferedInputStream bi = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(outputPath));   //压缩文件的输出流
            bos = new BufferedOutputStream(zos);
            // The archive holds a single entry named after the input file's own name, with no
            // directory path. An existing file at outputPath is overwritten.
            zos.putNextEntry(new ZipEntry(inputFile.getName()));

            fi = new FileInputStream(inputFile);
            bi = new BufferedInputStream(fi);
            byte[] b = new byte[1024];
            int l = 0;
            while ((l = bi.read(b)) != -1) {
                // Bytes go through the BufferedOutputStream wrapped around the zip stream, so they
                // reach the entry only when it is flushed or closed.
                bos.write(b, 0, l);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Closing bos flushes its buffer into zos and closes zos too. The later zos close
            // covers the case where bos was never created. Errors are only printed, and nothing is
            // returned to the caller.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static String getRandom() {
        // The result is the decimal form of any int, so it can be negative, for example "-42".
        return "" + new Random().nextInt();
    }

    public static boolean checkHasPermission(Context context, String manifestPermission) {
        Class contextPermissionCheckClass = null;
        try {
            contextPermissionCheckClass = Class.forName("androidx.core.content.ContextCompat");
        } catch (Exception e) {
            // keep it silent
        }

        if (contextPermissionCheckClass == null) {
            try {
                contextPermissionCheckClass = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception e) {
                // keep it silent
            }
        }
        // Without ContextCompat on the classpath, the check is skipped and the permission is
        // treated as granted.
        if (contextPermissionCheckClass == null) {
            return true;
        }

        try {
            Method permissionCheckMethod = contextPermissionCheckClass.getMethod("checkSelfPermission", Context.class,
                    String.class);
            // checkSelfPermission is static, so null is passed as the receiver, and the boxed
            // Integer result is unboxed into the status.
            int permissionStatus = (int) permissionCheckMethod.invoke(null, context, manifestPermission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                // A denied permission logs the manifest line to add and returns false. A
                // reflection failure below is logged and counts as granted.
                n.i("You can fix this by adding the following to your AndroidManifest.xml file:\n" +
                        "<uses-permission android:name=\"" + manifestPermission + "\" />");
                return false;
            }
            return true;
        } catch (Exception e) {
            n.i(e.toString());
            return true;
        }
    }

}

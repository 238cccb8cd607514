/*
 * Wraps a native binary diff and patch library and adds an MD5 check. The static initializer loads
 * "bspatch-lib" so the native methods can be called once the class is loaded. getFileMD5 streams a
 * file in 8 KB chunks into an MD5 digest and renders it as hex. The boolean patch overload runs
 * the native patch, then compares a file's hex digest with the expected string.
 */
package com.dortemex.android.lib.util.diff;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class BsDiff {
    static {
        System.loadLibrary("bspatch-lib");
    }

    public native int diff(String oldApk, String newApk, String patch);

    public native int patch(String oldApk, String newApk, String patch);

    public String getFileMD5(File file) {
        BigInteger bigInt = null;
        try {
            byte[] buffer = new byte[8192];
            int len = 0;
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            fis.close();
            byte[] b = md.digest();
            // Signum 1 makes the digest unsigned, and %032x restores leading zeros, so a digest
            // starting with byte 0x0a prints as "0a…" rather than "a…".
            bigInt = new BigInteger(1, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bigInt != null) {
            return String.format("%032x", bigInt);
        } else {
            // On any error the current time in milliseconds comes back instead, a decimal string
            // that will not match a 32-digit MD5 string, so the comparison in patch fails.
            return System.currentTimeMillis() + "";
        }
    }

    /**
     * 合成新包并且校验新包的md5值
     */
    public boolean patch(String oppFilePath, String newPatchPath, String destPath, String md5) {
        patch(oppFilePath, newPatchPath, destPath);
        File newFile = new File(newPatchPath);
        String newFileMD5 = getFileMD5(newFile);
        // TextUtils.equals compares contents and also counts two nulls as equal.
        return TextUtils.equals(newFileMD5, md5);
    }
}
